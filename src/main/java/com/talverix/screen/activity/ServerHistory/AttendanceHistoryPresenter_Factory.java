/*
 * Dagger factory that builds AttendanceHistoryPresenter from four providers for Context,
 * LoginUtil, RealmManager and Service. create only stores the providers. get pulls one value from
 * each in constructor order and passes them to newInstance, which calls the injected constructor.
 */
package com.talverix.screen.activity.ServerHistory;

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
public final class AttendanceHistoryPresenter_Factory implements Factory<AttendanceHistoryPresenter> {
  public final Provider<Context> contextProvider;

  public final Provider<LoginUtil> loginUtilProvider;

  public final Provider<RealmManager> realmManagerProvider;

  public final Provider<Service> serviceProvider;

  public AttendanceHistoryPresenter_Factory(Provider<Context> contextProvider,
      Provider<LoginUtil> loginUtilProvider, Provider<RealmManager> realmManagerProvider,
      Provider<Service> serviceProvider) {
    this.contextProvider = contextProvider;
    this.loginUtilProvider = loginUtilProvider;
    this.realmManagerProvider = realmManagerProvider;
    this.serviceProvider = serviceProvider;
  }

  // Each call asks all four providers again and constructs a new presenter, so any sharing of
  // instances comes from the providers themselves.
  @Override
  public AttendanceHistoryPresenter get() {
    return newInstance(contextProvider.get(), loginUtilProvider.get(), realmManagerProvider.get(), serviceProvider.get());
  }

  // Static entry point that only wraps the providers; nothing is resolved until get is called.
  public static AttendanceHistoryPresenter_Factory create(Provider<Context> contextProvider,
      Provider<LoginUtil> loginUtilProvider, Provider<RealmManager> realmManagerProvider,
      Provider<Service> serviceProvider) {
    return new AttendanceHistoryPresenter_Factory(contextProvider, loginUtilProvider, realmManagerProvider, serviceProvider);
  }

  // Builds the presenter directly from given values without going through any provider.
  public static AttendanceHistoryPresenter newInstance(Context context, LoginUtil loginUtil,
      RealmManager realmManager, Service service) {
    return new AttendanceHistoryPresenter(context, loginUtil, realmManager, service);
  }
}
