/*
 * Gives typed access to the four views of the failure_alert layout and creates that binding either
 * by inflating the layout or by binding a view that is already inflated. Each static factory
 * funnels into a ViewDataBinding helper with R.layout.failure_alert, passing either the default
 * component from DataBindingUtil or one the caller supplies, and casts the result to this type.
 */
package com.talverix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talverix.R;

public abstract class FailureAlertBinding extends ViewDataBinding {

    @NonNull
    public final ImageView clockinFailedImg;

    @NonNull
    public final TextView ok;

    @NonNull
    public final TextView textViewName;

    @NonNull
    public final TextView textViewTitle;

    /**
     * The views arrive already resolved from the layout and are stored once in final fields; the
     * local field count is handed to ViewDataBinding unchanged.
     */
    public FailureAlertBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView clockinFailedImg, TextView ok, TextView textViewName, TextView textViewTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clockinFailedImg = clockinFailedImg;
        this.ok = ok;
        this.textViewName = textViewName;
        this.textViewTitle = textViewTitle;
    }

    /**
     * Binds a view already inflated from failure_alert, using the default component from
     * DataBindingUtil.
     */
    public static FailureAlertBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FailureAlertBinding bind(@NonNull View view, @Nullable Object component) {
        return (FailureAlertBinding)bind(component, view, R.layout.failure_alert);
    }

    @NonNull
    public static FailureAlertBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot false the root only supplies layout parameters; with true the inflated
     * view is also added to it.
     */
    @NonNull
    public static FailureAlertBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FailureAlertBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FailureAlertBinding)inflateInternal(inflater, R.layout.failure_alert, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FailureAlertBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent and no attachment, so the returned root view is detached until
        // the caller adds it to a hierarchy.
        return (FailureAlertBinding)inflateInternal(inflater, R.layout.failure_alert, null, false, component);
    }
}
