/*
 * Provides the concrete binding for the video call layout. A static table maps each view id to a
 * slot number; the public constructor asks mapBindings to walk the view tree and fill an array of
 * 27 slots, then casts each slot into the matching field of FragmentVideoCallBinding. The layout
 * has no variables or observed fields, so the only state is a dirty flag word: invalidateAll sets
 * it and requests a rebind, and executeBindings clears it and runs pending bindings on any stub
 * that has already been inflated.
 */
package com.brataza.amplitest.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.brataza.amplitest.R;

public class FragmentVideoCallBindingImpl extends FragmentVideoCallBinding  {

    /**
     * Null because no included layouts are tracked for this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Keys are view ids and values are array slots; slot 0 is not listed because mapBindings puts
     * the root there.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 26 must agree with the indexes read in the private constructor:
        // R.id.gaugeView maps to 21, and bindings[21] is cast to GaugeView.
        sViewsWithIds.put(R.id.remotePeerRendererView, 1);
        sViewsWithIds.put(R.id.placeholderFakeView, 2);
        sViewsWithIds.put(R.id.localPeerRendererView, 3);
        sViewsWithIds.put(R.id.mutedMicLabel, 4);
        sViewsWithIds.put(R.id.callActionsLayout, 5);
        sViewsWithIds.put(R.id.closeLocalPreviewButton, 6);
        sViewsWithIds.put(R.id.switchMicButton, 7);
        sViewsWithIds.put(R.id.closeCamButton, 8);
        sViewsWithIds.put(R.id.transparencyLayer, 9);
        sViewsWithIds.put(R.id.quitCallFBA, 10);
        sViewsWithIds.put(R.id.quitCard, 11);
        sViewsWithIds.put(R.id.quitVideoCallTitle, 12);
        sViewsWithIds.put(R.id.quittingInfoText, 13);
        sViewsWithIds.put(R.id.quitButton, 14);
        sViewsWithIds.put(R.id.cancelQuitButton, 15);
        sViewsWithIds.put(R.id.screeningResultCard, 16);
        sViewsWithIds.put(R.id.screeningResultsTitle, 17);
        sViewsWithIds.put(R.id.screeningResultButton, 18);
        sViewsWithIds.put(R.id.waitingHCALabel, 19);
        sViewsWithIds.put(R.id.gaugeBackground, 20);
        sViewsWithIds.put(R.id.gaugeView, 21);
        sViewsWithIds.put(R.id.noiseDisclosureText, 22);
        sViewsWithIds.put(R.id.dinKeyboardViewStub, 23);
        sViewsWithIds.put(R.id.anlLayoutViewStub, 24);
        sViewsWithIds.put(R.id.disconnectedHeadsetLayoutViewStub, 25);
        sViewsWithIds.put(R.id.errorLayoutViewStub, 26);
    }

    /**
     * 27 slots means the root plus the 26 ids listed above; a view missing from the layout leaves
     * its slot null.
     */
    public FragmentVideoCallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private FragmentVideoCallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since no observable values are watched; every other argument is a
        // cast of one slot, and the four stubs are wrapped in new ViewStubProxy objects.
        super(bindingComponent, root, 0
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[24])
            , (android.widget.LinearLayout) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[15]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.ImageButton) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[23])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[25])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[26])
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (com.torririx.amplitest.gauge.GaugeView) bindings[21]
            , (com.torririx.oce.OCERendererView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[22]
            , (android.view.View) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[14]
            , (com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton) bindings[10]
            , (com.google.android.material.card.MaterialCardView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (com.torririx.oce.OCERendererView) bindings[1]
            , (com.google.android.material.button.MaterialButton) bindings[18]
            , (com.google.android.material.card.MaterialCardView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageButton) bindings[7]
            , (android.view.View) bindings[9]
            , (android.widget.TextView) bindings[19]
            );
        // Each stub proxy is linked to this binding before any stub is inflated, so a binding
        // created on inflation belongs to this one.
        this.anlLayoutViewStub.setContainingBinding(this);
        // Clears the root's plain tag once mapBindings has read the tree; setRootTag then records
        // this binding on the root view.
        this.containerLayout.setTag(null);
        this.dinKeyboardViewStub.setContainingBinding(this);
        this.disconnectedHeadsetLayoutViewStub.setContainingBinding(this);
        this.errorLayoutViewStub.setContainingBinding(this);
        setRootTag(root);
        // Marks the binding dirty at the end of construction, so the first frame runs
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because there are no variables to track separately.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock that invalidateAll and executeBindings use to write the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist in this layout, so nothing is stored and every variable id is
        // reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no field change ever triggers a rebind, matching the zero local
        // fields given to the constructor.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the stubs are processed, so an invalidateAll that arrives
            // meanwhile sets them again and is not lost.
            mDirtyFlags = 0;
        }
        // Only stubs that have been inflated have a binding; the others are skipped.
        if (this.anlLayoutViewStub.getBinding() != null) {
            executeBindingsOn(this.anlLayoutViewStub.getBinding());
        }
        if (this.dinKeyboardViewStub.getBinding() != null) {
            executeBindingsOn(this.dinKeyboardViewStub.getBinding());
        }
        if (this.disconnectedHeadsetLayoutViewStub.getBinding() != null) {
            executeBindingsOn(this.disconnectedHeadsetLayoutViewStub.getBinding());
        }
        if (this.errorLayoutViewStub.getBinding() != null) {
            executeBindingsOn(this.errorLayoutViewStub.getBinding());
        }
    }
    /**
     * Field initializers run after the super constructor returns, so this all-ones value holds
     * only until invalidateAll in the constructor sets it to 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
