/*
 * Defines the register screen's view contract, which adds a permission request to BaseView.
 */
package com.talverix.screen.activity.faceRegister;

import com.talverix.screen.activity.base.BaseView;

public class RegisterContract {
    public interface View extends BaseView {

        void requestPermission();
    }
}
