/*
 * Builds LoginPresenter instances from ten providers. get creates a new presenter on each call
 * through the four-argument constructor, then fills its six named Retrofit fields through
 * LoginPresenter_MembersInjector, so those fields are set only once get returns. create wraps the
 * providers in a factory. newInstance constructs without field injection, which leaves the
 * Retrofit clients null.
 */
package com.talverix.screen.activity.login;

import android.content.Context;

import com.talverix.db.RealmManager;
import com.talverix.network.Service;
import com.talverix.util.LoginUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  // Every provider is asked again on each get call.
  private final Provider<Context> contextProvider;

  private final Provider<LoginUtil> loginUtilProvider;

  private final Provider<RealmManager> realmManagerProvider;

  private final Provider<Service> serviceProvider;

  private final Provider<Retrofit> tempRetrofitProvider;

  private final Provider<Retrofit> maRetrofitProvider;

  private final Provider<Retrofit> hkRetrofitProvider;

  private final Provider<Retrofit> inRetrofitProvider;

  private final Provider<Retrofit> ausRetrofitProvider;

  private final Provider<Retrofit> nzRetrofitProvider;

  // Provider order must match the parameter order of create. The six Retrofit providers share one
  // type, so swapping two would still compile but send one country's logins through another
  // client.
  public LoginPresenter_Factory(Provider<Context> contextProvider,
      Provider<LoginUtil> loginUtilProvider, Provider<RealmManager> realmManagerProvider,
      Provider<Service> serviceProvider, Provider<Retrofit> tempRetrofitProvider,
      Provider<Retrofit> maRetrofitProvider, Provider<Retrofit> hkRetrofitProvider,
      Provider<Retrofit> inRetrofitProvider, Provider<Retrofit> ausRetrofitProvider,
      Provider<Retrofit> nzRetrofitProvider) {
    this.contextProvider = contextProvider;
    this.loginUtilProvider = loginUtilProvider;
    this.realmManagerProvider = realmManagerProvider;
    this.serviceProvider = serviceProvider;
    this.tempRetrofitProvider = tempRetrofitProvider;
    this.maRetrofitProvider = maRetrofitProvider;
    this.hkRetrofitProvider = hkRetrofitProvider;
    this.inRetrofitProvider = inRetrofitProvider;
    this.ausRetrofitProvider = ausRetrofitProvider;
    this.nzRetrofitProvider = nzRetrofitProvider;
  }

  @Override
  public LoginPresenter get() {
    // Constructor dependencies come first, then field injection; until the six calls below finish,
    // the presenter's Retrofit fields are null.
    LoginPresenter instance = newInstance(contextProvider.get(), loginUtilProvider.get(), realmManagerProvider.get(), serviceProvider.get());
    LoginPresenter_MembersInjector.injectTempRetrofit(instance, tempRetrofitProvider.get());
    LoginPresenter_MembersInjector.injectMaRetrofit(instance, maRetrofitProvider.get());
    LoginPresenter_MembersInjector.injectHkRetrofit(instance, hkRetrofitProvider.get());
    LoginPresenter_MembersInjector.injectInRetrofit(instance, inRetrofitProvider.get());
    LoginPresenter_MembersInjector.injectAusRetrofit(instance, ausRetrofitProvider.get());
    LoginPresenter_MembersInjector.injectNZRetrofit(instance, nzRetrofitProvider.get());
    return instance;
  }

  public static LoginPresenter_Factory create(Provider<Context> contextProvider,
      Provider<LoginUtil> loginUtilProvider, Provider<RealmManager> realmManagerProvider,
      Provider<Service> serviceProvider, Provider<Retrofit> tempRetrofitProvider,
      Provider<Retrofit> maRetrofitProvider, Provider<Retrofit> hkRetrofitProvider,
      Provider<Retrofit> inRetrofitProvider, Provider<Retrofit> ausRetrofitProvider,
      Provider<Retrofit> nzRetrofitProvider) {
    return new LoginPresenter_Factory(contextProvider, loginUtilProvider, realmManagerProvider, serviceProvider, tempRetrofitProvider, maRetrofitProvider, hkRetrofitProvider, inRetrofitProvider, ausRetrofitProvider, nzRetrofitProvider);
  }

  // Bypasses the Retrofit providers entirely; a presenter made here needs its client fields set
  // before login is called.
  public static LoginPresenter newInstance(Context context, LoginUtil loginUtil,
      RealmManager realmManager, Service service) {
    return new LoginPresenter(context, loginUtil, realmManager, service);
  }
}
