/*
 * Supplies the mPresenter field of an AdminActivity that has already been created. injectMembers
 * pulls one AdminActivityPresenter from the provider and assigns it through the static
 * injectMPresenter.
 */
package com.talverix.screen.activity.admin;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AdminActivity_MembersInjector implements MembersInjector<AdminActivity> {
  public final Provider<AdminActivityPresenter> adminPresenterProvider;

  public AdminActivity_MembersInjector(Provider<AdminActivityPresenter> adminPresenterProvider) {
    this.adminPresenterProvider = adminPresenterProvider;
  }

  public static MembersInjector<AdminActivity> create(
      Provider<AdminActivityPresenter> adminPresenterProvider) {
    return new AdminActivity_MembersInjector(adminPresenterProvider);
  }

  @Override
  public void injectMembers(AdminActivity instance) {
    // Reads the provider on every call, so a second call may assign a different presenter unless
    // the provider returns a shared one.
    injectMPresenter(instance, adminPresenterProvider.get());
  }

  @InjectedFieldSignature("com.talverix.screen.activity.admin.AdminActivity.mPresenter")
  public static void injectMPresenter(AdminActivity instance,
      AdminActivityPresenter adminPresenter) {
    // Plain field assignment that overwrites any earlier mPresenter value.
    instance.mPresenter = adminPresenter;
  }
}
