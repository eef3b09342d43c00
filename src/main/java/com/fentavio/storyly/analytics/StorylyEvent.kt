package com.fentavio.storyly.analytics

/** Events a StorylyView reports to its listener. */
enum class StorylyEvent {
    StorylyLoadFailed
}

/** Events the library tracks, each with the event the listener gets for it. */
internal enum class AnalyticsEvent(val storylyEvent: StorylyEvent) {
    ApiLoadFailed(StorylyEvent.StorylyLoadFailed),
    ParseFailed(StorylyEvent.StorylyLoadFailed)
}
