/*
 * Holds one story media item's layers, layers URL and creation date, and moves it through
 * kotlinx.serialization and Android parcels. The creation time is derived from createDate when the
 * item is constructed. copy() builds a new item with per-layer copies. writeToParcel and
 * CREATOR.createFromParcel must use the same field order: a layers-present flag, a count, a
 * presence flag before each wrapper, then layersUrl and createDate. The external view and current
 * action URL are not written to the parcel.
 */
package com.fentavio.storyly.data

import android.os.Parcel
import android.os.Parcelable
import com.fentavio.storyly.analytics.AnalyticsPayloadBuilder
import com.fentavio.storyly.external.StorylyExternalView
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class StorylyMediaItem(
    var layers: List<ComponentWrapper?>? = null,
    @SerialName("layers_url")
    var layersUrl: String? = null,
    @SerialName("create_date")
    val createDate: String? = null
) : Parcelable {

    /**
     * Parses with the shared analytics date format and returns epoch milliseconds, or null when
     * parse yields no date.
     */
    private fun parseCreateTime(createDate: String): Long? {
        return AnalyticsPayloadBuilder.dateFormat().parse(createDate)?.time
    }

    /**
     * Set once at construction, so a parcel round trip recomputes it from the createDate string;
     * null when createDate is null.
     */
    val createTime = createDate?.let { parseCreateTime(it) }

    @Contextual
    internal var externalView: StorylyExternalView? = null
    internal var currentActionUrl: String? = null

    // Copies every layer; of the non-constructor state only the external view is carried over.
    @Suppress("NAME_SHADOWING")
    internal fun copy(): StorylyMediaItem {
        // A null layers list becomes an empty list in the copy, not null.
        val layers = ArrayList<ComponentWrapper?>()
        layers.addAll(this.layers?.map { layerWrapper ->
            return@map layerWrapper?.let {
                // A wrapper whose content is none of the listed layer types becomes a null entry,
                // so the copied list keeps the same length and indexes.
                layerWrapper.copy(
                    content = when (val layer = layerWrapper.content) {
                        is EmojiLayer -> layer.copy()
                        is MediaComponent -> layer.copy()
                        is ImageStickerLayer -> layer.copy()
                        is StickerLayer -> layer.copy()
                        is ButtonLayer -> layer.copy()
                        is RatingLayer -> layer.copy()
                        is PollLayer -> layer.copy()
                        is QuizLayer -> layer.copy()
                        is StorylySwipeActionLayer -> layer.copy()
                        is StorylyTextLayer -> layer.copy()
                        is CountdownLayer -> layer.copy()
                        is StorylyProductTagLayer -> layer.copy()
                        else -> null
                    } ?: return@let null
                )
            }

        } ?: emptyList())

        // The constructor recomputes createTime, and currentActionUrl is left null in the copy.
        return StorylyMediaItem(layers, layersUrl, createDate).also {
            it.externalView = externalView
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // START Layers
        val hasLayers = layers != null
        // Example: layers [A, null] writes 1, 2, then 1 followed by A's data, then 0.
        parcel.writeInt(if (hasLayers) 1 else 0)
        layers?.let {
            parcel.writeInt(it.size)
            it.forEach { layer ->
                val hasLayer = layer != null
                parcel.writeInt(if (hasLayer) 1 else 0)
                layer?.writeToParcel(parcel, 0)
            }
        }
        // END Layers

        parcel.writeString(layersUrl)
        parcel.writeString(createDate)
    }

    companion object CREATOR : Parcelable.Creator<StorylyMediaItem> {
        override fun createFromParcel(parcel: Parcel): StorylyMediaItem {
            // START Layers
            val hasLayers: Boolean = parcel.readInt() != 0
            val layers = if (hasLayers) {
                ArrayList<ComponentWrapper?>().apply {
                    // The count is read once, when the range is built, before any entry flag is
                    // read.
                    for (i in 0 until parcel.readInt()) {
                        val hasLayer: Boolean = parcel.readInt() != 0
                        add(if (hasLayer) ComponentWrapper.createFromParcel(parcel) else null)
                    }
                }
            } else {
                null
            }
            // END Layers

            return StorylyMediaItem(layers, parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<StorylyMediaItem?> {
            return arrayOfNulls(size)
        }
    }
}
