/*
 * Connects HomeActivity's view fields and handler methods to the views of its layout through
 * ButterKnife. The constructor looks up each view by resource id under a root view and stores it
 * on the activity. It also attaches click listeners or text watchers that call back into the
 * activity, and keeps its own reference to every view that carries one. unbind undoes this exactly
 * once: it clears the activity's view fields, detaches each listener and drops the stored views.
 * The binding must be made after the layout is in place, on the UI thread, and unbound at most
 * once.
 */
package com.talverix.screen.activity.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talverix.R;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  public HomeActivity target;

  /**
   * Views that receive a listener are held here as well as on the activity, because unbind must
   * reach them after the activity's fields are cleared. The refresh, info and direct clock-in
   * views have no activity field at all.
   */
  public View clockInButtonView;

  public View registerButtonView;

  public View appLogoView;

  public View backButtonView;

  public View changeButtonView;

  public View saveButtonView;

  public View employeeNameView;

  /**
   * Kept so that unbind can pass this exact instance to removeTextChangedListener; a new watcher
   * would not match the registered one and would not be removed.
   */
  public TextWatcher employeeNameTextWatcher;

  public View cardNumberView;

  public TextWatcher cardNumberTextWatcher;

  public View forgetCardNumberView;

  public View clockInSpinnerView;

  public View invalidInfoView;

  public View refreshButtonView;

  public View infoButtonView;

  public View directClockInButtonView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run; otherwise
    // every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field on the activity and a listener registered here.
    View view;
    // findRequiredView throws if the id is absent from the layout, and puts the quoted field and
    // method names in its message; castView then throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.clock_in_button, "field 'linearLayout' and method 'clockInButtonAction'");
    target.linearLayout = Utils.castView(view, R.id.clock_in_button, "field 'linearLayout'", ImageView.class);
    clockInButtonView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before it re-enables itself, so
    // a quick double tap calls clockInButtonAction once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clockInButtonAction();
      }
    });
    // Views with no handler need only a typed lookup, which still fails at bind time on a missing
    // id or a wrong class.
    target.clockLay = Utils.findRequiredViewAsType(source, R.id.clockLay, "field 'clockLay'", LinearLayout.class);
    target.oneToOneLayout = Utils.findRequiredViewAsType(source, R.id.one_to_one_layout, "field 'oneToOneLayout'", LinearLayout.class);
    target.infoTextView = Utils.findRequiredViewAsType(source, R.id.info_text_view, "field 'infoTextView'", TextView.class);
    target.downloadCount = Utils.findRequiredViewAsType(source, R.id.download_count, "field 'downloadCount'", TextView.class);
    target.totalEmployee = Utils.findRequiredViewAsType(source, R.id.tot_emp_count, "field 'totalEmployee'", TextView.class);
    target.failedEmpCount = Utils.findRequiredViewAsType(source, R.id.failed_emp_count, "field 'failedEmpCount'", TextView.class);
    target.linCount = Utils.findRequiredViewAsType(source, R.id.lin_count, "field 'linCount'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.register_button, "field 'registerLayout' and method 'registerButtonAction'");
    target.registerLayout = Utils.castView(view, R.id.register_button, "field 'registerLayout'", ImageButton.class);
    registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.registerButtonAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.app_logo, "field 'appLogoImageView' and method 'appLogoClickAction'");
    target.appLogoImageView = Utils.castView(view, R.id.app_logo, "field 'appLogoImageView'", AppCompatImageView.class);
    appLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.appLogoClickAction();
      }
    });
    target.syncedTimeTextView = Utils.findRequiredViewAsType(source, R.id.synced_time, "field 'syncedTimeTextView'", TextView.class);
    target.lastSyncTextView = Utils.findRequiredViewAsType(source, R.id.last_sync_template_text_view, "field 'lastSyncTextView'", TextView.class);
    target.viewGroupJobPopup = Utils.findRequiredViewAsType(source, R.id.job_popup_layout, "field 'viewGroupJobPopup'", ViewGroup.class);
    target.cardNumberSearchLay = Utils.findRequiredViewAsType(source, R.id.card_num_search_layout, "field 'cardNumberSearchLay'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.back_button, "field 'backBtn' and method 'backBtnClick'");
    target.backBtn = Utils.castView(view, R.id.back_button, "field 'backBtn'", AppCompatButton.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backBtnClick();
      }
    });
    target.mainSearchRelativeLay = Utils.findRequiredViewAsType(source, R.id.main_lay, "field 'mainSearchRelativeLay'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.change_button, "field 'changeButton' and method 'showPopup'");
    target.changeButton = Utils.castView(view, R.id.change_button, "field 'changeButton'", AppCompatButton.class);
    changeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPopup();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.cardRecyclerview = Utils.findRequiredViewAsType(source, R.id.card_recycler_view, "field 'cardRecyclerview'", RecyclerView.class);
    target.noCardDataFound = Utils.findRequiredViewAsType(source, R.id.no_card_data, "field 'noCardDataFound'", TextView.class);
    view = Utils.findRequiredView(source, R.id.save_button, "field 'save_job_button' and method 'saveJobButtonClick'");
    target.save_job_button = Utils.castView(view, R.id.save_button, "field 'save_job_button'", AppCompatButton.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveJobButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.editText_EmployeeName, "field 'searchEditText' and method 'employeeNameChangeListener'");
    target.searchEditText = Utils.castView(view, R.id.editText_EmployeeName, "field 'searchEditText'", EditText.class);
    employeeNameView = view;
    // onTextChanged fires for every edit, including text set from code, so
    // employeeNameChangeListener runs once per change; the other two callbacks do nothing.
    employeeNameTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(employeeNameTextWatcher);
    view = Utils.findRequiredView(source, R.id.editText_cardnumber, "field 'cardNumberSearchEditText' and method 'cardNumberChangeListener'");
    target.cardNumberSearchEditText = Utils.castView(view, R.id.editText_cardnumber, "field 'cardNumberSearchEditText'", EditText.class);
    cardNumberView = view;
    // Uses the same pattern as the name field: each change to the card number text calls
    // cardNumberChangeListener on the activity.
    cardNumberTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.cardNumberChangeListener();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(cardNumberTextWatcher);
    target.jobTextView = Utils.findRequiredViewAsType(source, R.id.job_text_view, "field 'jobTextView'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.card_number_forget, "field 'forgetCardNumberText' and method 'showCardSearchLay'");
    target.forgetCardNumberText = Utils.castView(view, R.id.card_number_forget, "field 'forgetCardNumberText'", Button.class);
    forgetCardNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showCardSearchLay();
      }
    });
    target.jobLayout = Utils.findRequiredViewAsType(source, R.id.job_layout, "field 'jobLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.clockin_spinner, "field 'clockInSpinner' and method 'showClockSpinnerOnClick'");
    target.clockInSpinner = Utils.castView(view, R.id.clockin_spinner, "field 'clockInSpinner'", TextView.class);
    clockInSpinnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showClockSpinnerOnClick();
      }
    });
    // Unlike cardNumberSearchEditText above, this card number field gets no watcher; it is only
    // stored on the activity.
    target.cardNumberEditText = Utils.findRequiredViewAsType(source, R.id.card_num_directclock, "field 'cardNumberEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.invalid_info, "field 'invalidInfoBtn' and method 'showDownloadInfo'");
    target.invalidInfoBtn = Utils.castView(view, R.id.invalid_info, "field 'invalidInfoBtn'", TextView.class);
    invalidInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDownloadInfo();
      }
    });
    // Only a method is bound for the refresh, info and direct clock-in buttons, so the view is
    // kept here and is never assigned to the activity.
    view = Utils.findRequiredView(source, R.id.refresh_button, "method 'refreshButtonAction'");
    refreshButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refreshButtonAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.info_button, "method 'infoButtonAction'");
    infoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.infoButtonAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.directClkBtn, "method 'doDirectClockIn'");
    directClockInButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doDirectClockIn();
      }
    });
  }

  /**
   * Call at most once, on the UI thread like the constructor; a subclass that overrides this must
   * call super so the bindings here are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second call finds target already null and throws, so lifecycle code must not unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the remaining steps so the guard above already holds, while the
    // local copy is still used below.
    this.target = null;

    // Nulls every view field the constructor set, so after unbinding the activity holds no
    // reference into the layout.
    target.linearLayout = null;
    target.clockLay = null;
    target.oneToOneLayout = null;
    target.infoTextView = null;
    target.downloadCount = null;
    target.totalEmployee = null;
    target.failedEmpCount = null;
    target.linCount = null;
    target.registerLayout = null;
    target.appLogoImageView = null;
    target.syncedTimeTextView = null;
    target.lastSyncTextView = null;
    target.viewGroupJobPopup = null;
    target.cardNumberSearchLay = null;
    target.backBtn = null;
    target.mainSearchRelativeLay = null;
    target.changeButton = null;
    target.recyclerView = null;
    target.cardRecyclerview = null;
    target.noCardDataFound = null;
    target.save_job_button = null;
    target.searchEditText = null;
    target.cardNumberSearchEditText = null;
    target.jobTextView = null;
    target.forgetCardNumberText = null;
    target.jobLayout = null;
    target.clockInSpinner = null;
    target.cardNumberEditText = null;
    target.invalidInfoBtn = null;

    // Each anonymous listener holds the activity, so leaving it on a view would keep the activity
    // reachable; listeners are detached before the view references are dropped.
    clockInButtonView.setOnClickListener(null);
    clockInButtonView = null;
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
    appLogoView.setOnClickListener(null);
    appLogoView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    changeButtonView.setOnClickListener(null);
    changeButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    ((TextView) employeeNameView).removeTextChangedListener(employeeNameTextWatcher);
    // The watcher is cleared only after the removal just above, which needs this same instance.
    employeeNameTextWatcher = null;
    employeeNameView = null;
    ((TextView) cardNumberView).removeTextChangedListener(cardNumberTextWatcher);
    cardNumberTextWatcher = null;
    cardNumberView = null;
    forgetCardNumberView.setOnClickListener(null);
    forgetCardNumberView = null;
    clockInSpinnerView.setOnClickListener(null);
    clockInSpinnerView = null;
    invalidInfoView.setOnClickListener(null);
    invalidInfoView = null;
    refreshButtonView.setOnClickListener(null);
    refreshButtonView = null;
    infoButtonView.setOnClickListener(null);
    infoButtonView = null;
    directClockInButtonView.setOnClickListener(null);
    directClockInButtonView = null;
  }
}
