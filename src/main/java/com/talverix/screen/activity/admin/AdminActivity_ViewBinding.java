/*
 * Looks up every widget of the admin screen inside a root view, stores each one in a field of the
 * given AdminActivity, and wires click handlers on eleven views to the activity's action methods
 * through DebouncingOnClickListener. The one-argument constructor passes the window's decor view
 * as the root, and the two-argument constructor does all the lookups in a fixed order. Each
 * clickable view is also kept in a field of this binding so that unbind() can later detach its
 * listener. unbind() clears the activity's widget fields and these view fields, and it may be
 * called only once per binding.
 */
package com.talverix.screen.activity.admin;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talverix.R;

/**
 * Admin Activity UI Process
 */

public class AdminActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields receive the views. unbind() sets it to null, and that null is how a
   * second unbind() is detected.
   */
  public AdminActivity target;

  /**
   * Clickable views are held here as well as in the activity so unbind() can remove each listener
   * after the activity's own fields are cleared; the info view is held only here.
   */
  public View jobButtonView;

  public View registerButtonView;

  public View syncTemplateButtonView;

  public View registeredUserButtonView;

  public View cameraCaptureView;

  public View syncAttendanceButtonView;

  public View logoutButtonView;

  public View syncAttendanceServerButtonView;

  /**
   * directClockInLay and directClockInButton both call directClockInAttendance, so a tap on either
   * the layout or the button starts the same action.
   */
  public View directClockInLayView;

  public View directClockInButtonView;

  public View infoButtonView;

  @UiThread
  public AdminActivity_ViewBinding(AdminActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found. The content layout must already be set, or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdminActivity_ViewBinding(final AdminActivity target, View source) {
    this.target = target;

    // Every lookup here is required. If an id is missing from source, or the view is not of the
    // given class, the call throws and binding stops; the quoted string names the field in that
    // error.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.multi_face_match_radio_group, "field 'radioGroup'", RadioGroup.class);
    target.radioShowEmployeeCode = Utils.findRequiredViewAsType(source, R.id.radio_show_employee_code, "field 'radioShowEmployeeCode'", RadioButton.class);
    target.radioShowEmployeeName = Utils.findRequiredViewAsType(source, R.id.radio_show_employee_name, "field 'radioShowEmployeeName'", RadioButton.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // For a clickable field the view is found once, cast into the activity's field, kept in this
    // binding's field for unbind(), and then given a listener. The same four steps repeat for each
    // button below.
    View view = Utils.findRequiredView(source, R.id.job_button, "field 'jobButton' and method 'jobButtonAction'");
    target.jobButton = Utils.castView(view, R.id.job_button, "field 'jobButton'", Button.class);
    jobButtonView = view;
    // DebouncingOnClickListener ignores a repeated click until the main thread has handled the
    // first one, so a quick double tap calls jobButtonAction only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jobButtonAction();
      }
    });
    target.supervisorHint = Utils.findRequiredViewAsType(source, R.id.supervisor_hint_text, "field 'supervisorHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.register_button, "field 'registerButton' and method 'registerButtonAction'");
    target.registerButton = Utils.castView(view, R.id.register_button, "field 'registerButton'", Button.class);
    registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerButtonAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.sync_template_button, "field 'syncButton' and method 'downloadTemplate'");
    target.syncButton = Utils.castView(view, R.id.sync_template_button, "field 'syncButton'", Button.class);
    syncTemplateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadTemplate();
      }
    });
    // The view with id registered_user_button is stored in the field deleteButton, and its click
    // calls getRegisteredUserDetails.
    view = Utils.findRequiredView(source, R.id.registered_user_button, "field 'deleteButton' and method 'getRegisteredUserDetails'");
    target.deleteButton = Utils.castView(view, R.id.registered_user_button, "field 'deleteButton'", Button.class);
    registeredUserButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getRegisteredUserDetails();
      }
    });
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.layoutCameraPreview, "field 'relativeLayout'", RelativeLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.camera_preview, "field 'frameLayout'", FrameLayout.class);
    // A TextView, not a Button, carries the click that calls registerAction. The view is kept in
    // cameraCaptureView for unbind().
    view = Utils.findRequiredView(source, R.id.textViewCameraCapture, "field 'registerTextView' and method 'registerAction'");
    target.registerTextView = Utils.castView(view, R.id.textViewCameraCapture, "field 'registerTextView'", TextView.class);
    cameraCaptureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.sync_attendance_button, "field 'attendanceSyncButton' and method 'syncAttendance'");
    target.attendanceSyncButton = Utils.castView(view, R.id.sync_attendance_button, "field 'attendanceSyncButton'", Button.class);
    syncAttendanceButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.syncAttendance();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_button, "field 'logoutButton' and method 'logoutAction'");
    target.logoutButton = Utils.castView(view, R.id.logout_button, "field 'logoutButton'", Button.class);
    logoutButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logoutAction();
      }
    });
    target.deviceNumberTextView = Utils.findRequiredViewAsType(source, R.id.device_number_textview, "field 'deviceNumberTextView'", AppCompatTextView.class);
    target.appVersionTextView = Utils.findRequiredViewAsType(source, R.id.app_version_textview, "field 'appVersionTextView'", AppCompatTextView.class);
    // Bound as a plain View, so no cast or type check is made for this field.
    target.cameraFaceLimitView = Utils.findRequiredView(source, R.id.camera_face_limit_view, "field 'cameraFaceLimitView'");
    target.progressTextView = Utils.findRequiredViewAsType(source, R.id.download_progress_textView, "field 'progressTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sync_attendance_to_server_button, "field 'syncAttendanceServerButton' and method 'syncAttendanceServerAction'");
    target.syncAttendanceServerButton = Utils.castView(view, R.id.sync_attendance_to_server_button, "field 'syncAttendanceServerButton'", Button.class);
    syncAttendanceServerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.syncAttendanceServerAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.direct_clock_lay, "field 'directClockInLay' and method 'directClockInAttendance'");
    target.directClockInLay = Utils.castView(view, R.id.direct_clock_lay, "field 'directClockInLay'", LinearLayout.class);
    directClockInLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.directClockInAttendance();
      }
    });
    // Second click target for the same handler as directClockInLay, bound to a Button inside or
    // beside that layout.
    view = Utils.findRequiredView(source, R.id.direct_clockin_button, "field 'directClockInBtn' and method 'directClockInAttendance'");
    target.directClockInBtn = Utils.castView(view, R.id.direct_clockin_button, "field 'directClockInBtn'", Button.class);
    directClockInButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.directClockInAttendance();
      }
    });
    // The field clockInSpinner is bound and typed as a TextView.
    target.clockInSpinner = Utils.findRequiredViewAsType(source, R.id.direct_clockin_textview, "field 'clockInSpinner'", TextView.class);
    target.autoFaceRegisterLayout = Utils.findRequiredViewAsType(source, R.id.auto_register_Layout, "field 'autoFaceRegisterLayout'", RelativeLayout.class);
    target.autoFaceRegisterTextView = Utils.findRequiredViewAsType(source, R.id.auto_register_face_textView, "field 'autoFaceRegisterTextView'", TextView.class);
    target.autoFaceRegisterButton = Utils.findRequiredViewAsType(source, R.id.auto_register_face_switch, "field 'autoFaceRegisterButton'", Switch.class);
    target.high_precision_button = Utils.findRequiredViewAsType(source, R.id.high_precision_button, "field 'high_precision_button'", TextView.class);
    target.precisionLayout = Utils.findRequiredViewAsType(source, R.id.precision_layout, "field 'precisionLayout'", RelativeLayout.class);
    target.precision_switch = Utils.findRequiredViewAsType(source, R.id.precision_switch, "field 'precision_switch'", SwitchCompat.class);
    // The info button has no activity field, so its error text names only the method and no cast
    // is done. Only this binding keeps a reference to it.
    view = Utils.findRequiredView(source, R.id.info_button, "method 'infoButtonAction'");
    infoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.infoButtonAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second unbind() throw
    // IllegalStateException instead of clearing the views twice.
    AdminActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's widget fields drops its references to the view tree, so the activity
    // no longer holds the views after unbinding.
    target.radioGroup = null;
    target.radioShowEmployeeCode = null;
    target.radioShowEmployeeName = null;
    target.toolbar = null;
    target.jobButton = null;
    target.supervisorHint = null;
    target.registerButton = null;
    target.syncButton = null;
    target.deleteButton = null;
    target.relativeLayout = null;
    target.frameLayout = null;
    target.registerTextView = null;
    target.attendanceSyncButton = null;
    target.logoutButton = null;
    target.deviceNumberTextView = null;
    target.appVersionTextView = null;
    target.cameraFaceLimitView = null;
    target.progressTextView = null;
    target.syncAttendanceServerButton = null;
    target.directClockInLay = null;
    target.directClockInBtn = null;
    target.clockInSpinner = null;
    target.autoFaceRegisterLayout = null;
    target.autoFaceRegisterTextView = null;
    target.autoFaceRegisterButton = null;
    target.high_precision_button = null;
    target.precisionLayout = null;
    target.precision_switch = null;

    // Each listener captures the activity as target, so listeners are removed before the view
    // references are dropped; otherwise a view that outlives the binding would still call into the
    // activity.
    jobButtonView.setOnClickListener(null);
    jobButtonView = null;
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
    syncTemplateButtonView.setOnClickListener(null);
    syncTemplateButtonView = null;
    registeredUserButtonView.setOnClickListener(null);
    registeredUserButtonView = null;
    cameraCaptureView.setOnClickListener(null);
    cameraCaptureView = null;
    syncAttendanceButtonView.setOnClickListener(null);
    syncAttendanceButtonView = null;
    logoutButtonView.setOnClickListener(null);
    logoutButtonView = null;
    syncAttendanceServerButtonView.setOnClickListener(null);
    syncAttendanceServerButtonView = null;
    directClockInLayView.setOnClickListener(null);
    directClockInLayView = null;
    directClockInButtonView.setOnClickListener(null);
    directClockInButtonView = null;
    infoButtonView.setOnClickListener(null);
    infoButtonView = null;
  }
}
