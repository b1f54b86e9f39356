/*
 * Subclass of the Material TextInputLayout that keeps its behavior. setError only delegates to the
 * superclass, and initAttributes, called from both attribute constructors, is final and empty, so
 * it does nothing.
 */
package com.talverix.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

public class TextInputLayout extends com.google.android.material.textfield.TextInputLayout {
    @Override
    public void setError(@Nullable CharSequence errorText) {
        super.setError(errorText);
    }

    public TextInputLayout(Context context) {
        super(context);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public TextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }
}
