/*
 * Sets ScheduleAdaptor's loginUtil field from a Provider. injectMembers asks the provider for a
 * value on each call and passes it to the static injectLoginUtil, which assigns the public field
 * directly. ScheduleAdaptor's constructor triggers this through the app component, so the field is
 * filled once per adapter before any row is bound.
 */
package com.talverix.adapter;

import com.talverix.util.LoginUtil;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ScheduleAdaptor_MembersInjector implements MembersInjector<ScheduleAdaptor> {
  public final Provider<LoginUtil> loginUtilProvider;

  public ScheduleAdaptor_MembersInjector(Provider<LoginUtil> loginUtilProvider) {
    this.loginUtilProvider = loginUtilProvider;
  }

  public static MembersInjector<ScheduleAdaptor> create(Provider<LoginUtil> loginUtilProvider) {
    return new ScheduleAdaptor_MembersInjector(loginUtilProvider);
  }

  @Override
  public void injectMembers(ScheduleAdaptor instance) {
    // The provider is asked on every call, so each adapter gets whatever instance the provider
    // supplies at that moment.
    injectLoginUtil(instance, loginUtilProvider.get());
  }

  @InjectedFieldSignature("com.talverix.adapter.ScheduleAdaptor.loginUtil")
  public static void injectLoginUtil(ScheduleAdaptor instance, LoginUtil loginUtil) {
    instance.loginUtil = loginUtil;
  }
}
