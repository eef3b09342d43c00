/*
 * Reports a story's action click to the owner's storylyListener, if one is set.
 */
package com.fentavio.storyly

internal class StoryActionClickHandler(private val owner: StorylyView) : (Story) -> Unit {
    override fun invoke(story: Story) {
        owner.storylyListener?.storylyActionClicked(owner, story)
    }
}
