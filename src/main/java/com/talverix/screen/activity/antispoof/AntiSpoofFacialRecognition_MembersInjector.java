/*
 * Fills the registerPresenter field of an AntiSpoofFacialRecognition from a Provider of
 * RegisterPresenter, following Dagger's MembersInjector contract. create() wraps the provider in
 * an injector, and injectMembers() asks the provider for a presenter on each call and passes it to
 * injectMPresenter(), which assigns the field.
 */
package com.talverix.screen.activity.antispoof;

import com.talverix.screen.activity.faceRegister.RegisterPresenter;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AntiSpoofFacialRecognition_MembersInjector implements MembersInjector<AntiSpoofFacialRecognition> {
  public final Provider<RegisterPresenter> mPresenterProvider;

  public AntiSpoofFacialRecognition_MembersInjector(Provider<RegisterPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<AntiSpoofFacialRecognition> create(
      Provider<RegisterPresenter> mPresenterProvider) {
    return new AntiSpoofFacialRecognition_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(AntiSpoofFacialRecognition instance) {
    // get() is called on every injection, so whether instances are shared depends on the
    // provider's scope.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  @InjectedFieldSignature("com.talverix.screen.activity.antispoof.AntiSpoofFacialRecognition.mPresenter")
  public static void injectMPresenter(AntiSpoofFacialRecognition instance,
      RegisterPresenter mPresenter) {
    instance.registerPresenter = mPresenter;
  }
}
