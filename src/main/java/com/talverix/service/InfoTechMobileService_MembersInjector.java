/*
 * Fills the six @Inject fields of InfoTechMobileService from Dagger providers. injectMembers takes
 * one instance from each provider and passes it to a static method that assigns it to the matching
 * public field. The two Retrofit providers are kept apart only by the @Named qualifiers on their
 * fields.
 */
package com.talverix.service;

import com.talverix.db.RealmManager;
import com.talverix.network.Service;
import com.talverix.util.LoginUtil;
import com.talverix.util.SharedUtil;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Named;
import javax.inject.Provider;

import retrofit2.Retrofit;

@DaggerGenerated
public final class InfoTechMobileService_MembersInjector implements MembersInjector<InfoTechMobileService> {
  /**
   * Supplies the client qualified as LoginRetrofit, which loginUser uses for country id 0.
   */
  public final Provider<Retrofit> retrofitProvider;

  /**
   * Supplies the client qualified as LoginMARetrofit, which loginUser uses for any other country
   * id.
   */
  public final Provider<Retrofit> maRetrofitProvider;

  public final Provider<LoginUtil> loginUtilProvider;

  public final Provider<RealmManager> realmManagerProvider;

  public final Provider<Service> serviceProvider;

  public final Provider<SharedUtil> sharedUtilProvider;

  public InfoTechMobileService_MembersInjector(
      Provider<Retrofit> retrofitProvider,
      Provider<Retrofit> maRetrofitProvider,
      Provider<LoginUtil> loginUtilProvider,
      Provider<RealmManager> realmManagerProvider,
      Provider<Service> serviceProvider,
      Provider<SharedUtil> sharedUtilProvider) {
    this.retrofitProvider = retrofitProvider;
    this.maRetrofitProvider = maRetrofitProvider;
    this.loginUtilProvider = loginUtilProvider;
    this.realmManagerProvider = realmManagerProvider;
    this.serviceProvider = serviceProvider;
    this.sharedUtilProvider = sharedUtilProvider;
  }

  /**
   * A static factory that builds the same injector as the constructor from the same six providers.
   */
  public static MembersInjector<InfoTechMobileService> create(
      Provider<Retrofit> retrofitProvider,
      Provider<Retrofit> maRetrofitProvider,
      Provider<LoginUtil> loginUtilProvider,
      Provider<RealmManager> realmManagerProvider,
      Provider<Service> serviceProvider,
      Provider<SharedUtil> sharedUtilProvider) {
    return new InfoTechMobileService_MembersInjector(
        retrofitProvider,
        maRetrofitProvider,
        loginUtilProvider,
        realmManagerProvider,
        serviceProvider,
        sharedUtilProvider);
  }

  @Override
  public void injectMembers(InfoTechMobileService instance) {
    // get() is called on every provider at each injection, so whether instances are shared between
    // jobs depends on each provider's scope.
    injectRetrofit(instance, retrofitProvider.get());
    injectMaRetrofit(instance, maRetrofitProvider.get());
    injectLoginUtil(instance, loginUtilProvider.get());
    injectRealmManager(instance, realmManagerProvider.get());
    injectMService(instance, serviceProvider.get());
    injectSharedUtil(instance, sharedUtilProvider.get());
  }

  /**
   * The qualifier repeats the one on the target field, so this method takes the LoginRetrofit
   * client.
   */
  @Named("LoginRetrofit")
  @InjectedFieldSignature("com.talverix.service.InfoTechMobileService.retrofit")
  public static void injectRetrofit(InfoTechMobileService instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }

  @Named("LoginMARetrofit")
  @InjectedFieldSignature("com.talverix.service.InfoTechMobileService.maRetrofit")
  public static void injectMaRetrofit(InfoTechMobileService instance, Retrofit maRetrofit) {
    instance.maRetrofit = maRetrofit;
  }

  @InjectedFieldSignature("com.talverix.service.InfoTechMobileService.loginUtil")
  public static void injectLoginUtil(InfoTechMobileService instance, LoginUtil loginUtil) {
    instance.loginUtil = loginUtil;
  }

  @InjectedFieldSignature("com.talverix.service.InfoTechMobileService.realmManager")
  public static void injectRealmManager(InfoTechMobileService instance, RealmManager realmManager) {
    instance.realmManager = realmManager;
  }

  @InjectedFieldSignature("com.talverix.service.InfoTechMobileService.mService")
  public static void injectMService(InfoTechMobileService instance, Service mService) {
    instance.mService = mService;
  }

  @InjectedFieldSignature("com.talverix.service.InfoTechMobileService.sharedUtil")
  public static void injectSharedUtil(InfoTechMobileService instance, SharedUtil sharedUtil) {
    instance.sharedUtil = sharedUtil;
  }
}
