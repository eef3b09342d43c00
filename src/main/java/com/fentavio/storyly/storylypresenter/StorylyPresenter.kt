package com.fentavio.storyly.storylypresenter

import com.fentavio.storyly.data.StoryGroup

/** What a StorylyView shows. */
internal class StorylyPresenter {
    val storyGroupPresenter = StoryGroupPresenter()
}

/**
 * The groups in the order shown. [onGroupInserted] hears, on the main thread, of each group put in
 * at a position.
 */
internal class StoryGroupPresenter {
    val storylyGroupItems: MutableList<StoryGroup> = mutableListOf()
    var onGroupInserted: (Int) -> Unit = {}
}

internal class GroupInsertedRunnable(
    private val presenter: StoryGroupPresenter,
    private val index: Int
) : Runnable {
    override fun run() {
        presenter.onGroupInserted(index)
    }
}
