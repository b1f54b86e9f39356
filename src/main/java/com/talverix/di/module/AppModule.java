/*
 * Dagger module that builds app-wide objects from the one BuilderApp given to its constructor.
 * Each provider is marked @Singleton, so a scoped component runs it once and reuses the result.
 */
package com.talverix.di.module;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talverix.app.BuilderApp;
import com.talverix.db.RealmManager;
import com.talverix.util.LoginUtil;
import com.talverix.util.SharedUtil;
import com.talverix.util.camera.FaceHandler;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AppModule {

    /**
     * This same application object is returned as the Context and passed to FaceHandler.
     */
    public BuilderApp app;

    public AppModule(BuilderApp app) {
        this.app = app;
    }

    @Provides
    @Singleton
    public LoginUtil provideLoginUtil() {
        return new LoginUtil();
    }

    @Provides
    @Singleton
    public Context provideContext() {
        return app;
    }

    @Provides
    @Singleton
    public FaceHandler provideFaceHandler() {
        return new FaceHandler(app);
    }

    @Provides
    @Singleton
    public RealmManager provideRealManager() {
        return new RealmManager();
    }

    @Provides
    @Singleton
    public SharedUtil provideSharedPreferences() {
        return new SharedUtil();
    }

    @Provides
    @Singleton
    public Gson provideGson() {
        // Gson keeps its default settings here, with no naming policy and no @Expose filtering, so
        // field names and @SerializedName keys decide the JSON.
        return new GsonBuilder()
                .create();
    }

}
