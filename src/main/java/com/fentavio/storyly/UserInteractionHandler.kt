/*
 * Forwards an interaction with a story component, plus its story and group, to the owner's
 * storylyListener, if set.
 */
package com.fentavio.storyly

internal class UserInteractionHandler(private val owner: StorylyView) : (StoryGroup, Story, StoryComponent) -> Unit {
    override fun invoke(storyGroup: StoryGroup, story: Story, storyComponent: StoryComponent) {
        owner.storylyListener?.storylyUserInteracted(
            owner,
            storyGroup,
            story,
            storyComponent
        )
    }
}
