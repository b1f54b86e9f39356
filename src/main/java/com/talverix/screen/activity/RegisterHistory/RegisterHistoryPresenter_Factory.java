/*
 * Creates RegisterHistoryPresenter instances for Dagger. It holds one Provider for each
 * constructor dependency: context, login utility, Realm manager and service. Each call to get()
 * asks every provider for a value and passes the four values to newInstance, in the constructor's
 * order.
 */
package com.talverix.screen.activity.RegisterHistory;

import android.content.Context;

import com.talverix.db.RealmManager;
import com.talverix.network.Service;
import com.talverix.util.LoginUtil;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class RegisterHistoryPresenter_Factory implements Factory<RegisterHistoryPresenter> {
    public final Provider<Context> contextProvider;

    public final Provider<LoginUtil> loginUtilProvider;

    public final Provider<RealmManager> realmManagerProvider;

    public final Provider<Service> serviceProvider;

    public RegisterHistoryPresenter_Factory(Provider<Context> contextProvider,
                                            Provider<LoginUtil> loginUtilProvider,
                                            Provider<RealmManager> realmManagerProvider,
                                            Provider<Service> serviceProvider) {
        this.contextProvider = contextProvider;
        this.loginUtilProvider = loginUtilProvider;
        this.realmManagerProvider = realmManagerProvider;
        this.serviceProvider = serviceProvider;
    }

    /**
     * Builds a new presenter on every call. Whether the dependencies are shared depends on how the
     * providers are scoped.
     */
    @Override
    public RegisterHistoryPresenter get() {
        return newInstance(
                contextProvider.get(),
                loginUtilProvider.get(),
                realmManagerProvider.get(),
                serviceProvider.get());
    }

    /**
     * Static entry point that wraps the four providers in a new factory.
     */
    public static RegisterHistoryPresenter_Factory create(Provider<Context> contextProvider,
                                                          Provider<LoginUtil> loginUtilProvider,
                                                          Provider<RealmManager> realmManagerProvider,
                                                          Provider<Service> serviceProvider) {
        return new RegisterHistoryPresenter_Factory(contextProvider, loginUtilProvider, realmManagerProvider, serviceProvider);
    }

    /**
     * Constructs the presenter directly from ready values, without going through providers.
     */
    public static RegisterHistoryPresenter newInstance(Context context,
                                                       LoginUtil loginUtil,
                                                       RealmManager realmManager,
                                                       Service service) {
        return new RegisterHistoryPresenter(context, loginUtil, realmManager, service);
    }
}
