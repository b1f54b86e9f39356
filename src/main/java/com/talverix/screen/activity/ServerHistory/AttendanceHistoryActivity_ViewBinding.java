/*
 * Connects the attendance history layout to its activity. The constructor looks up each required
 * view by id, stores it in the activity's field and attaches debounced click listeners. Those
 * listeners route the submit button to syncAttendance, the select-all box to selectAll, and both
 * the date text and the calendar image to CalendarDatePicker. unbind reverses this by nulling the
 * fields and detaching every listener.
 */
package com.talverix.screen.activity.ServerHistory;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talverix.R;

public class AttendanceHistoryActivity_ViewBinding implements Unbinder {
  private AttendanceHistoryActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the activity's
   * fields are cleared.
   */
  private View viewSubmitButton;

  private View viewSelectAllCheckBox;

  private View viewTextViewDateTime;

  private View viewCalendarImage;

  @UiThread
  public AttendanceHistoryActivity_ViewBinding(AttendanceHistoryActivity target) {
    // With no source given, views are searched from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceHistoryActivity_ViewBinding(final AttendanceHistoryActivity target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw when an id is missing from the layout or the view has the wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.submitButton, "field 'syncAttendanceButton' and method 'syncAttendance'");
    target.syncAttendanceButton = Utils.castView(view, R.id.submitButton, "field 'syncAttendanceButton'", Button.class);
    viewSubmitButton = view;
    // The debouncing listener drops a second click that arrives before the main thread re-enables
    // clicks, so a double tap does not start two uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.syncAttendance();
      }
    });
    target.searchText = Utils.findRequiredViewAsType(source, R.id.searchText, "field 'searchText'", SearchView.class);
    target.no_data_TextView = Utils.findRequiredViewAsType(source, R.id.no_data_textView, "field 'no_data_TextView'", TextView.class);
    target.selectAllTextView = Utils.findRequiredViewAsType(source, R.id.selectAllTextView, "field 'selectAllTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.selectAllCheckBox, "field 'selectAllCheckBox' and method 'selectAll'");
    target.selectAllCheckBox = Utils.castView(view, R.id.selectAllCheckBox, "field 'selectAllCheckBox'", CheckBox.class);
    viewSelectAllCheckBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewDateTime, "field 'textViewDateTime' and method 'CalendarDatePicker'");
    target.textViewDateTime = Utils.castView(view, R.id.textViewDateTime, "field 'textViewDateTime'", TextView.class);
    viewTextViewDateTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.CalendarDatePicker();
      }
    });
    // The calendar image has no field and exists here only to carry the date-picker click.
    view = Utils.findRequiredView(source, R.id.calendarImage, "method 'CalendarDatePicker'");
    viewCalendarImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.CalendarDatePicker();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceHistoryActivity target = this.target;
    // A second unbind fails, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.syncAttendanceButton = null;
    target.searchText = null;
    target.no_data_TextView = null;
    target.selectAllTextView = null;
    target.selectAllCheckBox = null;
    target.textViewDateTime = null;

    // Detaching the listeners drops their references to the activity.
    viewSubmitButton.setOnClickListener(null);
    viewSubmitButton = null;
    viewSelectAllCheckBox.setOnClickListener(null);
    viewSelectAllCheckBox = null;
    viewTextViewDateTime.setOnClickListener(null);
    viewTextViewDateTime = null;
    viewCalendarImage.setOnClickListener(null);
    viewCalendarImage = null;
  }
}
