/*
 * A FrameLayout, built from a StorylyInit, that forwards dismiss and event callbacks to the
 * optional storylyListener. The loader is created lazily on first use. It gets a tracker whose
 * event callback is a StoryEventReference built on this view, plus handlers built on this view for
 * external views and ad groups. With no listener set, onStorylyDismissed and onStoryEvent do
 * nothing.
 */
package com.fentavio.storyly

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import com.fentavio.storyly.analytics.StorylyEvent
import com.fentavio.storyly.analytics.StorylyTracker
import com.fentavio.storyly.data.StoryDataLoader
import com.fentavio.storyly.external.StorylyExternalViewProvider
import com.fentavio.storyly.storylypresenter.StorylyPresenter

/**
 * The view an app puts on screen for its stories. It owns the loader and the presenter and passes
 * what happens in them on to [storylyListener].
 */
@SuppressLint("ViewConstructor")
class StorylyView(context: Context, val storylyInit: StorylyInit) : FrameLayout(context) {

    var storylyListener: StorylyListener? = null
    var storylyExternalViewProvider: StorylyExternalViewProvider? = null

    internal val presenter = StorylyPresenter()

    /**
     * Lazy, so the loader and its tracker are built when first needed rather than while the view
     * is constructed.
     */
    internal val storyDataLoader by lazy {
        StoryDataLoader(
            context, storylyInit, StorylyTracker(context, storylyInit, StoryEventReference(this)),
            ExternalViewRequestHandler(this), AdGroupInserter(this)
        )
    }

    internal fun onStorylyDismissed() {
        storylyListener?.storylyStoryDismissed(this)
    }

    internal fun onStoryEvent(
        storylyEvent: StorylyEvent,
        storyGroup: StoryGroup?,
        story: Story?,
        storyComponent: StoryComponent?
    ) {
        storylyListener?.storylyEvent(this, storylyEvent, storyGroup, story, storyComponent)
    }
}
