/*
 * setT stores the value, sets dirty flag 0x1 and requests a rebind; invalidateAll sets 0x2.
 * executeBindings later takes and clears the flags under the object's lock and writes t into the
 * input. There are no observed fields, so onFieldChange always answers false, and only setT or
 * invalidateAll cause a redraw.
 */
package com.talverix.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talverix.BR;
import com.talverix.R;

public class DialogSetThresholdBindingImpl extends DialogSetThresholdBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 of the two-slot bindings array holds the input; slot 0 is the root.
        sViewsWithIds.put(R.id.input, 1);
    }
    @NonNull
    public final View mboundView0;

    public DialogSetThresholdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public DialogSetThresholdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields, because t is a plain value.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[1]
            );
        this.mboundView0 = (android.view.View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone triggers a redraw, since executeBindings tests 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.t == variableId) {
            // The cast throws ClassCastException if a non-Float is passed for t.
            setT((Float) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setT(@Nullable Float T) {
        this.mT = T;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.t);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The input shows t as text.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Float t = mT;
        if ((dirtyFlags & 0x3L) != 0) {
            // Each rebind replaces whatever the user typed. Example: t = 0.915f gives the text
            // "0.915". Float.toString writes very small values in E notation, such as 1.0E-4.
            this.input.setText(t == null ? null : String.valueOf(t));
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): t
        flag 1 (0x2L): null
    flag mapping end*/
}
