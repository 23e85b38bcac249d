/*
 * A plain TextView with fixed colours and padding.
 */
package com.battleent.ribbonviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the ribbon view library's RibbonTag, which no registry serves: a text tag on a
 * coloured ribbon, with only setText that the adapters call.
 */
public class RibbonTag extends TextView {

    public RibbonTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x26, 0x32, 0x38));
        setTextColor(Color.WHITE);
        setPadding(12, 4, 12, 4);
    }
}
