package com.fentavio.storyly

import com.fentavio.storyly.analytics.StorylyEvent

/** What a StorylyView tells the app. Each method does nothing unless overridden. */
interface StorylyListener {
    fun storylyActionClicked(storylyView: StorylyView, story: Story) {}

    fun storylyUserInteracted(storylyView: StorylyView, storyGroup: StoryGroup, story: Story, storyComponent: StoryComponent) {}

    fun storylyStoryDismissed(storylyView: StorylyView) {}

    fun storylyEvent(storylyView: StorylyView, event: StorylyEvent, storyGroup: StoryGroup?, story: Story?, storyComponent: StoryComponent?) {}
}
