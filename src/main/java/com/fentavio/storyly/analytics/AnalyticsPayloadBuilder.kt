/*
 * Builds one JsonObject with the context of a request or event: the token, labels and segmentation
 * flag from StorylyInit, the package name, the SDK level, the current time in UTC, then the group
 * id, story id and extra data when given. A null argument leaves its key out instead of writing a
 * JSON null.
 */
package com.fentavio.storyly.analytics

import android.content.Context
import android.os.Build
import com.fentavio.storyly.StorylyInit
import com.fentavio.storyly.data.StoryGroup
import com.fentavio.storyly.data.StoryItem
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.add
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The JSON body sent with API requests and tracked events. */
internal object AnalyticsPayloadBuilder {

    /** The API's date format, e.g. "2024-05-01T10:15:30.000Z" (UTC). */
    fun dateFormat(): SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    fun build(
        context: Context,
        storylyInit: StorylyInit,
        storyGroup: StoryGroup?,
        story: StoryItem?,
        data: JsonObject?
    ): JsonObject = buildJsonObject {
        put("storyly_id", storylyInit.storylyId)
        // The labels become a JSON array of strings in the set's iteration order; an empty set
        // gives [].
        putJsonArray("labels") { storylyInit.segmentation.labels.forEach { add(it) } }
        put("dynamic_segmentation", storylyInit.segmentation.isDynamicSegmentationEnabled)
        put("app_package", context.packageName)
        put("os_version", Build.VERSION.SDK_INT)
        // Each call makes its own SimpleDateFormat, so no formatter instance is shared between
        // threads.
        put("date", dateFormat().format(Date()))
        storyGroup?.let { put("group_id", it.id) }
        story?.let { put("story_id", it.id) }
        data?.let { put("data", it) }
    }
}
