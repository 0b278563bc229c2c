/*
 * Thin subclass adding nothing; its three constructors forward to the matching parent ones, so it
 * can be built in code or inflated from XML with a style.
 */
package com.alderia.unitedconstruction.view;

import android.content.Context;
import android.util.AttributeSet;

/** The app's round avatar view: the same view as com.sytetor.view.RoundImageView. */
public class RoundImageView extends com.sytetor.view.RoundImageView {
    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
