/*
 * Supplies TemplateEmployeeListActivity with its EmployeePresenter: injectMembers takes one
 * presenter from the provider and stores it in the activity's employeePresenter field.
 */
package com.talverix.screen.activity.template;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TemplateEmployeeListActivity_MembersInjector implements MembersInjector<TemplateEmployeeListActivity> {
  // Asked once per injectMembers call; whether it returns a new or shared presenter depends on its
  // binding.
  public final Provider<EmployeePresenter> presenterProvider;

  public TemplateEmployeeListActivity_MembersInjector(
      Provider<EmployeePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TemplateEmployeeListActivity> create(
      Provider<EmployeePresenter> presenterProvider) {
    return new TemplateEmployeeListActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TemplateEmployeeListActivity instance) {
    injectMPresenter(instance, presenterProvider.get());
  }

  @InjectedFieldSignature("com.talverix.screen.activity.template.TemplateEmployeeListActivity.mPresenter")
  public static void injectMPresenter(TemplateEmployeeListActivity instance,
      EmployeePresenter presenter) {
    // Writes the field directly, so employeePresenter must not be private.
    instance.employeePresenter = presenter;
  }
}
