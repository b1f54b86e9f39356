/*
 * Supplies the screen's presenter through member injection. A Provider is stored at construction,
 * and each injectMembers call takes one presenter from it and writes it into the activity's
 * attendancePresenter field. initializePresenter relies on that field being set before it runs.
 */
package com.talverix.screen.activity.ServerHistory;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AttendanceHistoryActivity_MembersInjector implements MembersInjector<AttendanceHistoryActivity> {
  private final Provider<AttendanceHistoryPresenter> presenterProvider;

  public AttendanceHistoryActivity_MembersInjector(
      Provider<AttendanceHistoryPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AttendanceHistoryActivity> create(
      Provider<AttendanceHistoryPresenter> presenterProvider) {
    return new AttendanceHistoryActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AttendanceHistoryActivity instance) {
    injectMPresenter(instance, presenterProvider.get());
  }

  @InjectedFieldSignature("com.talverix.screen.activity.ServerHistory.AttendanceHistoryActivity.mPresenter")
  public static void injectMPresenter(AttendanceHistoryActivity instance,
      AttendanceHistoryPresenter mPresenter) {
    // This writes attendancePresenter directly, which is why that field cannot be private.
    instance.attendancePresenter = mPresenter;
  }
}
