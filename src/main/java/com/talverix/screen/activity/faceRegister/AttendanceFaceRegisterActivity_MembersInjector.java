/*
 * Dagger members injector that fills the presenter of an AttendanceFaceRegisterActivity from a
 * RegisterPresenter provider. create wraps the provider in a new injector. Each injectMembers call
 * takes one presenter from the provider and passes it to the static injectMPresenter, which
 * assigns the activity's presenter field.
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
public final class AttendanceFaceRegisterActivity_MembersInjector implements MembersInjector<AttendanceFaceRegisterActivity> {
  public final Provider<RegisterPresenter> presenterProvider;

  public AttendanceFaceRegisterActivity_MembersInjector(Provider<RegisterPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AttendanceFaceRegisterActivity> create(
      Provider<RegisterPresenter> presenterProvider) {
    return new AttendanceFaceRegisterActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AttendanceFaceRegisterActivity instance) {
    // Provider.get runs on every injection, so whether activities share one presenter depends on
    // the provider's scope.
    injectMPresenter(instance, presenterProvider.get());
  }

  @InjectedFieldSignature("com.talverix.screen.activity.faceRegister.AttendanceFaceRegisterActivity.mPresenter")
  public static void injectMPresenter(AttendanceFaceRegisterActivity instance,
      RegisterPresenter mPresenter) {
    instance.presenter = mPresenter;
  }
}
