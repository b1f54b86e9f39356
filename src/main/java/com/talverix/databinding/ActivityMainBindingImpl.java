/*
 * Keeps the face rectangle view in step with a DetectionResult. setResult registers the result as
 * observed field 0, sets flag 0x1 and asks for a rebind. After that, changes the result reports
 * for its edges or hasFace reach onFieldChange, which sets 0x2, and invalidateAll sets 0x4.
 * executeBindings, run later by the framework, takes and clears the flags under the object's lock
 * and redraws once for whatever was dirty.
 */
package com.talverix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mv.livebodyexample.DetectionResult;
import com.talverix.BR;
import com.talverix.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Indexes 1 to 3 are the slots of the bindings array that the constructor reads, and slot
        // 0 is the root: four slots, matching the 4 passed to mapBindings.
        sViewsWithIds.put(R.id.surface, 1);
        sViewsWithIds.put(R.id.rect_view, 2);
        sViewsWithIds.put(R.id.scan, 3);
    }
    @NonNull
    public final View mboundView0;

    public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed fields; slot 0 is the result.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (android.view.SurfaceView) bindings[1]
            );
        this.mboundView0 = (android.view.View) bindings[0];
        // Clears the layout marker tag that mapBindings read from the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, because 0x4 alone is enough: executeBindings redraws
                // for any of the three bits.
                mDirtyFlags = 0x4L;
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
        if (BR.result == variableId) {
            setResult((DetectionResult) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setResult(@Nullable DetectionResult Result) {
        // Stops listening to the previous result and listens to the new one, so the new result's
        // later setter calls reach onFieldChange; a null stops listening.
        updateRegistration(0, Result);
        this.mResult = Result;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.result);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Confidence and threshold changes are ignored because the rectangle does not show them.
        // BR._all is what notifyChange sends. Returning true makes the framework schedule a
        // rebind.
        if (localFieldId == 0 && (fieldId == BR._all || fieldId == BR.left || fieldId == BR.top
                || fieldId == BR.right || fieldId == BR.bottom || fieldId == BR.hasFace)) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * The face rectangle covers the result's box while it has a face, and hides otherwise.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DetectionResult result = mResult;
        // 0x7 covers all three flags, so a new result, a changed box or a full invalidation each
        // redraw.
        if ((dirtyFlags & 0x7L) != 0) {
            // A null result hides the rectangle, just as a result without a face does.
            boolean hasFace = result != null && result.getHasFace();
            // INVISIBLE rather than GONE keeps the view in the layout, so its last size and
            // position stay in place.
            this.rectView.setVisibility(hasFace ? View.VISIBLE : View.INVISIBLE);
            if (hasFace) {
                ViewGroup.LayoutParams params = this.rectView.getLayoutParams();
                if (params != null) {
                    // Example: left 10, top 20, right 110, bottom 140 gives width 100 and height
                    // 120, placed at x 10 and y 20.
                    params.width = result.getRight() - result.getLeft();
                    params.height = result.getBottom() - result.getTop();
                    this.rectView.setLayoutParams(params);
                }
                // setX and setY set the view's visual left and top within its parent, in pixels.
                this.rectView.setX(result.getLeft());
                this.rectView.setY(result.getTop());
            }
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): result
        flag 1 (0x2L): result's box or hasFace
        flag 2 (0x4L): null
    flag mapping end*/
}
