// Stand-in for the font-change library's FTextView (a TextView whose font a layout can choose).
// That library is not served by any package registry; plain TextView behaviour is used instead.
package com.onurciner.fontchange;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view for layouts; it shows its text in the theme's default font. */
public class FTextView extends AppCompatTextView {

    public FTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
