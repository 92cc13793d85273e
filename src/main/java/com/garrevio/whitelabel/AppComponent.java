/*
 * Keeps the current app style where views can read it from any thread: atomic ints for the style
 * and colours, volatile logo settings, all overwritten by update.
 */
package com.garrevio.whitelabel;

import android.graphics.Color;

import com.garrevio.whitelabel.models.appstyle.AppStyle;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app style in the form the views use: style number, colours as ints, logo choice. Filled by
 * UCAppStyleCheckUpdate.
 */
public class AppComponent {
    public final AtomicInteger style = new AtomicInteger(0);
    /**
     * These defaults stay until an AppStyle brings a colour, since update skips null colour
     * strings.
     */
    public final AtomicInteger primaryColor = new AtomicInteger(0xFF212121);
    public final AtomicInteger accentColor = new AtomicInteger(0xFFFF9800);
    private volatile boolean largeLogo;
    private volatile int logoIndex;

    public AppComponent() {
    }

    public boolean useLargeLogo() {
        return largeLogo;
    }

    public int getLogoIndex() {
        return logoIndex;
    }

    public void update(AppStyle appStyle) {
        style.set(appStyle.style);
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, leaving the
        // later fields unset.
        if (appStyle.primaryColor != null) primaryColor.set(Color.parseColor(appStyle.primaryColor));
        if (appStyle.accentColor != null) accentColor.set(Color.parseColor(appStyle.accentColor));
        largeLogo = appStyle.largeLogo;
        logoIndex = appStyle.logoIndex;
    }
}
