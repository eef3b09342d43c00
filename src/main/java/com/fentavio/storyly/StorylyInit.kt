package com.fentavio.storyly

/**
 * The settings a StorylyView loads its stories with: the token of the stories API and the
 * segmentation of the user.
 */
class StorylyInit(
    val storylyId: String,
    val segmentation: StorylySegmentation = StorylySegmentation()
)

/**
 * Labels of the user. With static segmentation the API gets them; with dynamic segmentation the
 * loaded groups are filtered on this device by [dynamicSegmentationCallback].
 */
class StorylySegmentation(
    val labels: Set<String> = emptySet(),
    val isDynamicSegmentationEnabled: Boolean = false,
    val dynamicSegmentationCallback: DynamicSegmentationCallback = DynamicSegmentationCallback { segments, labels ->
        // A group without segments is for everyone; otherwise the user needs all of its segments.
        segments.isNullOrEmpty() || labels.containsAll(segments)
    }
)

fun interface DynamicSegmentationCallback {
    /** True when a group with these segments is shown to a user with these labels. */
    fun filter(segments: List<String>?, labels: Set<String>): Boolean
}
