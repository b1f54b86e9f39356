/*
 * Finds the activity's views, stores them in its fields and attaches the text and click listeners
 * that call back into the activity. The watcher and the save button are kept in fields so that
 * unbind can detach them and clear every reference. A binding can be unbound only once.
 */
package com.talverix.screen.activity.job;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talverix.R;

public class JobActivity_ViewBinding implements Unbinder {
  public JobActivity target;

  public View searchEditTextView;

  public TextWatcher searchTextWatcher;

  public View saveButtonView;

  @UiThread
  public JobActivity_ViewBinding(JobActivity target) {
    // Uses the window's decor view as the root for every lookup below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JobActivity_ViewBinding(final JobActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw when the id is missing from the layout, naming the field or
    // method in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.editText_EmployeeName, "field 'searchEditText' and method 'employeeNameChangeListener'");
    target.searchEditText = Utils.castView(view, R.id.editText_EmployeeName, "field 'searchEditText'", EditText.class);
    // Kept so that unbind can remove the same watcher from the same view.
    searchEditTextView = view;
    // Only onTextChanged forwards to the activity. The before and after callbacks do nothing.
    searchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.employeeNameChangeListener();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(searchTextWatcher);
    view = Utils.findRequiredView(source, R.id.save_button, "method 'saveButtonAction'");
    saveButtonView = view;
    // The debouncing listener drops a click that comes right after another one, so a double tap
    // opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveButtonAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JobActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.searchEditText = null;

    ((TextView) searchEditTextView).removeTextChangedListener(searchTextWatcher);
    searchTextWatcher = null;
    searchEditTextView = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
