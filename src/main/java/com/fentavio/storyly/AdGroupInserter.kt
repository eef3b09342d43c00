/*
 * Inserts one story group into the presenter's list right after another, then posts a
 * GroupInsertedRunnable carrying the new position to the main looper.
 */
package com.fentavio.storyly

import android.os.Handler
import android.os.Looper
import com.fentavio.storyly.storylypresenter.GroupInsertedRunnable

internal class AdGroupInserter(private val owner: StorylyView) : (com.fentavio.storyly.data.StoryGroup, com.fentavio.storyly.data.StoryGroup) -> Unit {
    override fun invoke(
        groupItem: com.fentavio.storyly.data.StoryGroup,
        adGroupItem: com.fentavio.storyly.data.StoryGroup
    ) {
        with(owner.presenter) {
            val groupPresenter = this.storyGroupPresenter
            // An absent groupItem gives indexOf -1, so insertion lands at 0; a group at 2 puts the
            // new one at 3.
            val index = groupPresenter.storylyGroupItems.indexOf(groupItem) + 1
            groupPresenter.storylyGroupItems.add(index, adGroupItem)

            Handler(Looper.getMainLooper()).post(
                GroupInsertedRunnable(
                    groupPresenter,
                    index
                )
            )
        }
    }
}
