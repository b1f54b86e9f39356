/*
 * ButterKnife binding that looks up the list and the search box under the given root view and
 * fails if either is missing. It also attaches a text watcher that forwards every change to
 * employeeNameChangeListener. unbind reverses this by nulling the target's fields and removing the
 * watcher, and it throws if it is called a second time.
 */
package com.talverix.screen.activity.RegisterHistory;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talverix.R;

public class RegisterHistoryActivity_ViewBinding implements Unbinder {
  public RegisterHistoryActivity target;

  public View employeeNameView;

  public TextWatcher employeeNameTextWatcher;

  @UiThread
  public RegisterHistoryActivity_ViewBinding(RegisterHistoryActivity target) {
    // The single-argument form uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterHistoryActivity_ViewBinding(final RegisterHistoryActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.editText_EmployeeName, "field 'employeeNameEditText' and method 'employeeNameChangeListener'");
    target.employeeNameEditText = Utils.castView(view, R.id.editText_EmployeeName, "field 'employeeNameEditText'", EditText.class);
    employeeNameView = view;
    // Only onTextChanged forwards to the activity; the before and after callbacks do nothing.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.employeeNameEditText = null;

    ((TextView) employeeNameView).removeTextChangedListener(employeeNameTextWatcher);
    employeeNameTextWatcher = null;
    employeeNameView = null;
  }
}
