/*
 * Wraps a layer and its state controller as a no-argument function that shows that layer with its
 * action listener enabled.
 */
package com.fentavio.storyly.storylypresenter.storylylayer

import com.fentavio.storyly.data.ComponentWrapper

internal class ShowLayerAction(
    private val layer: BaseLayerView,
    private val controller: LayerStateController,
    componentWrapper: ComponentWrapper
): () -> Unit {
    override fun invoke() {
        controller.showLayer(layer, showActionListener = true)
    }
}
