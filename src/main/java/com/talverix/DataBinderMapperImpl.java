/*
 * Maps layout resource ids and root view tags to data binding classes for three layouts, and turns
 * the binding variable ids held in BR into their names. The static SparseIntArray turns an
 * R.layout id into a local index. That index picks which tag string the root view must carry
 * before the matching binding is built. getLayoutId runs the reverse path, from tag to layout id.
 * Lookups outside these tables give 0 or null, and collectDependencies lists the mappers of two
 * other modules.
 */
package com.talverix;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talverix.databinding.ActivityMainBindingImpl;
import com.talverix.databinding.DialogSetThresholdBindingImpl;
import com.talverix.databinding.FailureAlertBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_DIALOGSETTHRESHOLD = 2;

  private static final int LAYOUT_FAILUREALERT = 3;

  /**
   * Keys are R.layout ids and values are the local indexes 1 to 3; index 0 stays unused because
   * SparseIntArray.get returns 0 for a missing key.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_set_threshold, LAYOUT_DIALOGSETTHRESHOLD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.failure_alert, LAYOUT_FAILUREALERT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.dialog_set_threshold maps to 2, so the view's tag must equal
    // "layout/dialog_set_threshold_0" and a DialogSetThresholdBindingImpl is returned; a layout
    // not in the table maps to 0 and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSETTHRESHOLD: {
          if ("layout/dialog_set_threshold_0".equals(tag)) {
            return new DialogSetThresholdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_set_threshold is invalid. Received: " + tag);
        }
        case  LAYOUT_FAILUREALERT: {
          if ("layout/failure_alert_0".equals(tag)) {
            return new FailureAlertBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for failure_alert is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // No layout is listed in the switch below, so a known layout whose first view has a tag still
    // yields null; a missing tag throws first.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reverses the tag checks above: a known tag gives its R.layout id, and any other string gives
    // 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for an id outside 0 to 9.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.mv.engine.DataBinderMapperImpl());
    return result;
  }

  public abstract static class InnerBrLookup {
    /**
     * Each key and name matches a constant in BR.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(10);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "bottom");
      sKeys.put(2, "confidence");
      sKeys.put(3, "hasFace");
      sKeys.put(4, "left");
      sKeys.put(5, "result");
      sKeys.put(6, "right");
      sKeys.put(7, "t");
      sKeys.put(8, "threshold");
      sKeys.put(9, "top");
    }
  }

  public abstract static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_main_0", com.talverix.R.layout.activity_main);
      sKeys.put("layout/dialog_set_threshold_0", com.talverix.R.layout.dialog_set_threshold);
      sKeys.put("layout/failure_alert_0", com.talverix.R.layout.failure_alert);
    }
  }
}
