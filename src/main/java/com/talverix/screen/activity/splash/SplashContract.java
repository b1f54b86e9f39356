/*
 * Declares the splash view contract, adding navigate to BaseView.
 */
package com.talverix.screen.activity.splash;

import com.talverix.screen.activity.base.BaseView;

public class SplashContract {

    public interface View extends BaseView {

        void navigate();
    }

}
