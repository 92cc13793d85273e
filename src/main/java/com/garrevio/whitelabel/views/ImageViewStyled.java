/*
 * An AppCompat image view that sets its icon and its tint in one call, taking the accent colour
 * from the app component.
 */
package com.garrevio.whitelabel.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.garrevio.whitelabel.injection.AppInjector;

public class ImageViewStyled extends AppCompatImageView {

    public ImageViewStyled(Context context) {
        super(context);
    }

    public ImageViewStyled(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewStyled(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the drawable, tinted with the app's accent colour when tint is true.
     */
    public void setIcon(int drawableRes, boolean tint) {
        setImageResource(drawableRes);
        if (tint) {
            // SRC_IN keeps the drawable's shape and alpha and paints it in the accent colour,
            // which is read again on each call.
            setColorFilter(AppInjector.getComponent().appComponent().accentColor.get(), PorterDuff.Mode.SRC_IN);
        } else {
            // Clearing the filter matters when a view is reused, because a filter from an earlier
            // tinted call would otherwise stay.
            clearColorFilter();
        }
    }
}
