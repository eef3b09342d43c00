/*
 * Loads story groups for the configured storylyId and hands them to callbacks. It tries an
 * in-memory response cache first, then the file cache, then a POST to the stories endpoint, and
 * after a network failure a GET to the cached-stories endpoint. Every JSON string goes through
 * parseStories, which replaces storyGroups, restores seen flags from shared preferences, sorts and
 * indexes the groups, applies the dynamic segmentation filter and expands the template group.
 * NetworkQueue runs queued loads one at a time, and responseCache lives in the companion, so it is
 * shared by every loader in the process.
 */
package com.fentavio.storyly.data

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.fentavio.storyly.StorylyInit
import com.fentavio.storyly.analytics.AnalyticsEvent
import com.fentavio.storyly.analytics.AnalyticsPayloadBuilder
import com.fentavio.storyly.analytics.StorylyTracker
import com.fentavio.storyly.data.cache.StoryFileCache
import com.fentavio.storyly.external.StorylyExternalViewListener
import com.fentavio.storyly.util.Logger
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.io.File

internal class StoryDataLoader(
    val context: Context,
    val storylyInit: StorylyInit,
    var storylyTracker: StorylyTracker,
    onAdRequest: (StorylyExternalViewListener) -> Unit,
    onAdLoad: (StoryGroup, StoryGroup) -> Unit
) {

    /**
     * Null until the first successful parse, then replaced by each later successful parse.
     */
    var storyGroups: MutableList<StoryGroup>? = null
    var storyResponse: StoryResponse? = null

    // Values that fill the placeholders of the template story group, one map per story
    var personalizationData: List<Map<String, Any?>>? = null

    /**
     * Read on every access, so a changed storylyId applies to the next request.
     */
    val storiesUrl: String
        get() = ApiUrls.storiesUrlTemplate.replace("{token}", storylyInit.storylyId)

    val cachedStoriesUrl: String
        get() = ApiUrls.cachedStoriesUrlTemplate.replace("{token}", storylyInit.storylyId)

    internal val networkQueue: NetworkQueue by lazy { NetworkQueue() }
    private val fileCache by lazy { StoryFileCache(context, storylyInit) }
    val repository by lazy { StoryRepository(onAdRequest, onAdLoad) }
    private val requestQueue by lazy { Volley.newRequestQueue(context) }

    /**
     * A null item ends the chain. The item is removed and the next head started only after final
     * data or a failure. A file-cache delivery (isFinal false) keeps the item queued, so its
     * onDataLoaded can run twice.
     */
    internal fun processQueueItem(networkQueueItem: NetworkQueueItem?) {
        networkQueueItem ?: return
        loadStories(networkQueueItem.useCache,
            { groups, isFinal ->
                networkQueueItem.onDataLoaded(groups)
                if (isFinal) {
                    // Locks on the same NetworkQueue instance that its @Synchronized head and
                    // enqueue use.
                    synchronized(networkQueue) { networkQueue.items.remove(networkQueueItem) }
                    processQueueItem(networkQueue.head())
                }
            },
            { error ->
                networkQueueItem.onDataLoadFailed(error)
                synchronized(networkQueue) { networkQueue.items.remove(networkQueueItem) }
                processQueueItem(networkQueue.head())
            })
    }

    /**
     * The Boolean passed to [onDataLoaded] is false only when the data was read from the file cache
     * and a network request is still on its way.
     */
    fun loadStories(
        useCache: Boolean,
        onDataLoaded: (List<StoryGroup>, Boolean) -> Unit,
        onDataLoadFailed: (String) -> Unit
    ) {
        // A blank id fails at once, and no request is sent.
        if (storylyInit.storylyId.isBlank()) {
            onDataLoadFailed("Please set storylyId to a valid value. storylyId is ${storylyInit.storylyId}")
            return
        }

        if (useCache) {
            // The key is (storylyId, dynamic flag). With dynamic segmentation, labels are applied
            // locally in parseStories, so any entry is usable. Otherwise the stored label set must
            // equal the current one, or the code falls through to the file cache and network.
            responseCache[Pair(storylyInit.storylyId, storylyInit.segmentation.isDynamicSegmentationEnabled)]?.let { memCache ->
                if (storylyInit.segmentation.isDynamicSegmentationEnabled ||
                    memCache.first == storylyInit.segmentation.labels) {
                    if (parseStories(memCache.second)) {
                        onDataLoaded(storyGroups ?: emptyList(), true)
                    } else {
                        onDataLoadFailed("Unexpected error has occurred. Data from cache couldn't be decoded.")
                    }
                    // A memory hit, even a failed decode, skips the file cache and the network
                    // request.
                    return
                }
            }
        }

        // The file is read from disk only while cachedContent is null, and the result is kept on
        // the StoryFileCache instance.
        var cachedContent = fileCache.cachedContent
        if (cachedContent == null) {
            if (File(fileCache.context.filesDir, fileCache.fileName).exists()) {
                cachedContent = fileCache.context.openFileInput(fileCache.fileName)
                    .bufferedReader(Charsets.UTF_8).use { it.readText() }
                fileCache.cachedContent = cachedContent
            }
        }

        // parseStories(null) returns false, so a missing file leaves cacheUseful false.
        val cacheUseful = parseStories(cachedContent)
        if (cacheUseful) {
            // Passes false because the network request below still follows.
            onDataLoaded(storyGroups ?: emptyList(), false)
        }

        val request: JsonObjectRequest = object : JsonObjectRequest(
            Request.Method.POST, storiesUrl, null,
            Response.Listener { response ->
                val stringValue = response.toString()
                // Only a decodable response is stored in memory (labels plus raw JSON) and written
                // to the file cache.
                if (parseStories(stringValue)) {
                    responseCache[Pair(storylyInit.storylyId, storylyInit.segmentation.isDynamicSegmentationEnabled)] =
                        Pair(storylyInit.segmentation.labels, stringValue)
                    fileCache.save(stringValue)
                    onDataLoaded(storyGroups ?: emptyList(), true)
                } else {
                    onDataLoadFailed("Unexpected error has occurred. Data couldn't be decoded.")
                }
            },
            Response.ErrorListener {
                // Falls back to 500 when Volley has no network response, for example after a
                // timeout.
                Logger.e("API data load failed:$it:${it.networkResponse?.statusCode ?: 500}")
                storylyTracker.track(
                    AnalyticsEvent.ApiLoadFailed, null, null,
                    data = buildJsonObject { put("error", "$it:${it.networkResponse?.statusCode ?: 500}") }
                )
                // The cached-stories GET runs only when the caller got nothing from the file
                // cache. Otherwise it already has data and receives just the failure message.
                if (!cacheUseful) {
                    val cacheRequest = StoryDataRequest(this@StoryDataLoader, onDataLoaded, onDataLoadFailed,
                        Request.Method.GET, cachedStoriesUrl, Response.Listener {
                            if (parseStories(it)) {
                                onDataLoaded(storyGroups ?: emptyList(), true)
                            } else {
                                onDataLoadFailed("Unexpected error has occurred. Data couldn't be decoded.")
                            }
                        }, Response.ErrorListener {
                            onDataLoadFailed("Read from cache failed. Reason: ${it.message}")
                        })
                    // The timeout is 10000 ms with 3 retries, and backoff multiplier 1 keeps every
                    // attempt at 10 s.
                    cacheRequest.setRetryPolicy(DefaultRetryPolicy(10000, 3, 1f))
                    // Bypasses Volley's HTTP cache, since caching is handled by responseCache and
                    // the file cache.
                    cacheRequest.setShouldCache(false)
                    requestQueue.add(cacheRequest)
                } else {
                    onDataLoadFailed("API data load failed. Reason: ${it.message}")
                }
            }) {
            // The body is the analytics payload JSON, built per request, because the constructor
            // was given a null JSON body.
            override fun getBody(): ByteArray {
                return AnalyticsPayloadBuilder.build(context, storylyInit, null, null, null)
                    .toString().toByteArray(Charsets.UTF_8)
            }

            override fun getHeaders(): Map<String, String> {
                return mapOf("Content-Type" to "application/json", "Accept" to "application/json")
            }
        }
        request.setRetryPolicy(DefaultRetryPolicy(10000, 3, 1f))
        request.setShouldCache(false)
        requestQueue.add(request)
    }

    /**
     * Returns true when the JSON decodes. Null returns false and changes no state.
     */
    fun parseStories(storiesJson: String?): Boolean {
        if (storiesJson != null) {
            // Persisted first: storyGroups is replaced below, which would drop seen flags not yet
            // saved.
            saveSeenState()
            try {
                // Unknown keys are ignored, so extra response fields don't fail decoding.
                val json = Json {
                    ignoreUnknownKeys = true
                }
                storyResponse = json.decodeFromString(StoryResponse.serializer(), storiesJson)
                storyGroups = storyResponse?.storyGroups.filterActiveStories().toMutableList()
            } catch (e: Exception) {
                e.printStackTrace()
                storylyTracker.track(
                    AnalyticsEvent.ParseFailed, null, null,
                    data = buildJsonObject { put("error", e.localizedMessage) }
                )
                // After a decode failure, storyGroups and storyResponse keep their earlier values.
                return false
            }

            // Keys are "groupId_storyId", and a missing or non-Boolean entry counts as unseen.
            seenStateSharedPreferences.all.let { seenStateMap ->
                storyGroups?.forEach { storyGroup ->
                    storyGroup.stories.forEach { story ->
                        story.seen = seenStateMap[storyGroup.id + "_" + story.id] as? Boolean ?: false
                    }
                }
            }

            // Indexing runs before the segmentation filter, so the remaining groups may have gaps
            // in their index values.
            indexStories()

            if (storylyInit.segmentation.isDynamicSegmentationEnabled) {
                storyGroups = storyGroups
                    ?.filter { storylyInit.segmentation.dynamicSegmentationCallback.filter(it.segments, storylyInit.segmentation.labels) }
                    ?.toMutableList()
            }

            // Runs last, so the expanded template group stays at position 0 after sorting.
            injectPersonalizedStory()
            return true
        }
        return false
    }

    /**
     * Removes every template group but rebuilds only the first, and only when personalizationData
     * is set. Otherwise template groups are simply dropped. Story count is min(maps,
     * maxStoryCount), with a null max counting as 0: 5 maps and max 3 give 3 stories. Layer fields
     * hold placeholder keys that are looked up in that story's map. Swipe and button URLs become
     * null when a key is missing, while product tag, image and text keep the placeholder.
     */
    fun injectPersonalizedStory() {
        val templateGroup = storyGroups?.firstOrNull { it.templateItem != null }
        templateGroup?.let {
            storyGroups?.removeAll { it.templateItem != null }
            val values = personalizationData
            if (values != null) {
                val templateStory = templateGroup.stories[0]
                val storiesFromPayload =
                    minOf(values.size, templateGroup.templateItem?.maxStoryCount ?: 0)
                val personalizedStories = mutableListOf<StoryItem>()
                (0 until storiesFromPayload).forEach { storyIndex ->
                    val story = templateStory.copy()
                    story.index = storyIndex
                    story.media.layers?.forEach { component ->
                        when (val layer = component?.content) {
                            is StorylySwipeActionLayer -> layer.actionUrl =
                                values[storyIndex][layer.actionUrl] as? String
                            is ButtonLayer -> layer.actionUrl =
                                values[storyIndex][layer.actionUrl] as? String
                            is StorylyProductTagLayer -> layer.outlink =
                                values[storyIndex][layer.outlink] as? String
                                    ?: layer.outlink
                            is MediaComponent -> {
                                // Only ImageUrl media are substituted, and other media types keep
                                // their values.
                                if (layer.type == MediaComponent.MediaType.ImageUrl) {
                                    layer.imageUrl = values[storyIndex][layer.imageUrl] as? String
                                        ?: layer.imageUrl
                                }
                            }
                            is StorylyTextLayer -> layer.text =
                                values[storyIndex][layer.text] as? String
                                    ?: layer.text
                        }
                    }
                    personalizedStories.add(story)
                }
                templateGroup.stories = personalizedStories
                // The rebuilt group always starts unseen, whatever the saved flags say.
                templateGroup.seen = false
                storyGroups?.add(0, templateGroup)
            }
        }
    }

    /**
     * A group counts as seen when all its stories are seen. Sorting uses false before true, so
     * hidden groups come first, then unseen non-hidden groups, then seen ones, each by ascending
     * priority. For example, hidden p5, unseen p2 and seen p1 get indexes 0, 1, 2.
     */
    fun indexStories() {
        // seen and index are set on these copies, so group objects from the earlier list are left
        // unchanged.
        val sharedSeenStoryGroups = storyGroups?.map { group -> group.copy() }

        sharedSeenStoryGroups?.forEach { storyGroup ->
            storyGroup.seen = storyGroup.stories.all { story -> story.seen }
        }
        val sharedSortedStoryGroups = sharedSeenStoryGroups
            ?.sortedWith(compareBy({ !it.hidden }, { !it.hidden && it.seen }, { it.priority }))
        sharedSortedStoryGroups?.forEachIndexed { index, storyGroup ->
            storyGroup.index = index
        }
        storyGroups = sharedSortedStoryGroups?.toMutableList()
    }

    /**
     * Writes only true flags, so a saved seen state is never cleared here.
     */
    fun saveSeenState() {
        seenStateSharedPreferences.edit {
            storyGroups?.forEach { storyGroup ->
                storyGroup.stories.forEach { story ->
                    if (story.seen) {
                        putBoolean(storyGroup.id + "_" + story.id, true)
                    }
                }
            }
            apply()
        }
    }

    /**
     * Holds one Boolean per seen story, which stays across process restarts.
     */
    private val seenStateSharedPreferences: SharedPreferences by lazy { context.getSharedPreferences("stryly-seen-state", Context.MODE_PRIVATE) }

    /**
     * Holds pending loads, and the head is the one currently running.
     */
    internal inner class NetworkQueue {

        val items = mutableListOf<NetworkQueueItem>()

        @Synchronized fun head(): NetworkQueueItem? {
            return items.firstOrNull()
        }

        // Returns the item to process right away, or null when another item is already being processed
        @Synchronized fun enqueue(networkQueueItem: NetworkQueueItem): NetworkQueueItem? {
            items.add(networkQueueItem)
            // Size 1 means the queue was empty, so the caller must start this item itself.
            return if (items.size == 1) items.first() else null
        }
    }

    /**
     * Stories whose endTime (epoch milliseconds) has passed are removed in place. Expired groups
     * and groups left empty are then dropped. A null list gives an empty list.
     */
    fun List<StoryGroup>?.filterActiveStories(): List<StoryGroup> {
        // Remove expired stories from story groups and
        // Remove expired or empty story group
        this?.forEach { it.stories = it.stories.filter { it.endTime == null || (it.endTime ?: 0) > System.currentTimeMillis() } }
        return this?.filter {
            (it.endTime == null || (it.endTime ?: 0) > System.currentTimeMillis()) && it.stories.isNotEmpty()
        } ?: emptyList()
    }

    internal data class NetworkQueueItem(
        val useCache: Boolean,
        val onDataLoaded: (List<StoryGroup>) -> Unit,
        val onDataLoadFailed: (String) -> Unit
    )

    companion object {
        /**
         * Maps (storylyId, dynamic flag) to the labels used and the raw response JSON.
         */
        private val responseCache: MutableMap<Pair<String, Boolean>, Pair<Set<String>, String>> = mutableMapOf()
    }
}
