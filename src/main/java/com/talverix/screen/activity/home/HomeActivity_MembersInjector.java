/*
 * Supplies a HomeActivity with its presenter. injectMembers takes one HomePresenter from the
 * provider passed to the constructor or to create, and writes it into the activity's homePresenter
 * field through injectMPresenter. The static injectMPresenter can also be called directly with a
 * presenter obtained elsewhere, without using a provider.
 */
package com.talverix.screen.activity.home;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  public final Provider<HomePresenter> presenterProvider;

  public HomeActivity_MembersInjector(Provider<HomePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<HomeActivity> create(Provider<HomePresenter> presenterProvider) {
    return new HomeActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    injectMPresenter(instance, presenterProvider.get());
  }

  @InjectedFieldSignature("com.talverix.screen.activity.home.HomeActivity.mPresenter")
  public static void injectMPresenter(HomeActivity instance, HomePresenter mPresenter) {
    instance.homePresenter = mPresenter;
  }
}
