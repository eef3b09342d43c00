package com.fentavio.storyly.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/** The stories API's answer. */
@Serializable
internal class StoryResponse(
    @SerialName("story_groups")
    val storyGroups: List<StoryGroup>
)

/**
 * A group of stories. [endTime] is in epoch milliseconds (null: no expiry); [seen] and [index] are
 * set on this device.
 */
@Serializable
internal data class StoryGroup(
    override val id: String,
    val title: String = "",
    var stories: List<StoryItem>,
    @SerialName("end_time")
    val endTime: Long? = null,
    val hidden: Boolean = false,
    val priority: Int = 0,
    val segments: List<String>? = null,
    @SerialName("template")
    val templateItem: StorylyTemplateItem? = null,
    // Prefix of the asset paths of the group's layers
    @SerialName("path_prefix")
    val pathPrefix: String = "",
) : com.fentavio.storyly.StoryGroup {
    @Transient
    var seen: Boolean = false

    @Transient
    var index: Int = 0
}

@Serializable
internal class StoryItem(
    override val id: String,
    val media: StorylyMediaItem,
    @SerialName("end_time")
    val endTime: Long? = null,
) : com.fentavio.storyly.Story {
    @Transient
    var seen: Boolean = false

    @Transient
    var index: Int = 0

    /** Copies the media and its layers too, so the copy's layers can change on their own. */
    fun copy(): StoryItem = StoryItem(id, media.copy(), endTime).also {
        it.seen = seen
        it.index = index
    }
}
