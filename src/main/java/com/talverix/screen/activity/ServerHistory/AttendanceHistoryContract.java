/*
 * Defines the view role for attendance history, adding nothing to BaseView.
 */
package com.talverix.screen.activity.ServerHistory;

import com.talverix.screen.activity.base.BaseView;

public class AttendanceHistoryContract {

    public interface View extends BaseView {

    }
}
