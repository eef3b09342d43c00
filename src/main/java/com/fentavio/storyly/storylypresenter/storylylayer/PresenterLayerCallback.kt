/*
 * Takes an index and asks the controller to show its video layer at that index, passing true.
 */
package com.fentavio.storyly.storylypresenter.storylylayer

import com.fentavio.storyly.data.ComponentWrapper

internal class PresenterLayerCallback(
    private val layer: StorylyVideoLayerView,
    private val presenter: LayerStateController,
    layerItem: ComponentWrapper,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        presenter.showLayer(layer, index, true)
    }
}
