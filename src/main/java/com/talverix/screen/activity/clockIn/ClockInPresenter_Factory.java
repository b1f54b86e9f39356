/*
 * Builds ClockInPresenter instances for Dagger from four providers, one for each constructor
 * argument. get asks each provider for a value in constructor order and passes them to
 * newInstance, which calls the injected constructor. create simply wraps the four providers in a
 * new factory.
 */
package com.talverix.screen.activity.clockIn;

import android.content.Context;

import com.talverix.db.RealmManager;
import com.talverix.network.Service;
import com.talverix.util.LoginUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ClockInPresenter_Factory implements Factory<ClockInPresenter> {
  public final Provider<Context> contextProvider;

  public final Provider<LoginUtil> loginUtilProvider;

  public final Provider<RealmManager> realmManagerProvider;

  public final Provider<Service> serviceProvider;

  public ClockInPresenter_Factory(Provider<Context> contextProvider,
      Provider<LoginUtil> loginUtilProvider, Provider<RealmManager> realmManagerProvider,
      Provider<Service> serviceProvider) {
    this.contextProvider = contextProvider;
    this.loginUtilProvider = loginUtilProvider;
    this.realmManagerProvider = realmManagerProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ClockInPresenter get() {
    // Each get call produces a new presenter; any sharing of the context, LoginUtil, RealmManager
    // or Service comes from how their providers are bound.
    return newInstance(contextProvider.get(), loginUtilProvider.get(), realmManagerProvider.get(), serviceProvider.get());
  }

  public static ClockInPresenter_Factory create(Provider<Context> contextProvider,
      Provider<LoginUtil> loginUtilProvider, Provider<RealmManager> realmManagerProvider,
      Provider<Service> serviceProvider) {
    return new ClockInPresenter_Factory(contextProvider, loginUtilProvider, realmManagerProvider, serviceProvider);
  }

  public static ClockInPresenter newInstance(Context context, LoginUtil loginUtil,
      RealmManager realmManager, Service service) {
    return new ClockInPresenter(context, loginUtil, realmManager, service);
  }
}
