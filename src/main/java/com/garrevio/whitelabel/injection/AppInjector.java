/*
 * Static holder of the component. getComponent returns null until init runs, and calling init
 * again replaces every singleton with new ones.
 */
package com.garrevio.whitelabel.injection;

import com.garrevio.whitelabel.WhitelabelApp;

/**
 * Holds the app's one component, created by WhitelabelApp.
 */
public final class AppInjector {
    private static WhitelabelComponent component;

    private AppInjector() {
    }

    public static void init(WhitelabelApp app) {
        component = new WhitelabelComponent(app);
    }

    public static WhitelabelComponent getComponent() {
        return component;
    }
}
