/*
 * Creates HistoryPresenter instances for Dagger from providers of a Context, LoginUtil,
 * RealmManager and Service. The constructor and create only keep the providers. get resolves all
 * four at call time and hands them to newInstance, which calls the presenter constructor in the
 * same order.
 */
package com.talverix.screen.activity.history;

import android.content.Context;

import com.talverix.db.RealmManager;
import com.talverix.network.Service;
import com.talverix.util.LoginUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class HistoryPresenter_Factory implements Factory<HistoryPresenter> {
  /**
   * Holding providers rather than values defers creation to each get call, where the binding
   * decides whether instances are new or shared.
   */
  public final Provider<Context> contextProvider;

  public final Provider<LoginUtil> loginUtilProvider;

  public final Provider<RealmManager> realmManagerProvider;

  public final Provider<Service> serviceProvider;

  public HistoryPresenter_Factory(
      Provider<Context> contextProvider,
      Provider<LoginUtil> loginUtilProvider,
      Provider<RealmManager> realmManagerProvider,
      Provider<Service> serviceProvider) {
    this.contextProvider = contextProvider;
    this.loginUtilProvider = loginUtilProvider;
    this.realmManagerProvider = realmManagerProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public HistoryPresenter get() {
    return newInstance(
        contextProvider.get(),
        loginUtilProvider.get(),
        realmManagerProvider.get(),
        serviceProvider.get());
  }

  public static HistoryPresenter_Factory create(
      Provider<Context> contextProvider,
      Provider<LoginUtil> loginUtilProvider,
      Provider<RealmManager> realmManagerProvider,
      Provider<Service> serviceProvider) {
    return new HistoryPresenter_Factory(
        contextProvider, loginUtilProvider, realmManagerProvider, serviceProvider);
  }

  /**
   * Static, so callers with ready values can build a presenter without providers.
   */
  public static HistoryPresenter newInstance(
      Context context, LoginUtil loginUtil, RealmManager realmManager, Service service) {
    return new HistoryPresenter(context, loginUtil, realmManager, service);
  }
}
