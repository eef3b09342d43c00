/*
 * Checks the small callback classes built around one StorylyView for token tok-view:
 * AdGroupInserter, GroupItemRefresher and the handlers that pass dismissals, action clicks,
 * interactions, events and external view requests on to the view's listeners. Each test reads back
 * the presenter's group list, the data loader's repository, or the listener calls it records.
 */
package com.fentavio.storyly

import android.app.Dialog
import android.os.Looper
import com.fentavio.storyly.StorylyTestSupport.context
import com.fentavio.storyly.analytics.StorylyEvent
import com.fentavio.storyly.data.ComponentWrapper
import com.fentavio.storyly.data.StoryGroupRefreshEvent
import com.fentavio.storyly.data.StoryItem
import com.fentavio.storyly.data.StorylyMediaItem
import com.fentavio.storyly.data.StorylyTextLayer
import com.fentavio.storyly.external.StorylyExternalViewListener
import com.fentavio.storyly.external.StorylyExternalViewProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.fentavio.storyly.data.StoryGroup as GroupItem

@RunWith(RobolectricTestRunner::class)
class StorylyViewCallbacksTest {
    private val view = StorylyView(context, StorylyInit("tok-view"))
    /**
     * Groups without stories; only their ids matter here.
     */
    private fun group(id: String) = GroupItem(id, stories = emptyList())

    @Test
    fun adGroupGoesInAfterItsGroupAndTheNoticeReachesTheMainThread() {
        val groups = view.presenter.storyGroupPresenter
        val inserted = mutableListOf<Int>()
        groups.onGroupInserted = { inserted.add(it) }
        groups.storylyGroupItems.addAll(listOf(group("a"), group("b")))
        // An ad goes right after its group; when the group is not in the list, as with gone, the
        // ad goes to the front.
        AdGroupInserter(view).invoke(group("a"), group("ad1"))
        AdGroupInserter(view).invoke(group("gone"), group("ad0"))
        assertEquals(listOf("ad0", "a", "ad1", "b"), groups.storylyGroupItems.map { it.id })
        // Insert notices are posted to the main looper, so none arrive until it is idled; then 1
        // (ad1 after a) and 0 (ad0) come in call order.
        assertTrue(inserted.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1, 0), inserted)
    }

    @Test
    fun refreshedGroupUpdatesIndexesAndOnlySeenGroupsSendAnEvent() {
        val repository = view.storyDataLoader.repository
        repository.groups = listOf(group("a"), group("b"), group("c"))
        repository.seenIds.add("b")
        val events = mutableListOf<StoryGroupRefreshEvent>()
        repository.eventBus.subscribe { events.add(it) }
        // b is found at index 1 and a at 0, while unknown zz adds nothing, giving maxIndex 1 and
        // indexes {0, 1}; only b is in seenIds, so it alone sends an event, with index 1.
        GroupItemRefresher(view).invoke(group("b"))
        GroupItemRefresher(view).invoke(group("a"))
        GroupItemRefresher(view).invoke(group("zz"))
        assertEquals(1, repository.maxIndex)
        assertEquals(setOf(0, 1), repository.indexes)
        assertEquals(listOf("b" to 1), events.map { it.groupItem.id to it.index })
        // The event carries the repository that sent it.
        assertSame(repository, events[0].activeRepository)
    }

    @Test
    fun ownerCallbacksReachTheListener() {
        val heard = mutableListOf<String>()
        view.storylyListener = object : StorylyListener {
            override fun storylyActionClicked(storylyView: StorylyView, story: Story) { heard.add("action ${story.id}") }
            override fun storylyUserInteracted(storylyView: StorylyView, storyGroup: StoryGroup, story: Story, storyComponent: StoryComponent) {
                heard.add("interacted ${storyGroup.id} ${story.id} ${storyComponent.id}")
            }
            override fun storylyStoryDismissed(storylyView: StorylyView) { heard.add("dismissed") }
            override fun storylyEvent(storylyView: StorylyView, event: StorylyEvent, storyGroup: StoryGroup?, story: Story?, storyComponent: StoryComponent?) {
                heard.add("event $event ${storyGroup?.id} ${story?.id} ${storyComponent?.id}")
            }
        }
        val requests = mutableListOf<StorylyExternalViewListener>()
        view.storylyExternalViewProvider = object : StorylyExternalViewProvider {
            override fun onRequest(listener: StorylyExternalViewListener) { requests.add(listener) }
        }
        val story = StoryItem("s", StorylyMediaItem())
        val component = ComponentWrapper("text", "c", StorylyTextLayer(0f, 0f, 1f, "a"))

        // The real dialog's dismissal reaches DismissListener once the main looper idles, giving
        // the first "dismissed"; StorylyDismissReference gives the second.
        Dialog(context).apply { setOnDismissListener(DismissListener(view)); show(); dismiss() }
        shadowOf(Looper.getMainLooper()).idle()
        StorylyDismissReference(view).invoke()
        StoryActionClickHandler(view).invoke(story)
        UserInteractionHandler(view).invoke(group("g"), story, component)
        // The null story shows up as null in the recorded event line.
        StoryEventReference(view).invoke(StorylyEvent.StorylyLoadFailed, group("g"), null, component)
        val listener = object : StorylyExternalViewListener {}
        ExternalViewRequestHandler(view).invoke(listener)

        assertEquals(listOf("dismissed", "dismissed", "action s", "interacted g s c", "event StorylyLoadFailed g null c"), heard)
        // The provider receives the same listener object that was passed to the handler.
        assertEquals(listOf<StorylyExternalViewListener>(listener), requests)
    }
}
