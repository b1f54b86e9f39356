/*
 * Declares the view callbacks the job presenter can call.
 */
package com.talverix.screen.activity.job;

import com.talverix.screen.activity.base.BaseView;

public class JobContract {

    public interface View extends BaseView {

        void jobDataChanged();
    }
}
