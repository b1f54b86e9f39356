/*
 * Supplies the presenter for a SplashActivity. injectMembers pulls one presenter from the provider
 * on each call, and injectMPresenter stores it in the activity. create only wraps the constructor
 * around the given provider.
 */
package com.talverix.screen.activity.splash;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  public final Provider<SplashPresenter> splashPresenterProvider;

  public SplashActivity_MembersInjector(Provider<SplashPresenter> splashPresenterProvider) {
    this.splashPresenterProvider = splashPresenterProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<SplashPresenter> splashPresenterProvider) {
    return new SplashActivity_MembersInjector(splashPresenterProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    injectMPresenter(instance, splashPresenterProvider.get());
  }

  // The value lands in splashPresenter, the field that SplashActivity reads in initializePresenter
  // and onPause.
  @InjectedFieldSignature("com.talverix.screen.activity.splash.SplashActivity.mPresenter")
  public static void injectMPresenter(SplashActivity instance, SplashPresenter mPresenter) {
    instance.splashPresenter = mPresenter;
  }
}
