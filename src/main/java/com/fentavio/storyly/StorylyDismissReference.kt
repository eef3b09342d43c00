/*
 * Exposes the view's onStorylyDismissed as a no-argument function value.
 */
package com.fentavio.storyly

internal class StorylyDismissReference(private val view: StorylyView) : () -> Unit {
    override fun invoke() {
        view.onStorylyDismissed()
    }
}
