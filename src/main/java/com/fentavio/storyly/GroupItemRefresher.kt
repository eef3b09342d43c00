/*
 * Locates a story group by id in the loader's repository, updates the repository's index
 * bookkeeping with that position, and emits a refresh event only for groups whose id is already in
 * seenIds.
 */
package com.fentavio.storyly

import com.fentavio.storyly.data.StoryGroupRefreshEvent

internal class GroupItemRefresher(private val owner: StorylyView) : (com.fentavio.storyly.data.StoryGroup) -> Unit {
    override fun invoke(storylyGroupItem: com.fentavio.storyly.data.StoryGroup) {
        with(owner.storyDataLoader.repository) {
            val index = groups.indexOfFirst { it.id == storylyGroupItem.id }
            // No id match yields -1 here; maxIndex 4 with index 7 becomes 7.
            maxIndex = maxOf(maxIndex, index)
            updateIndexes(indexes, index)
            if (seenIds.contains(storylyGroupItem.id)) {
                eventBus.emit(
                    StoryGroupRefreshEvent(
                        activeRepository = this,
                        groupItem = storylyGroupItem,
                        index = index
                    )
                )
            }
        }
    }
}
