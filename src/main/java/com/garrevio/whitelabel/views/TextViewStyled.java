/*
 * An AppCompat text view that adds only the three standard view constructors, so it inflates from
 * layouts like a plain text view.
 */
package com.garrevio.whitelabel.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewStyled extends AppCompatTextView {

    public TextViewStyled(Context context) {
        super(context);
    }

    public TextViewStyled(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewStyled(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
