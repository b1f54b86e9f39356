/*
 * Dagger factory that yields a LoginUtil by calling AppModule.provideLoginUtil. Each get() calls
 * the module again, so any single-instance reuse happens outside this class.
 */
package com.talverix.di.module;

import com.talverix.util.LoginUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class AppModule_ProvideAppPreferencesFactory implements Factory<LoginUtil> {
  public final AppModule module;

  public AppModule_ProvideAppPreferencesFactory(AppModule module) {
    this.module = module;
  }

  public static AppModule_ProvideAppPreferencesFactory create(AppModule module) {
    return new AppModule_ProvideAppPreferencesFactory(module);
  }

  public static LoginUtil provideAppPreferences(AppModule module) {
    // checkNotNullFromProvides throws if the module returns null, so callers never receive null.
    return Preconditions.checkNotNullFromProvides(module.provideLoginUtil());
  }

  @Override
  public LoginUtil get() {
    return provideAppPreferences(module);
  }
}
