/*
 * Routes a click on a layer view to its owner's onActionClick, passing the layer's id.
 */
package com.fentavio.storyly.storylypresenter.storylylayer

import android.view.View

internal class LayerClickListener(
    private val layerId: String,
    private val owner: LayerActionHandler
): View.OnClickListener {
    override fun onClick(view: View) {
        owner.onActionClick(layerId)
    }

}
