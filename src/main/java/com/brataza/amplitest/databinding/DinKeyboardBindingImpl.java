/*
 * Concrete binding for the keyboard layout: it finds the 30 id'd views in one pass and passes
 * them, plus the root, to the parent constructor in that class's alphabetical parameter order. The
 * static map gives each id an array index that follows the layout's order, so the constructor's
 * argument list is the only place where names meet indices. No variables are declared, so the
 * dirty-flag handling only tracks the full-invalidate bit 0x1. executeBindings clears that bit and
 * writes nothing, which means this binding never changes a view by itself.
 */
package com.brataza.amplitest.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brataza.amplitest.R;

public class DinKeyboardBindingImpl extends DinKeyboardBinding {

    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Indices 1 to 30 follow the layout's order; index 0 is left for the root container, which
        // has no entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.dinPushToTalk, 1);
        sViewsWithIds.put(R.id.dinProgressBar, 2);
        sViewsWithIds.put(R.id.dinProgressTextView, 3);
        sViewsWithIds.put(R.id.dinKeyboardHeader, 4);
        sViewsWithIds.put(R.id.firstDigitContainer, 5);
        sViewsWithIds.put(R.id.firstEnteredDigit, 6);
        sViewsWithIds.put(R.id.secondDigitContainer, 7);
        sViewsWithIds.put(R.id.secondEnteredDigit, 8);
        sViewsWithIds.put(R.id.thirdDigitContainer, 9);
        sViewsWithIds.put(R.id.thirdEnteredDigit, 10);
        sViewsWithIds.put(R.id.hintTextView, 11);
        sViewsWithIds.put(R.id.firstRow, 12);
        sViewsWithIds.put(R.id.dinOne, 13);
        sViewsWithIds.put(R.id.dinTwo, 14);
        sViewsWithIds.put(R.id.dinThree, 15);
        sViewsWithIds.put(R.id.firstRowDivider, 16);
        sViewsWithIds.put(R.id.secondRow, 17);
        sViewsWithIds.put(R.id.dinFour, 18);
        sViewsWithIds.put(R.id.dinFive, 19);
        sViewsWithIds.put(R.id.dinSix, 20);
        sViewsWithIds.put(R.id.secondDivider, 21);
        sViewsWithIds.put(R.id.thirdRow, 22);
        sViewsWithIds.put(R.id.dinSeven, 23);
        sViewsWithIds.put(R.id.dinEight, 24);
        sViewsWithIds.put(R.id.dinNine, 25);
        sViewsWithIds.put(R.id.thirdDivider, 26);
        sViewsWithIds.put(R.id.fourthRow, 27);
        sViewsWithIds.put(R.id.delDINButton, 28);
        sViewsWithIds.put(R.id.dinZero, 29);
        sViewsWithIds.put(R.id.okDINButton, 30);
    }

    public DinKeyboardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 slots: the root at 0 plus the 30 ids mapped above, whose highest index is 30.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    private DinKeyboardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument pairs a parent field with the index from the map. Example: the first
        // parameter, delDINButton, reads bindings[28], the index given to R.id.delDINButton, and
        // dinKeyboardContainer reads bindings[0], the root.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[28]
            , (com.google.android.material.button.MaterialButton) bindings[24]
            , (com.google.android.material.button.MaterialButton) bindings[19]
            , (com.google.android.material.button.MaterialButton) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[4]
            , (com.google.android.material.button.MaterialButton) bindings[25]
            , (com.google.android.material.button.MaterialButton) bindings[13]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[23]
            , (com.google.android.material.button.MaterialButton) bindings[20]
            , (com.google.android.material.button.MaterialButton) bindings[15]
            , (com.google.android.material.button.MaterialButton) bindings[14]
            , (com.google.android.material.button.MaterialButton) bindings[29]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[12]
            , (android.view.View) bindings[16]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.TextView) bindings[11]
            , (android.widget.Button) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.view.View) bindings[21]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.view.View) bindings[26]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[22]
            );
        // Only the root carried a mapping tag here; it is cleared before setRootTag records this
        // binding on the root.
        this.dinKeyboardContainer.setTag(null);
        setRootTag(root);
        // Called after all fields are set, so the first scheduled pass sees a complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 is enough because the layout has no variables to track
                // separately.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no variables declared, every id is reported as set although nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never mark the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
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
