package com.fentavio.storyly.storylypresenter.storylylayer

import android.view.View
import android.view.ViewGroup
import com.fentavio.storyly.Story
import com.fentavio.storyly.data.ButtonLayer
import com.fentavio.storyly.data.StoryItem
import com.fentavio.storyly.data.StorylyProductTagLayer
import com.fentavio.storyly.data.StorylySwipeActionLayer

internal interface LayerActionHandler {
    fun onActionClick(layerId: String)
}

/**
 * Shows and hides the layer views of one story in [container]. [isLoaded] turns true, and
 * [onLayerLoad] is told, when a layer has loaded. A click on a layer with an action sets the
 * story's current action URL and reports the story to [onStoryActionClicked].
 */
internal class LayerStateController(
    private val container: ViewGroup,
    private val storyItem: StoryItem,
    private val onStoryActionClicked: (Story) -> Unit
) : LayerActionHandler {
    var isLoaded = false
    var onLayerLoad: () -> Unit = {}

    /** Adds the layer at [index] (-1: on top) if not there yet, shows it and plays it. */
    fun showLayer(layer: BaseLayerView, index: Int = -1, showActionListener: Boolean = false) {
        if (layer.parent == null) container.addView(layer, index)
        layer.visibility = View.VISIBLE
        val layerId = layer.storylyLayerItem?.id
        layer.setOnClickListener(if (showActionListener && layerId != null) LayerClickListener(layerId, this) else null)
        layer.play()
    }

    /**
     * Pauses and hides the layer. A primary hide ends the layer: it is released and taken out of
     * the container; otherwise it can be shown again.
     */
    fun hideLayer(layer: BaseLayerView, primaryLayerHide: Boolean) {
        layer.pause()
        layer.visibility = View.INVISIBLE
        if (primaryLayerHide) {
            layer.release()
            container.removeView(layer)
        }
    }

    override fun onActionClick(layerId: String) {
        val layer = storyItem.media.layers?.firstOrNull { it?.id == layerId }?.content
        storyItem.media.currentActionUrl = when (layer) {
            is StorylySwipeActionLayer -> layer.actionUrl
            is ButtonLayer -> layer.actionUrl
            is StorylyProductTagLayer -> layer.outlink
            else -> return
        }
        onStoryActionClicked(storyItem)
    }
}
