/*
 * Dagger members injector for RegisterActivity. create wraps a RegisterPresenter provider.
 * injectMembers takes one presenter from it on each call and passes it to injectMPresenter, which
 * stores it in the activity's presenter field.
 */
package com.talverix.screen.activity.faceRegister;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RegisterActivity_MembersInjector implements MembersInjector<RegisterActivity> {
  public final Provider<RegisterPresenter> presenterProvider;

  public RegisterActivity_MembersInjector(Provider<RegisterPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RegisterActivity> create(
      Provider<RegisterPresenter> presenterProvider) {
    return new RegisterActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RegisterActivity instance) {
    // Until this runs, the activity's presenter field keeps its default value, so injection must
    // come before any use of it.
    injectMPresenter(instance, presenterProvider.get());
  }

  @InjectedFieldSignature("com.talverix.screen.activity.faceRegister.RegisterActivity.mPresenter")
  public static void injectMPresenter(RegisterActivity instance, RegisterPresenter mPresenter) {
    instance.presenter = mPresenter;
  }
}
