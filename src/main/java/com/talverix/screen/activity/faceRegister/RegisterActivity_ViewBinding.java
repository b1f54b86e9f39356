/*
 * Looks up the views the RegisterActivity screen needs from a root view, stores them in the
 * activity's fields, and attaches debounced click listeners that forward taps to activity methods.
 * The constructor does every lookup and every listener at once, so the layout must already be in
 * place when it runs. The eight View fields keep the clicked views so that unbind can detach their
 * listeners later. unbind clears the activity's view fields and listeners, and it works only once,
 * because the first call sets target to null and a second call then throws.
 */
package com.talverix.screen.activity.faceRegister;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talverix.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  public RegisterActivity target;

  /**
   * Kept only so unbind can remove the listener from this view; the same holds for each of the
   * other View fields below.
   */
  public View searchButtonView;

  public View registerButtonView;

  public View faceLayoutCameraView;

  public View employeeNameLayoutView;

  public View cameraCaptureView;

  public View closeButtonView;

  public View registeredUserButtonView;

  public View downloadUserButtonView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the search root, so each id is looked up in the activity's
    // whole view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted text names the field in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.supervisorHint = Utils.findRequiredViewAsType(source, R.id.supervisor_hint_text, "field 'supervisorHint'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressBar'", ProgressBar.class);
    // A clickable view is fetched once as a plain View and then cast for the field, so one
    // reference serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.search_button, "field 'searchButton' and method 'searchButtonAction'");
    target.searchButton = Utils.castView(view, R.id.search_button, "field 'searchButton'", ImageButton.class);
    searchButtonView = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap
    // calls searchButtonAction once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.searchButtonAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_button, "field 'registerButton' and method 'registerButtonAction'");
    target.registerButton = Utils.castView(view, R.id.register_button, "field 'registerButton'", Button.class);
    registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.registerButtonAction();
      }
    });
    target.faceImageView = Utils.findRequiredViewAsType(source, R.id.face_user_imageView, "field 'faceImageView'", ImageView.class);
    target.employeeName = Utils.findRequiredViewAsType(source, R.id.textView_EmployeeName, "field 'employeeName'", TextView.class);
    target.employeeId = Utils.findRequiredViewAsType(source, R.id.textView_EmployeeId, "field 'employeeId'", TextView.class);
    target.employeeCodeEditText = Utils.findRequiredViewAsType(source, R.id.editText_EmployeeName, "field 'employeeCodeEditText'", EditText.class);
    // The camera layout is both a field and a click target; taps on it go to cameraButtonAction.
    view = Utils.findRequiredView(source, R.id.face_layoutCamera, "field 'faceRelativeLayout' and method 'cameraButtonAction'");
    target.faceRelativeLayout = Utils.castView(view, R.id.face_layoutCamera, "field 'faceRelativeLayout'", RelativeLayout.class);
    faceLayoutCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.cameraButtonAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.employee_name_layout, "field 'employeeNameLayout' and method 'employeeNameLayoutAction'");
    target.employeeNameLayout = Utils.castView(view, R.id.employee_name_layout, "field 'employeeNameLayout'", RelativeLayout.class);
    employeeNameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.employeeNameLayoutAction();
      }
    });
    target.employeeRecyclerView = Utils.findRequiredViewAsType(source, R.id.employee_recycler_view, "field 'employeeRecyclerView'", RecyclerView.class);
    target.faceChildRelativeLayout = Utils.findRequiredViewAsType(source, R.id.face_child_layoutCamera, "field 'faceChildRelativeLayout'", RelativeLayout.class);
    target.faceDeleteTextView = Utils.findRequiredViewAsType(source, R.id.face_delete_hint_textView, "field 'faceDeleteTextView'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.layoutCameraPreview, "field 'relativeLayout'", RelativeLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.camera_preview, "field 'frameLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.textViewCameraCapture, "field 'registerTextView' and method 'registerAction'");
    target.registerTextView = Utils.castView(view, R.id.textViewCameraCapture, "field 'registerTextView'", TextView.class);
    cameraCaptureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.registerAction();
      }
    });
    // cameraFaceLimitView is stored as a plain View with no cast, so any view type at that id is
    // accepted.
    target.cameraFaceLimitView = Utils.findRequiredView(source, R.id.camera_face_limit_view, "field 'cameraFaceLimitView'");
    target.cameraImageView = Utils.findRequiredViewAsType(source, R.id.camera_imageView, "field 'cameraImageView'", ImageView.class);
    target.multipleFaceRecyclerView = Utils.findRequiredViewAsType(source, R.id.attachment_recycler_view, "field 'multipleFaceRecyclerView'", RecyclerView.class);
    target.tabTextView = Utils.findRequiredViewAsType(source, R.id.tap_text_view, "field 'tabTextView'", TextView.class);
    // The close, registered-user and download buttons bind only a click method and no activity
    // field, so only the View fields here hold them.
    view = Utils.findRequiredView(source, R.id.closeButton, "method 'employeeNameLayoutActions'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.employeeNameLayoutActions();
      }
    });
    view = Utils.findRequiredView(source, R.id.registered_user_button, "method 'getRegisteredUserDetails'");
    registeredUserButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getRegisteredUserDetails();
      }
    });
    view = Utils.findRequiredView(source, R.id.download_user_button, "method 'downloadTemplate'");
    downloadUserButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.downloadTemplate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Guards against a double unbind: the first call nulls target, so any later call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the activity's view references lets the views be collected even if the activity
    // instance outlives its layout.
    target.toolbar = null;
    target.supervisorHint = null;
    target.progressBar = null;
    target.searchButton = null;
    target.registerButton = null;
    target.faceImageView = null;
    target.employeeName = null;
    target.employeeId = null;
    target.employeeCodeEditText = null;
    target.faceRelativeLayout = null;
    target.employeeNameLayout = null;
    target.employeeRecyclerView = null;
    target.faceChildRelativeLayout = null;
    target.faceDeleteTextView = null;
    target.relativeLayout = null;
    target.frameLayout = null;
    target.registerTextView = null;
    target.cameraFaceLimitView = null;
    target.cameraImageView = null;
    target.multipleFaceRecyclerView = null;
    target.tabTextView = null;

    // Each listener is detached before its reference is dropped, because the listeners hold the
    // activity as target and would otherwise keep it reachable from the views.
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
    faceLayoutCameraView.setOnClickListener(null);
    faceLayoutCameraView = null;
    employeeNameLayoutView.setOnClickListener(null);
    employeeNameLayoutView = null;
    cameraCaptureView.setOnClickListener(null);
    cameraCaptureView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    registeredUserButtonView.setOnClickListener(null);
    registeredUserButtonView = null;
    downloadUserButtonView.setOnClickListener(null);
    downloadUserButtonView = null;
  }
}
