/*
 * Injects the faceHandler field of an AdminActivityPresenter that already exists. injectMembers
 * takes one value from the provider and passes it to the static injectFaceHandler.
 * AdminActivityPresenter_Factory.get also calls that method directly after building the presenter.
 */
package com.talverix.screen.activity.admin;

import com.talverix.util.camera.FaceHandler;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AdminActivityPresenter_MembersInjector implements MembersInjector<AdminActivityPresenter> {
  public final Provider<FaceHandler> faceHandlerProvider;

  public AdminActivityPresenter_MembersInjector(Provider<FaceHandler> faceHandlerProvider) {
    this.faceHandlerProvider = faceHandlerProvider;
  }

  public static MembersInjector<AdminActivityPresenter> create(
      Provider<FaceHandler> faceHandlerProvider) {
    return new AdminActivityPresenter_MembersInjector(faceHandlerProvider);
  }

  @Override
  public void injectMembers(AdminActivityPresenter instance) {
    injectFaceHandler(instance, faceHandlerProvider.get());
  }

  // Plain field assignment that replaces whatever value faceHandler held.
  @InjectedFieldSignature("com.talverix.screen.activity.admin.AdminActivityPresenter.faceHandler")
  public static void injectFaceHandler(AdminActivityPresenter instance, FaceHandler faceHandler) {
    instance.faceHandler = faceHandler;
  }
}
