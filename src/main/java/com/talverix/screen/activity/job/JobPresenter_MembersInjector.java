/*
 * Sets the two field-injected dependencies of JobPresenter, sharedUtil and the named Retrofit, on
 * an existing instance. The factory calls the static helpers directly, while injectMembers asks
 * both providers for a value on each call.
 */
package com.talverix.screen.activity.job;

import com.talverix.util.SharedUtil;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Named;
import javax.inject.Provider;

import retrofit2.Retrofit;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class JobPresenter_MembersInjector implements MembersInjector<JobPresenter> {
  public final Provider<SharedUtil> sharedUtilProvider;

  public final Provider<Retrofit> retrofitProvider;

  public JobPresenter_MembersInjector(Provider<SharedUtil> sharedUtilProvider,
      Provider<Retrofit> retrofitProvider) {
    this.sharedUtilProvider = sharedUtilProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public void injectMembers(JobPresenter instance) {
    // sharedUtil is set before retrofit, the same order the factory uses.
    injectSharedUtil(instance, sharedUtilProvider.get());
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static MembersInjector<JobPresenter> create(Provider<SharedUtil> sharedUtilProvider,
      Provider<Retrofit> retrofitProvider) {
    return new JobPresenter_MembersInjector(sharedUtilProvider, retrofitProvider);
  }

  @InjectedFieldSignature("com.talverix.screen.activity.job.JobPresenter.sharedUtil")
  public static void injectSharedUtil(JobPresenter instance, SharedUtil sharedUtil) {
    instance.sharedUtil = sharedUtil;
  }

  @InjectedFieldSignature("com.talverix.screen.activity.job.JobPresenter.retrofit")
  @Named("LoginRetrofit")
  public static void injectRetrofit(JobPresenter instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
