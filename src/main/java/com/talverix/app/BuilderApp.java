/*
 * Sets up app-wide state once per process, in this order: Realm is initialised and given a default
 * configuration with the build's database name, schema version and DataMigration; the Dagger
 * component is built and injects this object; then the periodic sync job is scheduled. Other code
 * reaches the component through getAppInstance(context).getAppComponent(), and reInjectDagger
 * replaces it.
 */
package com.talverix.app;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.talverix.BuildConfig;
import com.talverix.db.DataMigration;
import com.talverix.di.component.AppComponent;
import com.talverix.di.component.DaggerAppComponent;
import com.talverix.di.module.AppModule;
import com.talverix.network.NetworkModule;
import com.talverix.service.InfoTechMobileService;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The application: one Dagger component for the whole app, the Realm configuration, and the hourly
 * InfoTechMobileService job.
 */
public class BuilderApp extends Application {

    public static final int SYNC_JOB_ID = 1001;
    /**
     * 3,600 × 1000L = 3,600,000 ms, which is one hour, computed in long arithmetic because of the
     * L.
     */
    public static final long SYNC_JOB_INTERVAL = 60 * 60 * 1000L;

    public AppComponent appComponent;

    /**
     * The cast throws ClassCastException if the application context is not a BuilderApp.
     */
    public static BuilderApp getAppInstance(Context context) {
        return (BuilderApp) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Realm.init must come before the configuration is built and before any default Realm
        // instance is opened.
        Realm.init(this);
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name(BuildConfig.DATA_BASE_NAME)
                .schemaVersion(BuildConfig.DATA_BASE_VESRION)
                .migration(new DataMigration())
                .allowWritesOnUiThread(true)
                .build();
        Realm.setDefaultConfiguration(config);
        appComponent = buildComponent();
        appComponent.inject(this);
        scheduleSyncJob();
    }

    public AppComponent buildComponent() {
        return DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .networkModule(new NetworkModule())
                .build();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * Builds a new component, so presenters made from now on use the Retrofit of the country just
     * stored.
     */
    public void reInjectDagger() {
        // Objects already injected from the old component keep what it gave them. Only lookups
        // made after this call see the new one.
        appComponent = buildComponent();
        appComponent.inject(this);
    }

    public void scheduleSyncJob() {
        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Scheduling again with the same SYNC_JOB_ID replaces the earlier job with that id.
        // Calling this on every start therefore keeps a single periodic job.
        JobInfo jobInfo = new JobInfo.Builder(SYNC_JOB_ID, new ComponentName(this, InfoTechMobileService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(SYNC_JOB_INTERVAL)
                .build();
        jobScheduler.schedule(jobInfo);
    }
}
