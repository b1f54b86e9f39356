/*
 * Sets HistoryActivity's presenter field for Dagger. On each call, injectMembers takes a presenter
 * from the provider and writes it through injectMPresenter. injectMPresenter assigns the
 * activity's mPresenter field directly, so that field cannot be private.
 */
package com.talverix.screen.activity.history;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
public final class HistoryActivity_MembersInjector implements MembersInjector<HistoryActivity> {
  public final Provider<HistoryPresenter> presenterProvider;

  public HistoryActivity_MembersInjector(Provider<HistoryPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<HistoryActivity> create(
      Provider<HistoryPresenter> presenterProvider) {
    return new HistoryActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(HistoryActivity instance) {
    injectMPresenter(instance, presenterProvider.get());
  }

  @InjectedFieldSignature("com.talverix.screen.activity.history.HistoryActivity.mPresenter")
  public static void injectMPresenter(HistoryActivity instance, HistoryPresenter presenter) {
    instance.mPresenter = presenter;
  }
}
