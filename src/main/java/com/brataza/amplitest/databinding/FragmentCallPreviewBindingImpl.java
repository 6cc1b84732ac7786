/*
 * Concrete binding for fragment_call_preview; it locates the views and passes them to the parent,
 * but binds no values. The constructor maps eleven array slots, clears the root's tag, stores this
 * binding on the root and requests one pass. Because there are no variables, executeBindings only
 * clears the dirty flags, and that pass ends the pending state that hasPendingBindings reports.
 */
package com.brataza.amplitest.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brataza.amplitest.R;

public class FragmentCallPreviewBindingImpl extends FragmentCallPreviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 holds the root LinearLayout; slots 1 to 10 are these ids, and the constructor
        // reads each one back into its matching argument.
        sViewsWithIds.put(R.id.callPreviewLabel, 1);
        sViewsWithIds.put(R.id.closeLocalPreviewButton, 2);
        sViewsWithIds.put(R.id.localRendererView, 3);
        sViewsWithIds.put(R.id.placeholderFakeView, 4);
        sViewsWithIds.put(R.id.previewHiddenCamLabel, 5);
        sViewsWithIds.put(R.id.microphonePreviewButton, 6);
        sViewsWithIds.put(R.id.micPreviewStatusLabel, 7);
        sViewsWithIds.put(R.id.cameraPreviewButton, 8);
        sViewsWithIds.put(R.id.camPreviewStatusLabel, 9);
        sViewsWithIds.put(R.id.previewJoinTheRoomButton, 10);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentCallPreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the size of the bindings array, covering slots 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentCallPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 0 declares no observed local fields for ViewDataBinding to track.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (com.torririx.oce.OCERendererView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[10]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag; setRootTag then stores this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 0 exists here, the catch-all flag.
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to write to the views, so a pass only clears the flags. After it,
        // hasPendingBindings returns false until invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
