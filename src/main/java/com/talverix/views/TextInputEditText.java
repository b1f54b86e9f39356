/*
 * EditText subclass that shows a required-field error in its enclosing Material TextInputLayout.
 * The two attribute constructors read an error message from the TextInputEditText styleable. On
 * every text change, empty text sets that message as the layout's error and marks the field
 * selected. Non-empty text clears and disables the error. Without a configured message, the field
 * is only deselected and the layout is left alone.
 */
package com.talverix.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.talverix.R;

public class TextInputEditText extends com.google.android.material.textfield.TextInputEditText {
    public String errorMessage;

    public TextInputEditText(Context context) {
        super(context);
    }

    private void readFontAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Font);
            a.getInt(0, 0);
            a.recycle();
        }
    }

    /**
     * Initialisation method for values passed in layout
     **/
    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextInputEditText);
        errorMessage = a.getString(0);
        a.recycle();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // Fields built with the context-only constructor never read attributes, so they always
        // take this branch.
        if (errorMessage == null) {
            setSelected(false);
            return;
        }

        // The layout is found through getParentForAccessibility; if that parent is not a
        // TextInputLayout, neither the error nor the selected state changes.
        if (getParentForAccessibility() instanceof com.google.android.material.textfield.TextInputLayout) {
            // String.valueOf turns null text into "null", which is non-empty, so null text clears
            // the error.
            if (String.valueOf(text).isEmpty()) {
                ((com.google.android.material.textfield.TextInputLayout) getParentForAccessibility()).setError(errorMessage);
                this.setSelected(true);
            } else {
                ((com.google.android.material.textfield.TextInputLayout) getParentForAccessibility()).setError(null);
                ((com.google.android.material.textfield.TextInputLayout) getParentForAccessibility()).setErrorEnabled(false);
                this.setSelected(false);
            }
        }
    }

    public TextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        readFontAttributes(context, attrs);
    }

    public TextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        readFontAttributes(context, attrs);

    }
}
