/*
 * Decides where the splash screen goes next by asking LoginUtil whether the user is logged in and
 * reporting the answer to the attached view. startHandler runs that check at once. stopHandler
 * only clears the handler field.
 */
package com.talverix.screen.activity.splash;

import android.content.Context;
import android.os.Handler;

import com.talverix.screen.activity.base.Presenter;
import com.talverix.util.LoginUtil;

import javax.inject.Inject;

public class SplashPresenter extends Presenter<SplashContract.View> {

    public Context context;
    public LoginUtil loginUtil;
    public Handler handler;

    @Inject
    public SplashPresenter(Context context, LoginUtil loginUtil) {
        this.context = context;
        this.loginUtil = loginUtil;
    }

    public void startHandler() {

            checkLoggedInStatus();

    }

    public void stopHandler() {
        // The null check guards removeCallbacks, and the field is reset to null either way.
        if (handler != null)
            handler.removeCallbacks(null);
        handler = null;
    }

    public void takeToNextLevel() {

    }

    /**
     * Requires a view attached through setView first. A logged-in user gives onSuccess with null
     * and status 1; otherwise it gives onError with an empty message and code 0.
     */
    public void checkLoggedInStatus() {
        if(loginUtil.isLoggedIn(context)) {
            getView().onSuccess(null, 1);
        } else {
            getView().onError("", 0);
        }
    }
}
