/*
 * Dagger factory for AdminActivityPresenter. get resolves Context, LoginUtil, RealmManager,
 * Service, SharedUtil and a FaceHandler for the constructor. It then sets the faceHandler field
 * from a second FaceHandler provider through AdminActivityPresenter_MembersInjector. Because
 * injection comes after construction, the field ends up holding the member provider's value
 * whatever the constructor did with its own FaceHandler.
 */
package com.talverix.screen.activity.admin;

import android.content.Context;

import com.talverix.db.RealmManager;
import com.talverix.network.Service;
import com.talverix.util.LoginUtil;
import com.talverix.util.SharedUtil;
import com.talverix.util.camera.FaceHandler;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AdminActivityPresenter_Factory implements Factory<AdminActivityPresenter> {
  public final Provider<Context> contextProvider;

  public final Provider<LoginUtil> loginUtilProvider;

  public final Provider<RealmManager> realmManagerProvider;

  public final Provider<Service> serviceProvider;

  public final Provider<SharedUtil> sharedUtilProvider;

  public final Provider<FaceHandler> faceHandlerProvider;

  // Feeds only the field injection in get, separately from faceHandlerProvider, which feeds the
  // constructor.
  public final Provider<FaceHandler> memberFaceHandlerProvider;

  public AdminActivityPresenter_Factory(Provider<Context> contextProvider,
      Provider<LoginUtil> loginUtilProvider, Provider<RealmManager> realmManagerProvider,
      Provider<Service> serviceProvider, Provider<SharedUtil> sharedUtilProvider,
      Provider<FaceHandler> faceHandlerProvider,
      Provider<FaceHandler> memberFaceHandlerProvider) {
    this.contextProvider = contextProvider;
    this.loginUtilProvider = loginUtilProvider;
    this.realmManagerProvider = realmManagerProvider;
    this.serviceProvider = serviceProvider;
    this.sharedUtilProvider = sharedUtilProvider;
    this.faceHandlerProvider = faceHandlerProvider;
    this.memberFaceHandlerProvider = memberFaceHandlerProvider;
  }

  @Override
  public AdminActivityPresenter get() {
    // Each call builds a new presenter from fresh provider values; memberFaceHandlerProvider is
    // not used for this step.
    AdminActivityPresenter instance = newInstance(contextProvider.get(), loginUtilProvider.get(), realmManagerProvider.get(), serviceProvider.get(), sharedUtilProvider.get(), faceHandlerProvider.get());
    // Field injection has to follow construction because it writes into the finished instance.
    AdminActivityPresenter_MembersInjector.injectFaceHandler(instance, memberFaceHandlerProvider.get());
    return instance;
  }

  public static AdminActivityPresenter_Factory create(Provider<Context> contextProvider,
      Provider<LoginUtil> loginUtilProvider, Provider<RealmManager> realmManagerProvider,
      Provider<Service> serviceProvider, Provider<SharedUtil> sharedUtilProvider,
      Provider<FaceHandler> faceHandlerProvider,
      Provider<FaceHandler> memberFaceHandlerProvider) {
    return new AdminActivityPresenter_Factory(contextProvider, loginUtilProvider, realmManagerProvider, serviceProvider, sharedUtilProvider, faceHandlerProvider, memberFaceHandlerProvider);
  }

  // Takes only the six constructor arguments; field injection is left to the caller, as get does.
  public static AdminActivityPresenter newInstance(Context context, LoginUtil loginUtil,
      RealmManager realmManager, Service service, SharedUtil sharedUtil,
      FaceHandler faceHandler) {
    return new AdminActivityPresenter(context, loginUtil, realmManager, service, sharedUtil, faceHandler);
  }
}
