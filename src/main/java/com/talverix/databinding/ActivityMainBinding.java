/*
 * Declares the typed view fields and the result variable of the activity_main binding; the
 * subclass ActivityMainBindingImpl does the wiring and drawing. Every bind and inflate overload
 * ends in ViewDataBinding.bind or inflateInternal with R.layout.activity_main, which picks the
 * implementation through the data binding mapper, and casts the result to this type. Overloads
 * without a component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.talverix.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mv.livebodyexample.DetectionResult;
import com.talverix.R;

/**
 * Base binding for R.layout.activity_main: the camera surface, the face rectangle drawn from the
 * result variable, and the scan line.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {

    /**
     * Sized and positioned in ActivityMainBindingImpl.executeBindings from the result's box.
     */
    @NonNull
    public final View rectView;

    @NonNull
    public final View scan;

    @NonNull
    public final SurfaceView surface;

    /**
     * Written by setResult in the subclass, which also subscribes to the object's property
     * changes. getResult only reads it.
     */
    @Bindable
    protected DetectionResult mResult;

    public ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View rectView, View scan, SurfaceView surface) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rectView = rectView;
        this.scan = scan;
        this.surface = surface;
    }

    /**
     * Implemented to store the result, listen to its changes and schedule a rebind.
     */
    public abstract void setResult(@Nullable DetectionResult result);

    @Nullable
    public DetectionResult getResult() {
        return mResult;
    }

    /**
     * For a view already inflated from activity_main.
     */
    public static ActivityMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root and attachToRoot behave as in LayoutInflater.inflate: with attachToRoot false, root
        // only supplies layout params.
        return (ActivityMainBinding)inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return (ActivityMainBinding)inflateInternal(inflater, R.layout.activity_main, null, false, component);
    }
}
