// Stand-in for Material Dialogs' DialogAction (the real library can't be used here): names the dialog's buttons.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
