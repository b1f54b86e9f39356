/*
 * Fills the six Retrofit fields of a LoginPresenter from six providers, one provider per field.
 * injectMembers asks each provider for a value and passes it to a static setter, which assigns the
 * matching field on the presenter. The static setters can also be called on their own to set a
 * single field. create only wraps the constructor, so the providers are held for the injector's
 * lifetime and queried again on every injectMembers call.
 */
package com.talverix.screen.activity.login;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Named;
import javax.inject.Provider;

import retrofit2.Retrofit;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LoginPresenter_MembersInjector implements MembersInjector<LoginPresenter> {
  // Each provider pairs with one setter below, and the @Named qualifier on that setter names the
  // binding it supplies; this one feeds "LoginRetrofit".
  public final Provider<Retrofit> tempRetrofitProvider;

  public final Provider<Retrofit> maRetrofitProvider;

  public final Provider<Retrofit> hkRetrofitProvider;

  public final Provider<Retrofit> inRetrofitProvider;

  public final Provider<Retrofit> ausRetrofitProvider;

  public final Provider<Retrofit> nzRetrofitProvider;

  public LoginPresenter_MembersInjector(Provider<Retrofit> tempRetrofitProvider,
      Provider<Retrofit> maRetrofitProvider, Provider<Retrofit> hkRetrofitProvider,
      Provider<Retrofit> inRetrofitProvider, Provider<Retrofit> ausRetrofitProvider,
      Provider<Retrofit> nzRetrofitProvider) {
    this.tempRetrofitProvider = tempRetrofitProvider;
    this.maRetrofitProvider = maRetrofitProvider;
    this.hkRetrofitProvider = hkRetrofitProvider;
    this.inRetrofitProvider = inRetrofitProvider;
    this.ausRetrofitProvider = ausRetrofitProvider;
    this.nzRetrofitProvider = nzRetrofitProvider;
  }

  public static MembersInjector<LoginPresenter> create(
      Provider<Retrofit> tempRetrofitProvider, Provider<Retrofit> maRetrofitProvider,
      Provider<Retrofit> hkRetrofitProvider, Provider<Retrofit> inRetrofitProvider,
      Provider<Retrofit> ausRetrofitProvider, Provider<Retrofit> nzRetrofitProvider) {
    return new LoginPresenter_MembersInjector(tempRetrofitProvider, maRetrofitProvider, hkRetrofitProvider, inRetrofitProvider, ausRetrofitProvider, nzRetrofitProvider);
  }

  // Calls get on every provider each time it runs, so whether the presenter receives shared or
  // fresh Retrofit objects depends on how each binding is scoped. Fields are set in the fixed
  // order temp, ma, hk, in, aus, nz.
  @Override
  public void injectMembers(LoginPresenter instance) {
    injectTempRetrofit(instance, tempRetrofitProvider.get());
    injectMaRetrofit(instance, maRetrofitProvider.get());
    injectHkRetrofit(instance, hkRetrofitProvider.get());
    injectInRetrofit(instance, inRetrofitProvider.get());
    injectAusRetrofit(instance, ausRetrofitProvider.get());
    injectNZRetrofit(instance, nzRetrofitProvider.get());
  }

  // Assigns the field directly, with no null check, so a null from the provider leaves
  // tempRetrofit null.
  @Named("LoginRetrofit")
  @InjectedFieldSignature("com.talverix.screen.activity.login.LoginPresenter.tempRetrofit")
  public static void injectTempRetrofit(LoginPresenter instance, Retrofit tempRetrofit) {
    instance.tempRetrofit = tempRetrofit;
  }

  @Named("LoginMARetrofit")
  @InjectedFieldSignature("com.talverix.screen.activity.login.LoginPresenter.maRetrofit")
  public static void injectMaRetrofit(LoginPresenter instance, Retrofit maRetrofit) {
    instance.maRetrofit = maRetrofit;
  }

  @Named("LoginHKRetrofit")
  @InjectedFieldSignature("com.talverix.screen.activity.login.LoginPresenter.hkRetrofit")
  public static void injectHkRetrofit(LoginPresenter instance, Retrofit hkRetrofit) {
    instance.hkRetrofit = hkRetrofit;
  }

  @Named("LoginINRetrofit")
  @InjectedFieldSignature("com.talverix.screen.activity.login.LoginPresenter.inRetrofit")
  public static void injectInRetrofit(LoginPresenter instance, Retrofit inRetrofit) {
    instance.inRetrofit = inRetrofit;
  }

  @Named("LoginAUSRetrofit")
  @InjectedFieldSignature("com.talverix.screen.activity.login.LoginPresenter.ausRetrofit")
  public static void injectAusRetrofit(LoginPresenter instance, Retrofit ausRetrofit) {
    instance.ausRetrofit = ausRetrofit;
  }

  // Stores the instance bound as "LoginNZRetrofit" in the presenter's NZRetrofit field.
  @Named("LoginNZRetrofit")
  @InjectedFieldSignature("com.talverix.screen.activity.login.LoginPresenter.nZRetrofit")
  public static void injectNZRetrofit(LoginPresenter instance, Retrofit nZRetrofit) {
    instance.NZRetrofit = nZRetrofit;
  }
}
