/*
 * Passes a listener to the owner's external view provider's onRequest; when no provider is set,
 * the call does nothing.
 */
package com.fentavio.storyly

import com.fentavio.storyly.external.StorylyExternalViewListener

internal class ExternalViewRequestHandler(private val owner: StorylyView) : (StorylyExternalViewListener) -> Unit {
    override fun invoke(storylyAdListener: StorylyExternalViewListener) {
        owner.storylyExternalViewProvider?.onRequest(storylyAdListener)
    }
}
