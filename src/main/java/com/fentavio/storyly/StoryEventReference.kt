/*
 * Relays an analytics event and its optional group, story and component unchanged to the view's
 * onStoryEvent; nulls pass through as they are.
 */
package com.fentavio.storyly

import com.fentavio.storyly.analytics.StorylyEvent

internal class StoryEventReference(private val view: StorylyView) : (StorylyEvent, StoryGroup?, Story?, StoryComponent?) -> Unit {
    override fun invoke(storylyEvent: StorylyEvent, storyGroup: StoryGroup?, story: Story?, storyComponent: StoryComponent?) {
        view.onStoryEvent(
            storylyEvent = storylyEvent,
            storyGroup = storyGroup,
            story = story,
            storyComponent = storyComponent
        )
    }
}
