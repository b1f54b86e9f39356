/*
 * Connects ClockInActivity's fields and handlers to views in its layout using Butter Knife. The
 * constructor looks up each required view by id, casts it to the field's type and assigns it. For
 * interactive views it also attaches a click listener or text watcher that calls a method on the
 * activity. The views that carry listeners are kept in fields here, so unbind can detach exactly
 * those listeners, null every view field on the activity and drop its own references.
 */
package com.talverix.screen.activity.clockIn;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talverix.R;
import com.talverix.util.SearchableSpiner.VKSearchableSpinner;

public class ClockInActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  public ClockInActivity target;

  /**
   * Search field, kept together with viewEmployeeNameTextWatcher so unbind can remove that same
   * watcher from it.
   */
  public View viewEmployeeName;

  /**
   * The exact watcher instance added in the constructor; removeTextChangedListener needs this same
   * object to detach it.
   */
  public TextWatcher viewEmployeeNameTextWatcher;

  /**
   * This and the following view fields hold the views given click listeners, so unbind can clear
   * each listener without looking the views up again.
   */
  public View viewClockIn;

  public View viewClockOut;

  public View viewBreakIn;

  public View viewBreakOut;

  public View viewCamera;

  public View viewCameraCapture;

  public View viewSave;

  public View viewChange;

  /**
   * Binds against the window's decor view, so any view in the activity's hierarchy can be found;
   * the content view must already be set, or the required lookups below fail.
   */
  @UiThread
  public ClockInActivity_ViewBinding(ClockInActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClockInActivity_ViewBinding(final ClockInActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each view that gets both a field and a listener, or only a
    // listener.
    View view;
    // Each findRequiredViewAsType looks the id up under source and casts it to the given class;
    // the quoted description goes into the error thrown when the view is absent or of another
    // type, so a layout missing any of these ids fails here rather than later.
    target.remarksEditText = Utils.findRequiredViewAsType(source, R.id.remarks_EditText, "field 'remarksEditText'", EditText.class);
    target.employeeNameTextView = Utils.findRequiredViewAsType(source, R.id.textViewEmployeeName, "field 'employeeNameTextView'", TextView.class);
    target.companyNameTextView = Utils.findRequiredViewAsType(source, R.id.textViewCompanyName, "field 'companyNameTextView'", TextView.class);
    target.attendanceIDTextView = Utils.findRequiredViewAsType(source, R.id.textViewAttendanceId, "field 'attendanceIDTextView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageViewCamera, "field 'imageView'", ImageView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinnerJob, "field 'spinner'", VKSearchableSpinner.class);
    target.buttonClockMyTime = Utils.findRequiredViewAsType(source, R.id.buttonClockMyTime, "field 'buttonClockMyTime'", Button.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.camera_preview, "field 'frameLayout'", FrameLayout.class);
    target.cameraTopView = Utils.findRequiredViewAsType(source, R.id.camera_top_view, "field 'cameraTopView'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.layoutCameraPreview, "field 'relativeLayout'", RelativeLayout.class);
    target.employeeNameLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout_employer_name, "field 'employeeNameLayout'", LinearLayout.class);
    target.changeAttendanceIdLayout = Utils.findRequiredViewAsType(source, R.id.layoutChangeAttendanceId, "field 'changeAttendanceIdLayout'", RelativeLayout.class);
    target.layoutCamera = Utils.findRequiredViewAsType(source, R.id.layoutCameraButton, "field 'layoutCamera'", RelativeLayout.class);
    target.layoutJob = Utils.findRequiredViewAsType(source, R.id.layoutJob, "field 'layoutJob'", RelativeLayout.class);
    target.layoutRemarks = Utils.findRequiredViewAsType(source, R.id.layout_remarks, "field 'layoutRemarks'", RelativeLayout.class);
    // For a view that is both a field and a click target, the lookup and the cast are split so the
    // uncast View can be stored for unbind and given its listener.
    view = Utils.findRequiredView(source, R.id.textViewCameraCapture, "field 'retryTextView' and method 'registerManualAction'");
    target.retryTextView = Utils.castView(view, R.id.textViewCameraCapture, "field 'retryTextView'", TextView.class);
    viewCameraCapture = view;
    // DebouncingOnClickListener ignores clicks on any debounced view until a reset posted to the
    // main thread has run, so a rapid double tap reaches registerManualAction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.registerManualAction();
      }
    });
    target.viewGroupJobPopup = Utils.findRequiredViewAsType(source, R.id.job_popup_layout, "field 'viewGroupJobPopup'", ViewGroup.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.editText_EmployeeName, "field 'searchEditText' and method 'employeeNameChangeListener'");
    target.searchEditText = Utils.castView(view, R.id.editText_EmployeeName, "field 'searchEditText'", EditText.class);
    viewEmployeeName = view;
    // Only onTextChanged forwards, so employeeNameChangeListener runs on every edit of the field,
    // including text set from code; the other two callbacks do nothing.
    viewEmployeeNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.employeeNameChangeListener();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEmployeeNameTextWatcher);
    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.address_text_view, "field 'addressTextView'", AppCompatTextView.class);
    target.jobTextView = Utils.findRequiredViewAsType(source, R.id.job_text_view, "field 'jobTextView'", AppCompatTextView.class);
    target.topViewGroup = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topViewGroup'", ViewGroup.class);
    target.clockPopup = Utils.findRequiredViewAsType(source, R.id.clock_popup, "field 'clockPopup'", ViewGroup.class);
    // The four clock and break buttons follow the same pattern: a typed field on the activity, a
    // stored view here for unbind, and a debounced click forwarded to the matching activity
    // method.
    view = Utils.findRequiredView(source, R.id.clock_in_checkbox, "field 'clockInCheckBox' and method 'clockInButtonAction'");
    target.clockInCheckBox = Utils.castView(view, R.id.clock_in_checkbox, "field 'clockInCheckBox'", AppCompatButton.class);
    viewClockIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clockInButtonAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.clock_out_checkbox, "field 'clockOutCheckBox' and method 'clockOutButtonAction'");
    target.clockOutCheckBox = Utils.castView(view, R.id.clock_out_checkbox, "field 'clockOutCheckBox'", AppCompatButton.class);
    viewClockOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clockOutButtonAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.break_in_checkbox, "field 'breakInCheckBox' and method 'breakInButtonAction'");
    target.breakInCheckBox = Utils.castView(view, R.id.break_in_checkbox, "field 'breakInCheckBox'", AppCompatButton.class);
    viewBreakIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.breakInButtonAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.break_out_checkbox, "field 'breakOutCheckBox' and method 'breakOutButtonAction'");
    target.breakOutCheckBox = Utils.castView(view, R.id.break_out_checkbox, "field 'breakOutCheckBox'", AppCompatButton.class);
    viewBreakOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.breakOutButtonAction();
      }
    });
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", AppCompatTextView.class);
    // Assigned as a plain View because no cast type is given for this field.
    target.cameraFaceLimitView = Utils.findRequiredView(source, R.id.camera_face_limit_view, "field 'cameraFaceLimitView'");
    // These three views have click handlers but no field on the activity, so only the fields of
    // this binding hold them.
    view = Utils.findRequiredView(source, R.id.layoutCamera, "method 'cameraButtonAction'");
    viewCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cameraButtonAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_button, "method 'saveButtonAction'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveButtonAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_button, "method 'changeButtonAction'");
    viewChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeButtonAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before clearing it, so the field nulling below still reaches the
    // activity while this binding no longer references it.
    ClockInActivity target = this.target;
    // A second unbind finds target null and throws, which also keeps the listener removals below
    // from running on view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's reference to every view assigned in the constructor.
    target.remarksEditText = null;
    target.employeeNameTextView = null;
    target.companyNameTextView = null;
    target.attendanceIDTextView = null;
    target.imageView = null;
    target.spinner = null;
    target.buttonClockMyTime = null;
    target.frameLayout = null;
    target.cameraTopView = null;
    target.relativeLayout = null;
    target.employeeNameLayout = null;
    target.changeAttendanceIdLayout = null;
    target.layoutCamera = null;
    target.layoutJob = null;
    target.layoutRemarks = null;
    target.retryTextView = null;
    target.viewGroupJobPopup = null;
    target.recyclerView = null;
    target.searchEditText = null;
    target.addressTextView = null;
    target.jobTextView = null;
    target.topViewGroup = null;
    target.clockPopup = null;
    target.clockInCheckBox = null;
    target.clockOutCheckBox = null;
    target.breakInCheckBox = null;
    target.breakOutCheckBox = null;
    target.titleTextView = null;
    target.cameraFaceLimitView = null;

    // Each listener is removed before its view reference is dropped; a view still holding one
    // would keep calling the activity's handlers after unbind.
    viewCameraCapture.setOnClickListener(null);
    viewCameraCapture = null;
    ((TextView) viewEmployeeName).removeTextChangedListener(viewEmployeeNameTextWatcher);
    // The watcher is removed by the same instance that was added, and only then are both
    // references cleared.
    viewEmployeeNameTextWatcher = null;
    viewEmployeeName = null;
    viewClockIn.setOnClickListener(null);
    viewClockIn = null;
    viewClockOut.setOnClickListener(null);
    viewClockOut = null;
    viewBreakIn.setOnClickListener(null);
    viewBreakIn = null;
    viewBreakOut.setOnClickListener(null);
    viewBreakOut = null;
    viewCamera.setOnClickListener(null);
    viewCamera = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewChange.setOnClickListener(null);
    viewChange = null;
  }
}
