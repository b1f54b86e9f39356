/*
 * Dagger factory for RealmManager. Each get() runs provideRealManager, which constructs a new
 * RealmManager, so sharing one instance relies on the component's scope.
 */
package com.talverix.di.module;

import com.talverix.db.RealmManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class AppModule_ProvideRealManagerFactory implements Factory<RealmManager> {
  public final AppModule module;

  public AppModule_ProvideRealManagerFactory(AppModule module) {
    this.module = module;
  }

  public static AppModule_ProvideRealManagerFactory create(AppModule module) {
    return new AppModule_ProvideRealManagerFactory(module);
  }

  public static RealmManager provideRealManager(AppModule module) {
    // A null from the module raises an exception here rather than reaching injection sites.
    return Preconditions.checkNotNullFromProvides(module.provideRealManager());
  }

  @Override
  public RealmManager get() {
    return provideRealManager(module);
  }
}
