/*
 * Binds the activity's views by id and wires the search button, then undoes both in unbind. The
 * constructor finds the search button, recycler view and edit text under the given root, failing
 * if any is missing or of the wrong type, and routes clicks to searchButtonAction. unbind clears
 * those fields and the listener, and can succeed only once.
 */
package com.talverix.screen.activity.template;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talverix.R;

public class TemplateEmployeeListActivity_ViewBinding implements Unbinder {
  public TemplateEmployeeListActivity target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  public View searchButtonView;

  @UiThread
  public TemplateEmployeeListActivity_ViewBinding(TemplateEmployeeListActivity target) {
    // This form uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TemplateEmployeeListActivity_ViewBinding(final TemplateEmployeeListActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search_button, "field 'searchButton' and method 'searchButtonAction'");
    target.searchButton = Utils.castView(view, R.id.search_button, "field 'searchButton'", ImageButton.class);
    searchButtonView = view;
    // The debouncing listener suppresses repeated clicks arriving in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchButtonAction();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.employeeCodeEditText = Utils.findRequiredViewAsType(source, R.id.editText_employeeName, "field 'employeeCodeEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateEmployeeListActivity target = this.target;
    // A second call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchButton = null;
    target.recyclerView = null;
    target.employeeCodeEditText = null;

    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
  }
}
