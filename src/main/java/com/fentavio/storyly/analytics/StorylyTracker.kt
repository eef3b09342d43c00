/*
 * Turns an AnalyticsEvent into a log line and a listener event. track builds the payload only for
 * the log message, then calls onEvent with the public StorylyEvent mapped from the analytics
 * event; ParseFailed and ApiLoadFailed, for example, both arrive as StorylyLoadFailed.
 */
package com.fentavio.storyly.analytics

import android.content.Context
import com.fentavio.storyly.Story
import com.fentavio.storyly.StoryComponent
import com.fentavio.storyly.StoryGroup
import com.fentavio.storyly.StorylyInit
import com.fentavio.storyly.data.StoryItem
import com.fentavio.storyly.util.Logger
import kotlinx.serialization.json.JsonObject

/**
 * Logs each tracked event with its payload and reports it to [onEvent] (the view's event handler).
 */
internal class StorylyTracker(
    private val context: Context,
    private val storylyInit: StorylyInit,
    private val onEvent: (StorylyEvent, StoryGroup?, Story?, StoryComponent?) -> Unit
) {
    fun track(
        event: AnalyticsEvent,
        storyGroup: com.fentavio.storyly.data.StoryGroup?,
        story: StoryItem?,
        data: JsonObject? = null
    ) {
        Logger.i("$event: ${AnalyticsPayloadBuilder.build(context, storylyInit, storyGroup, story, data)}")
        // The data-layer group and story pass on as their public interfaces; no component is known
        // here, so that argument is null.
        onEvent(event.storylyEvent, storyGroup, story, null)
    }
}
