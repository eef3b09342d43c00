/*
 * Forwards a dialog's dismissal to the owning StorylyView's onStorylyDismissed, whichever dialog
 * fired.
 */
package com.fentavio.storyly

import android.content.DialogInterface

internal class DismissListener(private val owner: StorylyView) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        owner.onStorylyDismissed()
    }
}
