/*
 * Three loading states that StartActivity passes to its presenters through updateStartStatus.
 */
package com.garrevio.whitelabel.activities.startactivity;

public enum StartStatus {
    NONE, STARTED, FINISHED
}
