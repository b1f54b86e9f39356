/*
 * Builds SplashPresenter objects. get pulls a Context and a LoginUtil from its two providers and
 * passes them to newInstance, which calls the presenter's constructor. Each get call creates a new
 * presenter and queries both providers again. create only wraps the constructor, and newInstance
 * can be called directly when the arguments are already at hand.
 */
package com.talverix.screen.activity.splash;

import android.content.Context;

import com.talverix.util.LoginUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SplashPresenter_Factory implements Factory<SplashPresenter> {
  public final Provider<Context> contextProvider;

  public final Provider<LoginUtil> loginUtilProvider;

  public SplashPresenter_Factory(Provider<Context> contextProvider,
      Provider<LoginUtil> loginUtilProvider) {
    this.contextProvider = contextProvider;
    this.loginUtilProvider = loginUtilProvider;
  }

  @Override
  public SplashPresenter get() {
    return newInstance(contextProvider.get(), loginUtilProvider.get());
  }

  public static SplashPresenter_Factory create(Provider<Context> contextProvider,
      Provider<LoginUtil> loginUtilProvider) {
    return new SplashPresenter_Factory(contextProvider, loginUtilProvider);
  }

  // Plain constructor call, with no scoping or caching.
  public static SplashPresenter newInstance(Context context, LoginUtil loginUtil) {
    return new SplashPresenter(context, loginUtil);
  }
}
