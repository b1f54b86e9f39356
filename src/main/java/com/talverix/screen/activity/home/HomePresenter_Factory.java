/*
 * Builds HomePresenter instances for Dagger. get first calls the constructor with the context,
 * LoginUtil, RealmManager, Service and one FaceHandler. It then fills the remaining fields through
 * HomePresenter_MembersInjector in a fixed order: SharedUtil, six Retrofit instances and a second
 * FaceHandler. Every get call asks each provider again, so whether presenters share a dependency
 * depends on how that provider is scoped.
 */
package com.talverix.screen.activity.home;

import android.content.Context;

import com.talverix.db.RealmManager;
import com.talverix.network.Service;
import com.talverix.util.LoginUtil;
import com.talverix.util.SharedUtil;
import com.talverix.util.camera.FaceHandler;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

@DaggerGenerated
public final class HomePresenter_Factory implements Factory<HomePresenter> {
  /**
   * Providers are held rather than their values, so dependencies are fetched on every get call
   * instead of once when the factory is built.
   */
  public final Provider<Context> contextProvider;

  public final Provider<LoginUtil> loginUtilProvider;

  public final Provider<RealmManager> realmManagerProvider;

  public final Provider<Service> serviceProvider;

  /**
   * There are two FaceHandler providers: handlerProvider feeds the constructor argument and
   * faceHandlerProvider feeds the injected field, and each is called separately.
   */
  public final Provider<FaceHandler> handlerProvider;

  public final Provider<SharedUtil> sharedUtilProvider;

  /**
   * The six Retrofit providers share one type and differ only by the binding they were created
   * for. Parameter order alone decides which instance reaches which presenter field, so swapping
   * two arguments would compile but wire the wrong client.
   */
  public final Provider<Retrofit> retrofitProvider;

  public final Provider<Retrofit> maRetrofitProvider;

  public final Provider<Retrofit> hkRetrofitProvider;

  public final Provider<Retrofit> inRetrofitProvider;

  public final Provider<Retrofit> ausRetrofitProvider;

  public final Provider<Retrofit> nzRetrofitProvider;

  public final Provider<FaceHandler> faceHandlerProvider;

  public HomePresenter_Factory(Provider<Context> contextProvider,
      Provider<LoginUtil> loginUtilProvider, Provider<RealmManager> realmManagerProvider,
      Provider<Service> serviceProvider, Provider<FaceHandler> handlerProvider,
      Provider<SharedUtil> sharedUtilProvider, Provider<Retrofit> retrofitProvider,
      Provider<Retrofit> maRetrofitProvider, Provider<Retrofit> hkRetrofitProvider,
      Provider<Retrofit> inRetrofitProvider, Provider<Retrofit> ausRetrofitProvider,
      Provider<Retrofit> nzRetrofitProvider, Provider<FaceHandler> faceHandlerProvider) {
    this.contextProvider = contextProvider;
    this.loginUtilProvider = loginUtilProvider;
    this.realmManagerProvider = realmManagerProvider;
    this.serviceProvider = serviceProvider;
    this.handlerProvider = handlerProvider;
    this.sharedUtilProvider = sharedUtilProvider;
    this.retrofitProvider = retrofitProvider;
    this.maRetrofitProvider = maRetrofitProvider;
    this.hkRetrofitProvider = hkRetrofitProvider;
    this.inRetrofitProvider = inRetrofitProvider;
    this.ausRetrofitProvider = ausRetrofitProvider;
    this.nzRetrofitProvider = nzRetrofitProvider;
    this.faceHandlerProvider = faceHandlerProvider;
  }

  @Override
  public HomePresenter get() {
    // Constructor injection comes first because the field setters below need an existing instance.
    // The setters then run in the same order that HomePresenter_MembersInjector.injectMembers
    // uses.
    HomePresenter instance = newInstance(contextProvider.get(), loginUtilProvider.get(), realmManagerProvider.get(), serviceProvider.get(), handlerProvider.get());
    // These fields are set only after the constructor returns, so the HomePresenter constructor
    // cannot rely on sharedUtil, the Retrofit fields or faceHandler.
    HomePresenter_MembersInjector.injectSharedUtil(instance, sharedUtilProvider.get());
    HomePresenter_MembersInjector.injectRetrofit(instance, retrofitProvider.get());
    HomePresenter_MembersInjector.injectMaRetrofit(instance, maRetrofitProvider.get());
    HomePresenter_MembersInjector.injectHkRetrofit(instance, hkRetrofitProvider.get());
    HomePresenter_MembersInjector.injectInRetrofit(instance, inRetrofitProvider.get());
    HomePresenter_MembersInjector.injectAusRetrofit(instance, ausRetrofitProvider.get());
    HomePresenter_MembersInjector.injectNZRetrofit(instance, nzRetrofitProvider.get());
    HomePresenter_MembersInjector.injectFaceHandler(instance, faceHandlerProvider.get());
    return instance;
  }

  /**
   * Static entry point that builds the factory; it forwards its thirteen providers to the
   * constructor in the same order.
   */
  public static HomePresenter_Factory create(Provider<Context> contextProvider,
      Provider<LoginUtil> loginUtilProvider, Provider<RealmManager> realmManagerProvider,
      Provider<Service> serviceProvider, Provider<FaceHandler> handlerProvider,
      Provider<SharedUtil> sharedUtilProvider, Provider<Retrofit> retrofitProvider,
      Provider<Retrofit> maRetrofitProvider, Provider<Retrofit> hkRetrofitProvider,
      Provider<Retrofit> inRetrofitProvider, Provider<Retrofit> ausRetrofitProvider,
      Provider<Retrofit> nzRetrofitProvider, Provider<FaceHandler> faceHandlerProvider) {
    return new HomePresenter_Factory(contextProvider, loginUtilProvider, realmManagerProvider, serviceProvider, handlerProvider, sharedUtilProvider, retrofitProvider, maRetrofitProvider, hkRetrofitProvider, inRetrofitProvider, ausRetrofitProvider, nzRetrofitProvider, faceHandlerProvider);
  }

  /**
   * Creates a presenter from the constructor arguments only; its field dependencies stay unset
   * unless the members injector is applied afterwards.
   */
  public static HomePresenter newInstance(Context context, LoginUtil loginUtil,
      RealmManager realmManager, Service service, FaceHandler handler) {
    return new HomePresenter(context, loginUtil, realmManager, service, handler);
  }
}
