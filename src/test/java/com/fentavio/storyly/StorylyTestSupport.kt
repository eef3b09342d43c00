/*
 * Builds stories API JSON from small string templates and runs loads to completion on
 * Robolectric's main looper. story, group and response nest into one response body. loader wires a
 * StoryDataLoader whose tracker records events into a list passed in, and load collects every
 * answer the loader gives.
 */
package com.fentavio.storyly

import android.os.Looper
import com.fentavio.storyly.analytics.StorylyEvent
import com.fentavio.storyly.analytics.StorylyTracker
import com.fentavio.storyly.data.StoryDataLoader
import com.fentavio.storyly.data.StoryGroup
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Stories JSON in the stories API's format, and loads that wait for the loader's answers. */
internal object StorylyTestSupport {
    val context get() = RuntimeEnvironment.getApplication()

    fun story(id: String, endTime: Long? = null, layers: String = "") =
        """{"id":"$id",${endTime?.let { "\"end_time\":$it," } ?: ""}"media":{"layers":[$layers]}}"""

    fun group(id: String, vararg stories: String, priority: Int = 0, hidden: Boolean = false, extra: String = "") =
        """{"id":"$id","title":"Group $id","priority":$priority,"hidden":$hidden$extra,"stories":[${stories.joinToString(",")}]}"""

    fun response(vararg groups: String) = """{"story_groups":[${groups.joinToString(",")}]}"""

    fun loader(init: StorylyInit, events: MutableList<StorylyEvent> = mutableListOf()) =
        StoryDataLoader(context, init, StorylyTracker(context, init) { event, _, _, _ -> events.add(event) }, {}, { _, _ -> })

    class Answer(val groups: List<StoryGroup>?, val final: Boolean, val error: String?)

    /** Loads and runs the main looper until a final answer or an error (or [timeoutMs]). */
    fun load(loader: StoryDataLoader, useCache: Boolean = true, timeoutMs: Long = 10_000): List<Answer> {
        val answers = mutableListOf<Answer>()
        // Success answers keep the loader's final flag; an error is stored as a final answer with
        // no groups, which is how the wait below also stops on errors.
        loader.loadStories(useCache, { groups, final -> answers.add(Answer(groups, final, null)) },
            { answers.add(Answer(null, true, it)) })
        awaitMain(timeoutMs) { answers.any { it.final } }
        return answers
    }

    fun awaitMain(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) {
            // Idling runs the callbacks posted so far, and the sleep gives background network
            // threads time between rounds.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
