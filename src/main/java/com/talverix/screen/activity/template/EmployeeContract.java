/*
 * Declares the employee screen's view contract, adding nothing to BaseView.
 */
package com.talverix.screen.activity.template;

import com.talverix.screen.activity.base.BaseView;

public class EmployeeContract {

    public interface View extends BaseView {
    }

}
