/*
 * Fills the loginUtil field of CardNumberSearchAdapter from a LoginUtil provider. create wraps the
 * provider in a new injector. Each injectMembers call calls get() on the provider and passes the
 * result to injectLoginUtil, which assigns the field.
 */
package com.talverix.adapter;

import com.talverix.util.LoginUtil;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
public final class CardNumberSearchAdapter_MembersInjector implements MembersInjector<CardNumberSearchAdapter> {
  /**
   * Queried once per injectMembers call.
   */
  public final Provider<LoginUtil> loginUtilProvider;

  public CardNumberSearchAdapter_MembersInjector(Provider<LoginUtil> loginUtilProvider) {
    this.loginUtilProvider = loginUtilProvider;
  }

  public static MembersInjector<CardNumberSearchAdapter> create(
      Provider<LoginUtil> loginUtilProvider) {
    return new CardNumberSearchAdapter_MembersInjector(loginUtilProvider);
  }

  @Override
  public void injectMembers(CardNumberSearchAdapter instance) {
    injectLoginUtil(instance, loginUtilProvider.get());
  }

  @InjectedFieldSignature("com.talverix.adapter.CardNumberSearchAdapter.loginUtil")
  public static void injectLoginUtil(CardNumberSearchAdapter instance, LoginUtil loginUtil) {
    instance.loginUtil = loginUtil;
  }
}
