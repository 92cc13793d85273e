/*
 * Static booleans, all false at process start and never reset here; startup code reads and sets
 * them to skip work already done.
 */
package com.garrevio.whitelabel.activities;

/**
 * Process-wide startup flags. They outlive any one screen, so a second start screen skips the steps
 * already done.
 */
public final class ActivityFlags {
    public static boolean businessProfileLoaded;
    public static boolean appStyleLoaded;
    public static boolean sessionRestored;
    public static boolean fcmRegistered;
    /**
     * True once the session is restored: a location search then refreshes the user at once instead
     * of handing the step to the startup chain.
     */
    public static boolean enabled;

    private ActivityFlags() {
    }
}
