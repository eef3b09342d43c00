/*
 * A no-argument function that, when called, has the controller hide its layer with
 * primaryLayerHide set to false.
 */
package com.fentavio.storyly.storylypresenter.storylylayer

import com.fentavio.storyly.data.ComponentWrapper

internal class LayerHideCallback(
    private val layer: BaseLayerView,
    private val presenter: LayerStateController,
    layerItem: ComponentWrapper,
) : () -> Unit {
    override fun invoke() {
        presenter.hideLayer(layer = layer, primaryLayerHide = false)
    }
}
