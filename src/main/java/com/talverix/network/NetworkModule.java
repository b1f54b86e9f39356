/*
 * A Dagger module that builds Retrofit instances and the service layer on top of them. build gives
 * each instance its own OkHttpClient with 60-second connect, read and write timeouts, plus scalar
 * and Gson converters and an RxJava2 call adapter. The unnamed Retrofit is a singleton of the
 * component and feeds NetworkService, which in turn feeds Service; both are singletons. The named
 * login Retrofits are unscoped.
 */
package com.talverix.network;

import android.content.Context;

import com.talverix.BuildConfig;
import com.talverix.util.LoginUtil;

import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Provides;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit clients of the company's servers. The system property talverix.server.url, when set,
 * replaces every base URL (the server stand-in on this machine).
 */
@dagger.Module
public class NetworkModule {
    public static final String SERVER_URL_PROPERTY = "talverix.server.url";

    public NetworkModule() {
    }

    public Retrofit build(String baseUrl) {
        // A new client per call, so Retrofit instances do not share connection pools.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        // The property wins whenever it is set. Retrofit throws IllegalArgumentException unless
        // the final base URL ends in '/'. Scalars is registered first, so String and primitive
        // bodies go through it as plain text and other types fall to Gson; Gson would accept
        // String bodies too if it came first.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(SERVER_URL_PROPERTY, baseUrl))
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Singleton scope makes a component reuse one instance, while the new component from
     * reInjectDagger builds its own.
     */
    @Provides
    @Singleton
    public Retrofit provideCall(LoginUtil loginUtil, Context context) {
        return build(BuildConfig.INATTENDANCEBASEURL);
    }

    /**
     * Unscoped: every injection point asking for this name gets a newly built Retrofit and client.
     */
    @Provides
    @Named("LoginRetrofit")
    public Retrofit provideLoginRetrofit(LoginUtil loginUtil, Context context) {
        return build(BuildConfig.IN_LOGIN_API_BASE_URL);
    }

    @Provides
    @Named("LoginMARetrofit")
    public Retrofit provideMALoginRetrofit(LoginUtil loginUtil, Context context) {
        return build(BuildConfig.IN_LOGIN_API_BASE_URL);
    }

    @Provides
    @Named("LoginHKRetrofit")
    public Retrofit provideHKLoginRetrofit(LoginUtil loginUtil, Context context) {
        return build(BuildConfig.IN_LOGIN_API_BASE_URL);
    }

    @Provides
    @Named("LoginINRetrofit")
    public Retrofit provideINLoginRetrofit(LoginUtil loginUtil, Context context) {
        return build(BuildConfig.IN_LOGIN_API_BASE_URL);
    }

    @Provides
    @Named("LoginAUSRetrofit")
    public Retrofit provideAUSLoginRetrofit(LoginUtil loginUtil, Context context) {
        return build(BuildConfig.IN_LOGIN_API_BASE_URL);
    }

    @Provides
    @Named("LoginNZRetrofit")
    public Retrofit provideNZLoginRetrofit(LoginUtil loginUtil, Context context) {
        return build(BuildConfig.IN_LOGIN_API_BASE_URL);
    }

    /**
     * Built on the unnamed Retrofit, so calls go to INATTENDANCEBASEURL unless the system property
     * overrides it.
     */
    @Provides
    @Singleton
    public NetworkService providesNetworkService(Retrofit retrofit) {
        return retrofit.create(NetworkService.class);
    }

    @Provides
    @Singleton
    public Service providesService(NetworkService networkService) {
        return new Service(networkService);
    }
}
