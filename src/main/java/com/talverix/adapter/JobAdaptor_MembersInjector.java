/*
 * Sets JobAdaptor's loginUtil field from a Provider. injectMembers asks the provider for a value
 * on each call and passes it to the static injectLoginUtil, which writes the public field
 * directly. The JobAdaptor constructor triggers this through the app component, so each adapter
 * instance gets the field set once, when it is created.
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
public final class JobAdaptor_MembersInjector implements MembersInjector<JobAdaptor> {
  public final Provider<LoginUtil> loginUtilProvider;

  public JobAdaptor_MembersInjector(Provider<LoginUtil> loginUtilProvider) {
    this.loginUtilProvider = loginUtilProvider;
  }

  public static MembersInjector<JobAdaptor> create(Provider<LoginUtil> loginUtilProvider) {
    return new JobAdaptor_MembersInjector(loginUtilProvider);
  }

  @Override
  public void injectMembers(JobAdaptor instance) {
    injectLoginUtil(instance, loginUtilProvider.get());
  }

  @InjectedFieldSignature("com.talverix.adapter.JobAdaptor.loginUtil")
  public static void injectLoginUtil(JobAdaptor instance, LoginUtil loginUtil) {
    instance.loginUtil = loginUtil;
  }
}
