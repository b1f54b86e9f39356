/*
 * Dagger-generated injector that, on each injectMembers call, takes a RegisterHistoryPresenter
 * from the provider given to create or to the constructor and writes it into the activity's
 * presenter field.
 */
package com.talverix.screen.activity.RegisterHistory;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
public final class RegisterHistoryActivity_MembersInjector implements MembersInjector<RegisterHistoryActivity> {
  public final Provider<RegisterHistoryPresenter> presenterProvider;

  public RegisterHistoryActivity_MembersInjector(Provider<RegisterHistoryPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RegisterHistoryActivity> create(
      Provider<RegisterHistoryPresenter> presenterProvider) {
    return new RegisterHistoryActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RegisterHistoryActivity instance) {
    // get() is called once per injection, so whether activities share one presenter depends on the
    // provider's scope.
    injectMPresenter(instance, presenterProvider.get());
  }

  @InjectedFieldSignature("com.talverix.screen.activity.RegisterHistory.RegisterHistoryActivity.mPresenter")
  public static void injectMPresenter(RegisterHistoryActivity instance,
      RegisterHistoryPresenter mPresenter) {
    instance.presenter = mPresenter;
  }
}
