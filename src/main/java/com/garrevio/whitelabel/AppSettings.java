package com.garrevio.whitelabel;

/**
 * Device-side app settings; the start screen holds it but reads nothing from it yet.
 */
public class AppSettings {
}
