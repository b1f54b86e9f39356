/*
 * Dagger-generated members injector for LuxandHandler. It sets the public loginUtil field from a
 * Provider each time injectMembers runs. That field must be set before LuxandHandler builds its
 * memory file name, and LuxandHandler's constructor asks the app component to inject it.
 */
package com.talverix.util.luxandHandler;

import com.talverix.util.LoginUtil;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Dagger injector that fills a LuxandHandler's LoginUtil from the provider on each injectMembers call.
 */
@DaggerGenerated
public final class LuxandHandler_MembersInjector implements MembersInjector<LuxandHandler> {
  public final Provider<LoginUtil> loginUtilProvider;

  public LuxandHandler_MembersInjector(Provider<LoginUtil> loginUtilProvider) {
    this.loginUtilProvider = loginUtilProvider;
  }

  public static MembersInjector<LuxandHandler> create(Provider<LoginUtil> loginUtilProvider) {
    return new LuxandHandler_MembersInjector(loginUtilProvider);
  }

  @Override
  public void injectMembers(LuxandHandler instance) {
    // get is called on each injection, so whether instances are shared depends on the provider's
    // binding.
    injectLoginUtil(instance, loginUtilProvider.get());
  }

  @InjectedFieldSignature("com.talverix.util.luxandHandler.LuxandHandler.loginUtil")
  public static void injectLoginUtil(LuxandHandler instance, LoginUtil loginUtil) {
    instance.loginUtil = loginUtil;
  }
}
