/*
 * Holds the view interface that RegisterHistoryActivity implements, which adds nothing to
 * BaseView.
 */
package com.talverix.screen.activity.RegisterHistory;

import com.talverix.screen.activity.base.BaseView;

public class RegisterHistoryContract {

    public interface View extends BaseView {

    }
}
