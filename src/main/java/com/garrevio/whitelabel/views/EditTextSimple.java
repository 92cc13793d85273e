/*
 * An AppCompat edit text whose only addition sets its hint, optionally upper-cased.
 */
package com.garrevio.whitelabel.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.Locale;

public class EditTextSimple extends AppCompatEditText {

    public EditTextSimple(Context context) {
        super(context);
    }

    public EditTextSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextSimple(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHintText(String hint, boolean allCaps) {
        // Upper-casing follows the device locale's case rules, and a null hint passes through
        // unchanged even when allCaps is true.
        if (hint != null && allCaps) {
            setHint(hint.toUpperCase(Locale.getDefault()));
        } else {
            setHint(hint);
        }
    }
}
