/*
 * Serves the Retrofit instance for the AUS login from NetworkModule, as a Dagger Factory. Each
 * get() call asks both providers for a LoginUtil and a Context and passes them, together with the
 * stored module, to the static provideAUSLoginRetrofit. That method calls the module and rejects a
 * null result. The factory caches nothing itself, so whether callers share one Retrofit depends on
 * the module method and the component's scoping.
 */
package com.talverix.network;

import android.content.Context;

import com.talverix.util.LoginUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@DaggerGenerated
public final class NetworkModule_ProvideAUSLoginRetrofitFactory implements Factory<Retrofit> {
  public final NetworkModule module;

  public final Provider<LoginUtil> loginUtilProvider;

  public final Provider<Context> contextProvider;

  public NetworkModule_ProvideAUSLoginRetrofitFactory(NetworkModule module,
      Provider<LoginUtil> loginUtilProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.loginUtilProvider = loginUtilProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public Retrofit get() {
    // The providers are read on every call rather than once at construction, so each lookup gets
    // whatever instance the providers hand out at that moment.
    return provideAUSLoginRetrofit(module, loginUtilProvider.get(), contextProvider.get());
  }

  public static NetworkModule_ProvideAUSLoginRetrofitFactory create(NetworkModule module,
      Provider<LoginUtil> loginUtilProvider, Provider<Context> contextProvider) {
    return new NetworkModule_ProvideAUSLoginRetrofitFactory(module, loginUtilProvider, contextProvider);
  }

  public static Retrofit provideAUSLoginRetrofit(NetworkModule instance, LoginUtil loginUtil,
      Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // no component can receive a null Retrofit from here.
    return Preconditions.checkNotNullFromProvides(instance.provideAUSLoginRetrofit(loginUtil, context));
  }
}
