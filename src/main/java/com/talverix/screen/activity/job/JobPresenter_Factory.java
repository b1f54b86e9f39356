/*
 * Builds JobPresenter instances from six providers. Four of them feed the constructor, and the
 * other two fill the sharedUtil and retrofit fields after construction. Every call to get builds a
 * new presenter.
 */
package com.talverix.screen.activity.job;

import android.content.Context;

import com.talverix.db.RealmManager;
import com.talverix.network.Service;
import com.talverix.util.LoginUtil;
import com.talverix.util.SharedUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class JobPresenter_Factory implements Factory<JobPresenter> {
  public final Provider<Context> contextProvider;

  public final Provider<LoginUtil> loginUtilProvider;

  public final Provider<RealmManager> realmManagerProvider;

  public final Provider<Service> serviceProvider;

  public final Provider<SharedUtil> sharedUtilProvider;

  public final Provider<Retrofit> retrofitProvider;

  public JobPresenter_Factory(Provider<Context> contextProvider,
      Provider<LoginUtil> loginUtilProvider, Provider<RealmManager> realmManagerProvider,
      Provider<Service> serviceProvider, Provider<SharedUtil> sharedUtilProvider,
      Provider<Retrofit> retrofitProvider) {
    this.contextProvider = contextProvider;
    this.loginUtilProvider = loginUtilProvider;
    this.realmManagerProvider = realmManagerProvider;
    this.serviceProvider = serviceProvider;
    this.sharedUtilProvider = sharedUtilProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public JobPresenter get() {
    // The constructor runs first and the field injection follows, so the presenter's constructor
    // cannot see sharedUtil or retrofit.
    JobPresenter instance = newInstance(contextProvider.get(), loginUtilProvider.get(), realmManagerProvider.get(), serviceProvider.get());
    // Field values come from the same members-injection helpers that JobPresenter_MembersInjector
    // uses.
    JobPresenter_MembersInjector.injectSharedUtil(instance, sharedUtilProvider.get());
    JobPresenter_MembersInjector.injectRetrofit(instance, retrofitProvider.get());
    return instance;
  }

  // Static entry point that keeps the six providers in a new factory, leaving every get call until
  // later.
  public static JobPresenter_Factory create(Provider<Context> contextProvider,
      Provider<LoginUtil> loginUtilProvider, Provider<RealmManager> realmManagerProvider,
      Provider<Service> serviceProvider, Provider<SharedUtil> sharedUtilProvider,
      Provider<Retrofit> retrofitProvider) {
    return new JobPresenter_Factory(contextProvider, loginUtilProvider, realmManagerProvider, serviceProvider, sharedUtilProvider, retrofitProvider);
  }

  // Only the four constructor dependencies are taken here. A presenter built this way has
  // sharedUtil and retrofit still null until they are injected.
  public static JobPresenter newInstance(Context context, LoginUtil loginUtil,
      RealmManager realmManager, Service service) {
    return new JobPresenter(context, loginUtil, realmManager, service);
  }
}
