/*
 * A Dagger members injector that fills a FaceHandler's realmManager from a provider. create wraps
 * the provider, and injectMembers fetches a RealmManager and hands it to the static
 * injectMManager, which performs the assignment.
 */
package com.talverix.util.camera;

import com.talverix.db.RealmManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
public final class FaceHandler_MembersInjector implements MembersInjector<FaceHandler> {
  public final Provider<RealmManager> managerProvider;

  public FaceHandler_MembersInjector(Provider<RealmManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<FaceHandler> create(Provider<RealmManager> managerProvider) {
    return new FaceHandler_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(FaceHandler instance) {
    // Calls get() on each injection; whether instances are shared depends on the provider's scope.
    injectMManager(instance, managerProvider.get());
  }

  @InjectedFieldSignature("com.talverix.util.camera.FaceHandler.mManager")
  public static void injectMManager(FaceHandler instance, RealmManager mManager) {
    instance.realmManager = mManager;
  }
}
