/*
 * Wires an AntiSpoofFacialRecognition activity's views into its fields and routes their clicks and
 * text edits to its action methods, then undoes all of it in unbind. The constructor finds each
 * view by id under source. ButterKnife's Utils.findRequiredView throws when an id is missing, and
 * castView throws when a view has the wrong type; the quoted field or method name only appears in
 * that message. Views that carry listeners are also kept in this class's own fields so unbind can
 * detach them. unbind must come after the constructor and may run only once.
 */
package com.talverix.screen.activity.antispoof;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class AntiSpoofFacialRecognition_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, which uses null here to detect a second call.
   */
  public AntiSpoofFacialRecognition target;

  /**
   * This field and the other View fields below hold each listened-to view only so unbind can
   * remove its listener.
   */
  public View clockInView;

  public View clockOutView;

  public View breakInView;

  public View breakOutView;

  public View closeView;

  public View searchView;

  /**
   * Kept so unbind can remove this exact watcher instance; removeTextChangedListener matches by
   * instance, so a new watcher would not detach this one.
   */
  public TextWatcher searchTextWatcher;

  public View saveView;

  public View changeView;

  /**
   * Searches under the decor view, so setContentView must already have run, or every required
   * lookup throws.
   */
  @UiThread
  public AntiSpoofFacialRecognition_ViewBinding(AntiSpoofFacialRecognition target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source may be any view that contains all the listed ids. Every lookup either fills its field
   * or throws, so no bound field is left null.
   */
  @UiThread
  public AntiSpoofFacialRecognition_ViewBinding(final AntiSpoofFacialRecognition target,
      View source) {
    this.target = target;

    View view;
    target.clockPopup = Utils.findRequiredViewAsType(source, R.id.clock_popup, "field 'clockPopup'", ViewGroup.class);
    target.employeeListPopup = Utils.findRequiredViewAsType(source, R.id.employee_list_popup, "field 'employeeListPopup'", ViewGroup.class);
    // One lookup feeds both the field and the click handler; castView then checks the view is an
    // AppCompatButton.
    view = Utils.findRequiredView(source, R.id.clock_in_checkbox, "field 'clockInCheckBox' and method 'clockInButtonAction'");
    target.clockInCheckBox = Utils.castView(view, R.id.clock_in_checkbox, "field 'clockInCheckBox'", AppCompatButton.class);
    clockInView = view;
    // ButterKnife's debouncing flag is static, so a tap on any bound view ignores further taps on
    // all of them until the main looper runs the re-enable post.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clockInButtonAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.clock_out_checkbox, "field 'clockOutCheckBox' and method 'clockOutButtonAction'");
    target.clockOutCheckBox = Utils.castView(view, R.id.clock_out_checkbox, "field 'clockOutCheckBox'", AppCompatButton.class);
    clockOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clockOutButtonAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.break_in_checkbox, "field 'breakInCheckBox' and method 'breakInButtonAction'");
    target.breakInCheckBox = Utils.castView(view, R.id.break_in_checkbox, "field 'breakInCheckBox'", AppCompatButton.class);
    breakInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.breakInButtonAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.break_out_checkbox, "field 'breakOutCheckBox' and method 'breakOutButtonAction'");
    target.breakOutCheckBox = Utils.castView(view, R.id.break_out_checkbox, "field 'breakOutCheckBox'", AppCompatButton.class);
    breakOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.breakOutButtonAction();
      }
    });
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", AppCompatTextView.class);
    target.employeeRecyclerView = Utils.findRequiredViewAsType(source, R.id.employee_recycler_view, "field 'employeeRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.button_close, "field 'closeButton' and method 'closeButtonAction'");
    target.closeButton = Utils.castView(view, R.id.button_close, "field 'closeButton'", Button.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeButtonAction();
      }
    });
    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.address_text_view, "field 'addressTextView'", AppCompatTextView.class);
    target.jobTextView = Utils.findRequiredViewAsType(source, R.id.job_text_view, "field 'jobTextView'", AppCompatTextView.class);
    target.topViewGroup = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topViewGroup'", ViewGroup.class);
    target.viewGroupJobPopup = Utils.findRequiredViewAsType(source, R.id.job_popup_layout, "field 'viewGroupJobPopup'", ViewGroup.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The same EditText is both the searchEditText field and the source of the text-change
    // callback.
    view = Utils.findRequiredView(source, R.id.editText_EmployeeName, "field 'searchEditText' and method 'employeeNameChangeListener'");
    target.searchEditText = Utils.castView(view, R.id.editText_EmployeeName, "field 'searchEditText'", EditText.class);
    searchView = view;
    searchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Runs on every edit, including text set from code, since onTextChanged fires for any
        // change; the other two callbacks do nothing.
        target.employeeNameChangeListener();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(searchTextWatcher);
    target.mScannerView = Utils.findRequiredViewAsType(source, R.id.scanner, "field 'mScannerView'", ZXingScannerView.class);
    // save_button and change_button are bound for clicks only; the activity has no field for them,
    // so unbind clears no target field for these two.
    view = Utils.findRequiredView(source, R.id.save_button, "method 'saveButtonAction'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveButtonAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_button, "method 'changeButtonAction'");
    changeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeButtonAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local lets the field be nulled first, so a second unbind throws, while
    // this call still clears the activity's fields.
    AntiSpoofFacialRecognition target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clockPopup = null;
    target.employeeListPopup = null;
    target.clockInCheckBox = null;
    target.clockOutCheckBox = null;
    target.breakInCheckBox = null;
    target.breakOutCheckBox = null;
    target.titleTextView = null;
    target.employeeRecyclerView = null;
    target.closeButton = null;
    target.addressTextView = null;
    target.jobTextView = null;
    target.topViewGroup = null;
    target.viewGroupJobPopup = null;
    target.recyclerView = null;
    target.searchEditText = null;
    target.mScannerView = null;

    // Listeners are removed through the views saved in this class, because the target's fields
    // were all nulled just above.
    clockInView.setOnClickListener(null);
    clockInView = null;
    clockOutView.setOnClickListener(null);
    clockOutView = null;
    breakInView.setOnClickListener(null);
    breakInView = null;
    breakOutView.setOnClickListener(null);
    breakOutView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    ((TextView) searchView).removeTextChangedListener(searchTextWatcher);
    // Nulled only after removal, which needed this same instance.
    searchTextWatcher = null;
    searchView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    changeView.setOnClickListener(null);
    changeView = null;
  }
}
