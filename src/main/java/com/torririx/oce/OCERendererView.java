/*
 * A WebRTC SurfaceViewRenderer whose place above other surfaces comes from the zOrderOnTop XML
 * attribute when inflated, or from setZOrderOnTop later; the value is kept in a field so it can be
 * read back.
 */
package com.torririx.oce;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import org.webrtc.SurfaceViewRenderer;

public class OCERendererView extends SurfaceViewRenderer {
    /**
     * Stays false for views made with only a Context, since that constructor skips the attribute
     * read.
     */
    boolean zOrderOnTop = false;

    public OCERendererView(Context context) {
        super(context);
    }

    public OCERendererView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initOCERendererView(context, attributeSet);
    }

    private void initOCERendererView(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context
                .getTheme()
                .obtainStyledAttributes(
                        attributeSet,
                        R.styleable.OCERendererView,
                        0,
                        0
                );

        try {
            zOrderOnTop = typedArray.getBoolean(R.styleable.OCERendererView_zOrderOnTop, false);
            setZOrderOnTop(zOrderOnTop);
        } finally {
            // Placed in finally so the TypedArray is recycled even if reading throws.
            typedArray.recycle();
        }
    }

    public boolean iszOrderOnTop() {
        return this.zOrderOnTop;
    }

    @Override
    public void setZOrderOnTop(boolean zOrderOnTop) {
        this.zOrderOnTop = zOrderOnTop;
        super.setZOrderOnTop(zOrderOnTop);
        // Redraws and re-measures the view after the surface order changes.
        this.invalidate();
        this.requestLayout();
    }

    public SurfaceViewRenderer getSurfaceView() {
        return this;
    }
}
