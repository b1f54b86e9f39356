/*
 * Supplies ClockInActivity with its presenter through Dagger members injection. The injector holds
 * a provider, and each injectMembers call takes one ClockInPresenter from it and stores it in the
 * activity's presenter field.
 */
package com.talverix.screen.activity.clockIn;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ClockInActivity_MembersInjector implements MembersInjector<ClockInActivity> {
  public final Provider<ClockInPresenter> presenterProvider;

  public ClockInActivity_MembersInjector(Provider<ClockInPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ClockInActivity> create(
      Provider<ClockInPresenter> presenterProvider) {
    return new ClockInActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ClockInActivity instance) {
    // A value is taken from the provider on every call, so whether repeated injections share one
    // presenter depends on how that provider is bound.
    injectMPresenter(instance, presenterProvider.get());
  }

  @InjectedFieldSignature("com.talverix.screen.activity.clockIn.ClockInActivity.mPresenter")
  public static void injectMPresenter(ClockInActivity instance, ClockInPresenter mPresenter) {
    instance.presenter = mPresenter;
  }
}
