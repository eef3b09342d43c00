/*
 * Drives StoryDataLoader against a local StoriesApiServer whose base URL is put into ApiUrls
 * before each test and which is closed after it. Through StorylyTestSupport.load, the tests check
 * that expired groups and stories are dropped, and check ordering, indexes and seen state kept in
 * the "stryly-seen-state" preferences. They also cover the in-memory answer on a repeated load,
 * the fallback from a failed POST to a saved JSON file and then to a cached GET, and failures that
 * reach listeners. Other tests call parseStories directly, for template groups filled from
 * personalizationData and for dynamic segmentation, or drive networkQueue by hand.
 */
package com.fentavio.storyly

import android.content.Context
import com.android.volley.NetworkDispatcher
import com.fentavio.storyly.StorylyTestSupport.context
import com.fentavio.storyly.StorylyTestSupport.group
import com.fentavio.storyly.StorylyTestSupport.load
import com.fentavio.storyly.StorylyTestSupport.loader
import com.fentavio.storyly.StorylyTestSupport.response
import com.fentavio.storyly.StorylyTestSupport.story
import com.fentavio.storyly.analytics.StorylyEvent
import com.fentavio.storyly.data.ApiUrls
import com.fentavio.storyly.data.MediaComponent
import com.fentavio.storyly.data.StoryDataLoader
import com.fentavio.storyly.data.StorylyProductTagLayer
import com.fentavio.storyly.data.StorylySwipeActionLayer
import com.fentavio.storyly.data.StorylyTextLayer
import com.fentavio.storyly.stub.StoriesApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoryDataLoaderTest {
    /**
     * JUnit makes one test-class instance per test method, so each test gets its own server.
     */
    private val server = StoriesApiServer()
    /**
     * One minute ago, an end time that has already passed.
     */
    private val past = System.currentTimeMillis() - 60_000

    @Before
    fun pointAtServer() {
        ApiUrls.apiBaseUrl = server.baseUrl
        ApiUrls.cacheBaseUrl = null
    }

    @After
    fun stop() = server.close()

    /**
     * Marks stories seen the way the loader stores them, as groupId_storyId booleans, using commit
     * so they are written before the load starts.
     */
    private fun seen(vararg keys: String) = context.getSharedPreferences("stryly-seen-state", Context.MODE_PRIVATE)
        .edit().apply { keys.forEach { putBoolean(it, true) } }.commit()

    @Test
    fun blankIdFailsWithItsMessage() {
        // The error echoes the id, so the expected message ends in two spaces: the separator and
        // the one-space id.
        val answers = load(loader(StorylyInit(" ")))
        assertEquals("Please set storylyId to a valid value. storylyId is  ", answers.single().error)
    }

    @Test
    fun loadsFiltersAndOrdersThenAnswersFromMemory() {
        // Group x has ended at group level, e holds only an expired story, and h is hidden with
        // the top priority. The expected h, c, a, b fits hidden h first, then unseen groups by
        // ascending priority (c at 2 before a at 3), then seen b last, with e and x dropped.
        server.publish("tok-order", response(
            group("a", story("a1"), story("a2", endTime = past), priority = 3),
            group("b", story("b1"), priority = 1),
            group("c", story("c1"), priority = 2),
            group("x", story("x1"), extra = ",\"end_time\":$past"),
            group("e", story("e1", endTime = past)),
            group("h", story("h1"), hidden = true, priority = 5)
        ))
        // b's only story is seen, so group b counts as seen.
        seen("b_b1")
        val first = load(loader(StorylyInit("tok-order"))).single()
        assertTrue(first.final)
        assertEquals(listOf("h", "c", "a", "b"), first.groups!!.map { it.id })
        // a2 has ended, so only a1 is left in group a.
        assertEquals(listOf("a1"), first.groups!![2].stories.map { it.id })
        // Indexes are renumbered 0 to 3 after filtering and sorting.
        assertEquals(listOf(0, 1, 2, 3), first.groups!!.map { it.index })
        // The POST body carries the token as storyly_id.
        assertTrue(server.payloads.single().contains("\"storyly_id\":\"tok-order\""))

        // A new loader for the same token still sends no second request, so the in-memory answer
        // is not tied to one loader instance.
        val second = load(loader(StorylyInit("tok-order"))).single()
        assertTrue(second.final)
        assertEquals(listOf("h", "c", "a", "b"), second.groups!!.map { it.id })
        assertEquals(1, server.requests.size)
    }

    @Test
    fun failedPostFallsBackToSavedFileThenCachedGet() {
        // A closed server gives a base URL that nothing answers, so the POST fails.
        val dead = StoriesApiServer().also { it.close() }
        ApiUrls.apiBaseUrl = dead.baseUrl
        ApiUrls.cacheBaseUrl = server.baseUrl
        server.publish("tok-file", response(group("net", story("n1"))))
        // The loader reads the saved response from a file named stryly-stories-<token>.json.
        context.openFileOutput("stryly-stories-tok-file.json", Context.MODE_PRIVATE)
            .use { it.write(response(group("saved", story("s1"))).toByteArray()) }
        val events = mutableListOf<StorylyEvent>()
        val fromFile = load(loader(StorylyInit("tok-file"), events))
        assertEquals(listOf(StorylyEvent.StorylyLoadFailed), events)
        assertEquals(listOf("saved"), fromFile[0].groups!!.map { it.id })
        // The failure yields one StorylyLoadFailed event, a non-final answer built from the file,
        // then a final error; no GET is sent while the file answers.
        assertEquals(listOf(false, true), fromFile.map { it.final })
        assertTrue(fromFile[1].error!!.startsWith("API data load failed. Reason: "))
        assertTrue(server.requests.isEmpty())

        server.publish("tok-get", response(group("cdn", story("c1"))))
        // tok-get has no saved file, so the loader goes on to a GET on the cache URL, which the
        // server records as GET /cached/tok-get.
        val fromGet = load(loader(StorylyInit("tok-get"))).single()
        assertEquals(listOf("cdn"), fromGet.groups!!.map { it.id })
        assertEquals(listOf("GET /cached/tok-get"), server.requests)
    }

    @Test
    fun seenFlagsPersistUnderGroupAndStoryId() {
        server.publish("tok-seen", response(group("g1", story("s1"), priority = 1), group("g2", story("s2"), priority = 2)))
        val loader = loader(StorylyInit("tok-seen"))
        // Setting seen on a story writes g1_s1 to the preferences.
        load(loader).single().groups!!.first { it.id == "g1" }.stories.single().seen = true
        // useCache false forces a network reload; last() takes the final answer, where seen g1 now
        // sorts after g2 despite its lower priority.
        val again = load(loader, useCache = false).last()
        val prefs = context.getSharedPreferences("stryly-seen-state", Context.MODE_PRIVATE)
        assertEquals(true, prefs.getBoolean("g1_s1", false))
        assertEquals(listOf("g2", "g1"), again.groups!!.map { it.id })
        // g1's only story is seen, so the reloaded g1 reports seen as well.
        assertTrue(again.groups!![1].seen)
    }

    @Test
    fun seenFlagsSurviveAReloadFromMemory() {
        server.publish("tok-seen-mem", response(group("g1", story("s1"), priority = 1), group("g2", story("s2"), priority = 2)))
        val loader = loader(StorylyInit("tok-seen-mem"))
        load(loader).single().groups!!.first { it.id == "g1" }.stories.single().seen = true
        // The in-memory answer is sorted again with the new seen flag, still without a second
        // request.
        assertEquals(listOf("g2", "g1"), load(loader).single().groups!!.map { it.id })
        assertEquals(1, server.requests.size)
    }

    @Test
    fun loadsOfOneLoaderShareOneRequestQueue() {
        server.publish("tok-threads", response(group("t", story("t1"))))
        val loader = loader(StorylyInit("tok-threads"))
        // Volley runs its network work on NetworkDispatcher threads started with a RequestQueue,
        // so a steady count shows the second load reused the queue.
        fun dispatchers() = Thread.getAllStackTraces().keys.count { it is NetworkDispatcher }
        load(loader, useCache = false)
        val afterFirst = dispatchers()
        load(loader, useCache = false)
        assertEquals(afterFirst, dispatchers())
    }

    @Test
    fun templateGroupBecomesFirstWithOneStoryPerDataMap() {
        val layers = """{"type":"swipe_action","id":"l1","data":{"button_text":"Go","outlink":"{url}"}},""" +
            """{"type":"text","id":"l2","data":{"x":1,"y":2,"w":50,"text":"{name}"}},""" +
            """{"type":"product_tag","id":"l3","data":{"title":"T","theme":"Dark","x":1,"y":2,"outlink":"{link}"}},""" +
            """{"type":"media","id":"l4","data":{"image_url":"{img}"}}"""
        val loader = loader(StorylyInit("tok-template"))
        // Three data maps for a group capped at max_story_count 2, so only the first two make
        // stories; the second map lacks {url}, {link} and {img}.
        loader.personalizationData = listOf(
            mapOf("{url}" to "https://a", "{name}" to "Ayşe", "{link}" to "https://p/a", "{img}" to "https://i/a"),
            mapOf("{name}" to "Elif"),
            mapOf("{name}" to "Zeynep")
        )
        // parseStories returns true on success and has filled storyGroups by the time it returns.
        assertTrue(loader.parseStories(response(
            group("plain", story("p1"), hidden = true),
            group("tpl", story("t1", layers = layers), extra = ",\"template\":{\"source\":\"s\",\"max_story_count\":2}"),
            group("tpl2", story("t2"), extra = ",\"template\":{\"source\":\"s\",\"max_story_count\":5}")
        )))
        val groups = loader.storyGroups!!
        // The first template group moves to the front, hidden plain follows, and tpl2 does not
        // appear.
        assertEquals(listOf("tpl", "plain"), groups.map { it.id })
        val stories = groups[0].stories
        assertEquals(listOf(0, 1), stories.map { it.index })
        fun layer(i: Int, l: Int) = stories[i].media.layers!![l]!!.content
        assertEquals("https://a", (layer(0, 0) as StorylySwipeActionLayer).actionUrl)
        // When a map lacks a key, the swipe outlink becomes null, while the text, product-tag
        // outlink and image keep the raw placeholder, as the next asserts show.
        assertNull((layer(1, 0) as StorylySwipeActionLayer).actionUrl)
        assertEquals(listOf("Ayşe", "Elif"), (0..1).map { (layer(it, 1) as StorylyTextLayer).text })
        assertEquals(listOf("https://p/a", "{link}"), (0..1).map { (layer(it, 2) as StorylyProductTagLayer).outlink })
        assertEquals(listOf("https://i/a", "{img}"), (0..1).map { (layer(it, 3) as MediaComponent).imageUrl })
    }

    @Test
    fun dynamicSegmentationKeepsGroupsOfTheUsersLabels() {
        // The user's labels are mother and week20.
        val init = StorylyInit("tok-seg", StorylySegmentation(setOf("mother", "week20"), isDynamicSegmentationEnabled = true))
        val loader = loader(init)
        loader.parseStories(response(
            group("all", story("1")),
            group("match", story("2"), extra = ",\"segments\":[\"mother\"]"),
            group("other", story("3"), extra = ",\"segments\":[\"mother\",\"father\"]")
        ))
        // A group with no segments stays, one whose segments are all user labels stays, and one
        // that also needs father is dropped; the ids are sorted so order is not checked.
        assertEquals(listOf("all", "match"), loader.storyGroups!!.map { it.id }.sorted())
    }

    @Test
    fun queueRunsItemsOneAfterAnother() {
        server.publish("tok-queue", response(group("q", story("q1"))))
        val loader = loader(StorylyInit("tok-queue"))
        val got = mutableListOf<String>()
        // The first enqueue returns the item to run; a second item enqueued while that one is
        // pending returns null and waits.
        val first = loader.networkQueue.enqueue(StoryDataLoader.NetworkQueueItem(false, { got.add("first:" + it.size) }, { got.add(it) }))
        assertNull(loader.networkQueue.enqueue(StoryDataLoader.NetworkQueueItem(true, { got.add("second:" + it.size) }, { got.add(it) })))
        // Processing the first item also runs the queued second one after it; each success
        // callback gets a one-element list, giving first:1 then second:1.
        loader.processQueueItem(first)
        StorylyTestSupport.awaitMain { got.size == 2 }
        assertEquals(listOf("first:1", "second:1"), got)
        // The queue is empty once both items have finished.
        assertTrue(loader.networkQueue.items.isEmpty())
    }

    @Test
    fun undecodableDataFailsAndReachesTheViewListener() {
        val view = StorylyView(context, StorylyInit("tok-bad"))
        val events = mutableListOf<StorylyEvent>()
        view.storylyListener = object : StorylyListener {
            override fun storylyEvent(storylyView: StorylyView, event: StorylyEvent, storyGroup: StoryGroup?, story: Story?, storyComponent: StoryComponent?) {
                events.add(event)
            }
        }
        // A group with only an id cannot be decoded.
        server.publish("tok-bad", """{"story_groups":[{"id":"g"}]}""")
        val answer = load(view.storyDataLoader).single()
        assertEquals("Unexpected error has occurred. Data couldn't be decoded.", answer.error)
        // The loader belongs to the StorylyView, so the failure also reaches that view's listener
        // as StorylyLoadFailed.
        assertEquals(listOf(StorylyEvent.StorylyLoadFailed), events)
    }
}
