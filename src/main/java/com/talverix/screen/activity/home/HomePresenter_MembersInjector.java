/*
 * Fills the HomePresenter dependencies that are not passed to its constructor. injectMembers takes
 * one value from each of eight providers and hands it to a static setter that writes a single
 * field. HomePresenter_Factory calls the same setters directly after constructing a presenter. The
 * Retrofit setters carry @Named qualifiers that record which of several Retrofit bindings each
 * field receives.
 */
package com.talverix.screen.activity.home;

import com.talverix.util.SharedUtil;
import com.talverix.util.camera.FaceHandler;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Named;
import javax.inject.Provider;

import retrofit2.Retrofit;

@DaggerGenerated
public final class HomePresenter_MembersInjector implements MembersInjector<HomePresenter> {
  /**
   * Providers are called only inside injectMembers, so each injection fetches values anew
   * according to each provider's scope.
   */
  public final Provider<SharedUtil> sharedUtilProvider;

  public final Provider<Retrofit> retrofitProvider;

  public final Provider<Retrofit> maRetrofitProvider;

  public final Provider<Retrofit> hkRetrofitProvider;

  public final Provider<Retrofit> inRetrofitProvider;

  public final Provider<Retrofit> ausRetrofitProvider;

  public final Provider<Retrofit> nzRetrofitProvider;

  public final Provider<FaceHandler> faceHandlerProvider;

  public HomePresenter_MembersInjector(Provider<SharedUtil> sharedUtilProvider,
      Provider<Retrofit> retrofitProvider, Provider<Retrofit> maRetrofitProvider,
      Provider<Retrofit> hkRetrofitProvider, Provider<Retrofit> inRetrofitProvider,
      Provider<Retrofit> ausRetrofitProvider, Provider<Retrofit> nzRetrofitProvider,
      Provider<FaceHandler> faceHandlerProvider) {
    this.sharedUtilProvider = sharedUtilProvider;
    this.retrofitProvider = retrofitProvider;
    this.maRetrofitProvider = maRetrofitProvider;
    this.hkRetrofitProvider = hkRetrofitProvider;
    this.inRetrofitProvider = inRetrofitProvider;
    this.ausRetrofitProvider = ausRetrofitProvider;
    this.nzRetrofitProvider = nzRetrofitProvider;
    this.faceHandlerProvider = faceHandlerProvider;
  }

  public static MembersInjector<HomePresenter> create(Provider<SharedUtil> sharedUtilProvider,
      Provider<Retrofit> retrofitProvider, Provider<Retrofit> maRetrofitProvider,
      Provider<Retrofit> hkRetrofitProvider, Provider<Retrofit> inRetrofitProvider,
      Provider<Retrofit> ausRetrofitProvider, Provider<Retrofit> nzRetrofitProvider,
      Provider<FaceHandler> faceHandlerProvider) {
    return new HomePresenter_MembersInjector(sharedUtilProvider, retrofitProvider, maRetrofitProvider, hkRetrofitProvider, inRetrofitProvider, ausRetrofitProvider, nzRetrofitProvider, faceHandlerProvider);
  }

  /**
   * Overwrites the fields on every call, so calling it twice on one presenter replaces the earlier
   * dependencies with whatever the providers return at that moment.
   */
  @Override
  public void injectMembers(HomePresenter instance) {
    // The order matches HomePresenter_Factory.get. If a provider throws midway, the fields before
    // it are already set and the ones after it are left untouched.
    injectSharedUtil(instance, sharedUtilProvider.get());
    injectRetrofit(instance, retrofitProvider.get());
    injectMaRetrofit(instance, maRetrofitProvider.get());
    injectHkRetrofit(instance, hkRetrofitProvider.get());
    injectInRetrofit(instance, inRetrofitProvider.get());
    injectAusRetrofit(instance, ausRetrofitProvider.get());
    injectNZRetrofit(instance, nzRetrofitProvider.get());
    injectFaceHandler(instance, faceHandlerProvider.get());
  }

  @InjectedFieldSignature("com.talverix.screen.activity.home.HomePresenter.sharedUtil")
  public static void injectSharedUtil(HomePresenter instance, SharedUtil sharedUtil) {
    instance.sharedUtil = sharedUtil;
  }

  /**
   * All six Retrofit setters take the same type, so only the qualifier tells them apart; a binding
   * under a different name would not reach this setter.
   */
  @InjectedFieldSignature("com.talverix.screen.activity.home.HomePresenter.retrofit")
  @Named("LoginRetrofit")
  public static void injectRetrofit(HomePresenter instance, Retrofit retrofit) {
    // The field is written directly from this package, so it must stay reachable here; making it
    // private would break this setter.
    instance.retrofitDefault = retrofit;
  }

  @InjectedFieldSignature("com.talverix.screen.activity.home.HomePresenter.maRetrofit")
  @Named("LoginMARetrofit")
  public static void injectMaRetrofit(HomePresenter instance, Retrofit maRetrofit) {
    // The LoginMARetrofit binding fills retrofitFallback; the numbered fields below follow the
    // same pattern of one binding for one field.
    instance.retrofitFallback = maRetrofit;
  }

  @InjectedFieldSignature("com.talverix.screen.activity.home.HomePresenter.hkRetrofit")
  @Named("LoginHKRetrofit")
  public static void injectHkRetrofit(HomePresenter instance, Retrofit hkRetrofit) {
    instance.retrofitCountry2 = hkRetrofit;
  }

  @InjectedFieldSignature("com.talverix.screen.activity.home.HomePresenter.inRetrofit")
  @Named("LoginINRetrofit")
  public static void injectInRetrofit(HomePresenter instance, Retrofit inRetrofit) {
    instance.retrofitCountry3 = inRetrofit;
  }

  @InjectedFieldSignature("com.talverix.screen.activity.home.HomePresenter.ausRetrofit")
  @Named("LoginAUSRetrofit")
  public static void injectAusRetrofit(HomePresenter instance, Retrofit ausRetrofit) {
    instance.retrofitCountry4 = ausRetrofit;
  }

  @InjectedFieldSignature("com.talverix.screen.activity.home.HomePresenter.nZRetrofit")
  @Named("LoginNZRetrofit")
  public static void injectNZRetrofit(HomePresenter instance, Retrofit nZRetrofit) {
    instance.retrofitCountry6 = nZRetrofit;
  }

  /**
   * This FaceHandler is separate from the one passed to the constructor, and each comes from its
   * own provider call.
   */
  @InjectedFieldSignature("com.talverix.screen.activity.home.HomePresenter.faceHandler")
  public static void injectFaceHandler(HomePresenter instance, FaceHandler faceHandler) {
    instance.faceHandler = faceHandler;
  }
}
