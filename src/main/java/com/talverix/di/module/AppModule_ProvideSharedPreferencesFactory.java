/*
 * Dagger factory that supplies SharedUtil, the type this binding produces. Each get() calls
 * provideSharedPreferences on the module, which creates a new SharedUtil, so reuse depends on
 * scoping.
 */
package com.talverix.di.module;

import com.talverix.util.SharedUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class AppModule_ProvideSharedPreferencesFactory implements Factory<SharedUtil> {
  public final AppModule module;

  public AppModule_ProvideSharedPreferencesFactory(AppModule module) {
    this.module = module;
  }

  public static AppModule_ProvideSharedPreferencesFactory create(AppModule module) {
    return new AppModule_ProvideSharedPreferencesFactory(module);
  }

  public static SharedUtil provideSharedPreferences(AppModule module) {
    // Null results are rejected with an exception instead of being injected.
    return Preconditions.checkNotNullFromProvides(module.provideSharedPreferences());
  }

  @Override
  public SharedUtil get() {
    return provideSharedPreferences(module);
  }
}
