/*
 * Groups the title, body pair and two button labels for one dialog.
 */
package com.garrevio.whitelabel.activities.f1startactivity.fragments.choosestore

data class InfoDialogWithTwoButtons(
    val title: Int,
    val body: Pair<Int, String>,
    val positiveText: Int,
    val negativeText: Int
)
