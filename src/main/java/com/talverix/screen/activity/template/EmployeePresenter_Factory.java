/*
 * Builds EmployeePresenter objects from four providers. get pulls a Context, a LoginUtil, a
 * RealmManager and a Service, then passes them to newInstance, which calls the presenter's
 * constructor. Each get call queries all four providers again and creates a new presenter, so any
 * sharing comes only from how the providers themselves are scoped. create only wraps the
 * constructor. newInstance serves callers that already hold the four arguments.
 */
package com.talverix.screen.activity.template;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EmployeePresenter_Factory implements Factory<EmployeePresenter> {
  public final Provider<Context> contextProvider;

  public final Provider<LoginUtil> loginUtilProvider;

  public final Provider<RealmManager> realmManagerProvider;

  public final Provider<Service> serviceProvider;

  public EmployeePresenter_Factory(Provider<Context> contextProvider,
      Provider<LoginUtil> loginUtilProvider, Provider<RealmManager> realmManagerProvider,
      Provider<Service> serviceProvider) {
    this.contextProvider = contextProvider;
    this.loginUtilProvider = loginUtilProvider;
    this.realmManagerProvider = realmManagerProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public EmployeePresenter get() {
    // Providers are queried in constructor-argument order: context, loginUtil, realmManager,
    // service.
    return newInstance(contextProvider.get(), loginUtilProvider.get(), realmManagerProvider.get(), serviceProvider.get());
  }

  public static EmployeePresenter_Factory create(Provider<Context> contextProvider,
      Provider<LoginUtil> loginUtilProvider, Provider<RealmManager> realmManagerProvider,
      Provider<Service> serviceProvider) {
    return new EmployeePresenter_Factory(contextProvider, loginUtilProvider, realmManagerProvider, serviceProvider);
  }

  // Plain constructor call with the arguments in the same order, with no caching.
  public static EmployeePresenter newInstance(Context context, LoginUtil loginUtil,
      RealmManager realmManager, Service service) {
    return new EmployeePresenter(context, loginUtil, realmManager, service);
  }
}
