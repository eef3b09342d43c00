/*
 * Marks the controller as loaded, then fires its onLayerLoad callback, so listeners already see
 * isLoaded true.
 */
package com.fentavio.storyly.storylypresenter.storylylayer

import com.fentavio.storyly.data.ComponentWrapper

internal class LayerLoadCallback(
    private val presenter: LayerStateController,
    layerItem: ComponentWrapper,
) : () -> Unit {
    override fun invoke() {
        presenter.isLoaded = true
        presenter.onLayerLoad.invoke()
    }
}
