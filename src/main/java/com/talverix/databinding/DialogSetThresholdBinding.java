/*
 * Declares the typed EditText field and the nullable Float variable t of the dialog_set_threshold
 * binding; DialogSetThresholdBindingImpl stores t and writes it into the input. Every bind and
 * inflate overload ends in ViewDataBinding.bind or inflateInternal with
 * R.layout.dialog_set_threshold and casts the result to this type. Overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent().
 */
package com.talverix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talverix.R;

/**
 * Base binding for R.layout.dialog_set_threshold: the input that shows and takes the threshold t.
 */
public abstract class DialogSetThresholdBinding extends ViewDataBinding {

    @NonNull
    public final EditText input;

    /**
     * A boxed Float, so t can be null; a null t leaves the input without text.
     */
    @Bindable
    protected Float mT;

    public DialogSetThresholdBinding(Object _bindingComponent, View _root, int _localFieldCount,
        EditText input) {
        super(_bindingComponent, _root, _localFieldCount);
        this.input = input;
    }

    /**
     * Implemented to store t and schedule a rebind. Nothing is subscribed to, since a Float cannot
     * report changes.
     */
    public abstract void setT(@Nullable Float t);

    @Nullable
    public Float getT() {
        return mT;
    }

    public static DialogSetThresholdBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogSetThresholdBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogSetThresholdBinding)bind(component, view, R.layout.dialog_set_threshold);
    }

    @NonNull
    public static DialogSetThresholdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogSetThresholdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogSetThresholdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root only supplies layout params unless attachToRoot is true, as with
        // LayoutInflater.inflate.
        return (DialogSetThresholdBinding)inflateInternal(inflater, R.layout.dialog_set_threshold, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static DialogSetThresholdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return (DialogSetThresholdBinding)inflateInternal(inflater, R.layout.dialog_set_threshold, null, false, component);
    }
}
