/*
 * Sets the activity's presenter field from a provider when Dagger injects a JobActivity. The
 * provider is kept from construction and asked for a presenter on every call to injectMembers.
 */
package com.talverix.screen.activity.job;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class JobActivity_MembersInjector implements MembersInjector<JobActivity> {
  public final Provider<JobPresenter> presenterProvider;

  public JobActivity_MembersInjector(Provider<JobPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<JobActivity> create(Provider<JobPresenter> presenterProvider) {
    return new JobActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(JobActivity instance) {
    // Whether this is a new or shared presenter depends on how the provider is scoped.
    injectMPresenter(instance, presenterProvider.get());
  }

  @InjectedFieldSignature("com.talverix.screen.activity.job.JobActivity.mPresenter")
  public static void injectMPresenter(JobActivity instance, JobPresenter mPresenter) {
    // Writes straight to the public field, so the activity has its presenter before
    // initializePresenter reads it.
    instance.presenter = mPresenter;
  }
}
