/*
 * Binds LoginActivity's view fields and click handlers by view id, and undoes that binding. The
 * constructor fills six view fields, then wires the login button to loginButtonAction and the
 * country row to countryLayoutAction. It keeps those two views so unbind can detach their
 * listeners. unbind clears every field and may run only once.
 */
package com.talverix.screen.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talverix.R;
import com.talverix.views.TextInputEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View loginButton;

  private View countryLayout;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the window's decor view, so ids anywhere in the activity layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.forgotPasswordButton = Utils.findRequiredViewAsType(source, R.id.buttonForgotPassword, "field 'forgotPasswordButton'", Button.class);
    target.emailAddressEditText = Utils.findRequiredViewAsType(source, R.id.editTextEmailAddress, "field 'emailAddressEditText'", TextInputEditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.editTextPassword, "field 'passwordEditText'", TextInputEditText.class);
    target.privacyPolicyTextView = Utils.findRequiredViewAsType(source, R.id.textviewPrivacyPolicy, "field 'privacyPolicyTextView'", TextView.class);
    target.countryImageView = Utils.findRequiredViewAsType(source, R.id.row_icon, "field 'countryImageView'", AppCompatImageView.class);
    target.countryName = Utils.findRequiredViewAsType(source, R.id.row_title, "field 'countryName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buttonLogin, "method 'loginButtonAction'");
    loginButton = view;
    // The debouncing listener ignores a click that comes right after another, so a double tap
    // starts one login call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.loginButtonAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.country_layout, "method 'countryLayoutAction'");
    countryLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.countryLayoutAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of touching a
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forgotPasswordButton = null;
    target.emailAddressEditText = null;
    target.passwordEditText = null;
    target.privacyPolicyTextView = null;
    target.countryImageView = null;
    target.countryName = null;

    loginButton.setOnClickListener(null);
    loginButton = null;
    countryLayout.setOnClickListener(null);
    countryLayout = null;
  }
}
