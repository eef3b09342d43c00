package com.fentavio.storyly.data

import com.fentavio.storyly.external.StorylyExternalViewListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The groups on show and how far the user got in them: [maxIndex] is the furthest group index
 * reached, [indexes] the group indexes reached, [seenIds] the ids of the groups already seen.
 * [onAdRequest] asks the app for an ad view; [onAdLoad] puts a loaded ad group after a group.
 */
internal class StoryRepository(
    val onAdRequest: (StorylyExternalViewListener) -> Unit,
    val onAdLoad: (StoryGroup, StoryGroup) -> Unit
) {
    var groups: List<StoryGroup> = emptyList()
    var maxIndex: Int = -1
    val indexes: MutableSet<Int> = mutableSetOf()
    val seenIds: MutableSet<String> = mutableSetOf()
    val eventBus = StoryEventBus()

    /** Adds [index] to [indexes]; -1 (no such group) is left out. */
    fun updateIndexes(indexes: MutableSet<Int>, index: Int) {
        if (index >= 0) indexes.add(index)
    }
}

/** Sent when a group the user has already seen was refreshed. */
internal class StoryGroupRefreshEvent(
    val activeRepository: StoryRepository,
    val groupItem: StoryGroup,
    val index: Int
)

internal class StoryEventBus {
    private val subscribers = CopyOnWriteArrayList<(StoryGroupRefreshEvent) -> Unit>()

    fun subscribe(subscriber: (StoryGroupRefreshEvent) -> Unit) {
        subscribers.add(subscriber)
    }

    fun emit(event: StoryGroupRefreshEvent) {
        subscribers.forEach { it(event) }
    }
}
