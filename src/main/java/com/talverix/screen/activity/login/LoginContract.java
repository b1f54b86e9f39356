/*
 * Declares the login view as a BaseView with no extra callbacks.
 */
package com.talverix.screen.activity.login;

import com.talverix.screen.activity.base.BaseView;

public class LoginContract {

  public interface View extends BaseView {

  }

}
