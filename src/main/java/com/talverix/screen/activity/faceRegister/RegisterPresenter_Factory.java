/*
 * Builds RegisterPresenter instances for Dagger from five providers: a Context, LoginUtil,
 * RealmManager, Service and SharedUtil. The constructor and create only store the providers, so
 * nothing is resolved until get is called. get then obtains a value from each provider and passes
 * them, in that order, to newInstance, which calls the presenter constructor.
 */
package com.talverix.screen.activity.faceRegister;

import android.content.Context;

import com.talverix.db.RealmManager;
import com.talverix.network.Service;
import com.talverix.util.LoginUtil;
import com.talverix.util.SharedUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class RegisterPresenter_Factory implements Factory<RegisterPresenter> {
  /**
   * Providers are kept rather than values, so each get call receives whatever the provider yields
   * at that moment. Whether that is a new instance or a shared one depends on how the dependency
   * is bound.
   */
  public final Provider<Context> contextProvider;

  public final Provider<LoginUtil> loginUtilProvider;

  public final Provider<RealmManager> realmManagerProvider;

  public final Provider<Service> serviceProvider;

  public final Provider<SharedUtil> sharedUtilProvider;

  public RegisterPresenter_Factory(
      Provider<Context> contextProvider,
      Provider<LoginUtil> loginUtilProvider,
      Provider<RealmManager> realmManagerProvider,
      Provider<Service> serviceProvider,
      Provider<SharedUtil> sharedUtilProvider) {
    this.contextProvider = contextProvider;
    this.loginUtilProvider = loginUtilProvider;
    this.realmManagerProvider = realmManagerProvider;
    this.serviceProvider = serviceProvider;
    this.sharedUtilProvider = sharedUtilProvider;
  }

  @Override
  public RegisterPresenter get() {
    // The argument order must match the RegisterPresenter constructor: context, loginUtil,
    // realmManager, service, sharedUtil.
    return newInstance(
        contextProvider.get(),
        loginUtilProvider.get(),
        realmManagerProvider.get(),
        serviceProvider.get(),
        sharedUtilProvider.get());
  }

  public static RegisterPresenter_Factory create(
      Provider<Context> contextProvider,
      Provider<LoginUtil> loginUtilProvider,
      Provider<RealmManager> realmManagerProvider,
      Provider<Service> serviceProvider,
      Provider<SharedUtil> sharedUtilProvider) {
    return new RegisterPresenter_Factory(
        contextProvider,
        loginUtilProvider,
        realmManagerProvider,
        serviceProvider,
        sharedUtilProvider);
  }

  /**
   * Static, so callers that already hold the five values can build a presenter without any
   * providers.
   */
  public static RegisterPresenter newInstance(
      Context context,
      LoginUtil loginUtil,
      RealmManager realmManager,
      Service service,
      SharedUtil sharedUtil) {
    return new RegisterPresenter(context, loginUtil, realmManager, service, sharedUtil);
  }
}
