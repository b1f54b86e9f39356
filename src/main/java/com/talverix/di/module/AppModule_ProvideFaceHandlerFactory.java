/*
 * Dagger factory for FaceHandler. Each get() calls provideFaceHandler, which builds a new
 * FaceHandler on the module's app, so reuse depends on the caller's scoping.
 */
package com.talverix.di.module;

import com.talverix.util.camera.FaceHandler;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class AppModule_ProvideFaceHandlerFactory implements Factory<FaceHandler> {
  public final AppModule module;

  public AppModule_ProvideFaceHandlerFactory(AppModule module) {
    this.module = module;
  }

  public static AppModule_ProvideFaceHandlerFactory create(AppModule module) {
    return new AppModule_ProvideFaceHandlerFactory(module);
  }

  public static FaceHandler provideFaceHandler(AppModule module) {
    // Throws rather than returning null if the provider yields null.
    return Preconditions.checkNotNullFromProvides(module.provideFaceHandler());
  }

  @Override
  public FaceHandler get() {
    return provideFaceHandler(module);
  }
}
