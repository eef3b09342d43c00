/*
 * Describes one text layer of a story: its position, width, text and styling, read from JSON by
 * kotlinx serialization and passed between Android components as a Parcelable. Equality and
 * hashing cover all thirteen constructor values, so two layers built from the same data match.
 * Only text is mutable, which is why copy exists. Parcel writing and reading share a fixed field
 * order that both sides must keep.
 */
package com.fentavio.storyly.data

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * JSON uses the short keys given by SerialName; any key that is absent takes its default, so only
 * x, y, w and text are required.
 */
@Serializable
class StorylyTextLayer(
    @SerialName("x")
    override val posX: Float,
    @SerialName("y")
    override val posY: Float,
    @SerialName("w")
    val width: Float,
    var text: String,
    @SerialName("h")
    val height: Float? = null,
    @SerialName("line_count")
    val lineCount: Int? = null,
    @SerialName("text_font")
    val textFont: String = "Poppins-Regular",
    @SerialName("text_color")
    val textColor: ColorWrapper = ColorWrapper(Color.WHITE),
    @SerialName("text_size")
    val textSize: Int = 0,
    @SerialName("text_alignment")
    val textAlignment: Int = 1,
    val gravity: Int = 0,
    @SerialName("text_span_color")
    val textSpanColor: ColorWrapper = ColorWrapper(Color.TRANSPARENT),
    val rotation: Float = 0f,
) : StorylyLayer() {
    /**
     * Floats are compared with compareTo, which follows Float.compare: NaN equals NaN, and 0f
     * differs from -0f. That agrees with Float.hashCode in hashCode. Any field added here must
     * also be added there.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is StorylyTextLayer -> false
        posX.compareTo(other.posX) != 0 -> false
        posY.compareTo(other.posY) != 0 -> false
        width.compareTo(other.width) != 0 -> false
        text != other.text -> false
        height != other.height -> false
        lineCount != other.lineCount -> false
        textFont != other.textFont -> false
        textColor != other.textColor -> false
        textSize != other.textSize -> false
        textAlignment != other.textAlignment -> false
        gravity != other.gravity -> false
        textSpanColor != other.textSpanColor -> false
        rotation.compareTo(other.rotation) != 0 -> false
        else -> true
    }

    /**
     * Standard 31-multiplier accumulation in constructor order. A null height or lineCount
     * contributes 0.
     */
    override fun hashCode(): Int {
        var result: Int = posX.hashCode()
        result = 31 * result + posY.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + (height?.hashCode() ?: 0)
        result = 31 * result + (lineCount?.hashCode() ?: 0)
        result = 31 * result + textFont.hashCode()
        result = 31 * result + textColor.hashCode()
        result = 31 * result + textSize.hashCode()
        result = 31 * result + textAlignment.hashCode()
        result = 31 * result + gravity.hashCode()
        result = 31 * result + textSpanColor.hashCode()
        result = 31 * result + rotation.hashCode()
        return result
    }

    /**
     * Uses the short JSON names for position and size, so logged values line up with the source
     * keys.
     */
    override fun toString(): String = "StorylyTextLayer(" +
            "x=$posX, " +
            "y=$posY, " +
            "w=$width, " +
            "text=$text, " +
            "h=$height, " +
            "lineCount=$lineCount, " +
            "textFont=$textFont, " +
            "textColor=$textColor, " +
            "textSize=$textSize, " +
            "textAlignment=$textAlignment, " +
            "gravity=$gravity, " +
            "textSpanColor=$textSpanColor, " +
            "rotation=$rotation)"

    /**
     * A new layer with the same values, so that a personalised story can change its own text.
     */
    fun copy(): StorylyTextLayer = StorylyTextLayer(
        posX, posY, width, text, height, lineCount, textFont, textColor, textSize, textAlignment,
        gravity, textSpanColor, rotation
    )

    companion object {
        // JvmField exposes CREATOR as a static field, which the Android Parcelable machinery looks
        // up by name.
        @JvmField
        val CREATOR = ParcelCreator()
    }

    /**
     * The write order must match createFromParcel exactly. Parcels carry no field names, so any
     * reordering on one side makes the other side misread every following value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(posX)
        parcel.writeFloat(posY)
        parcel.writeFloat(width)
        parcel.writeString(text)
        // Nullable values are preceded by a presence marker (1 = present, 0 = null)
        height?.let {
            // For example, a height of 12.5 is written as 1 then 12.5, while a null height is
            // written as a single 0.
            parcel.writeInt(1)
            parcel.writeFloat(it)
        } ?: parcel.writeInt(0)
        lineCount?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(textFont)
        // Each color writes itself, and ColorWrapper.CREATOR reads it back at the same position.
        textColor.writeToParcel(parcel, 0)
        parcel.writeInt(textSize)
        parcel.writeInt(textAlignment)
        parcel.writeInt(gravity)
        textSpanColor.writeToParcel(parcel, 0)
        parcel.writeFloat(rotation)
    }

    class ParcelCreator : Parcelable.Creator<StorylyTextLayer> {
        /**
         * Reads follow the writeToParcel sequence. The !! relies on text and textFont never having
         * been written as null.
         */
        override fun createFromParcel(parcel: Parcel): StorylyTextLayer = StorylyTextLayer(
            posX = parcel.readFloat(),
            posY = parcel.readFloat(),
            width = parcel.readFloat(),
            text = parcel.readString()!!,
            height = if (parcel.readInt() == 0) null else parcel.readFloat(),
            lineCount = if (parcel.readInt() == 0) null else parcel.readInt(),
            textFont = parcel.readString()!!,
            textColor = ColorWrapper.CREATOR.createFromParcel(parcel),
            textSize = parcel.readInt(),
            textAlignment = parcel.readInt(),
            gravity = parcel.readInt(),
            textSpanColor = ColorWrapper.CREATOR.createFromParcel(parcel),
            rotation = parcel.readFloat()
        )

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<StorylyTextLayer?> = arrayOfNulls(size)
    }
}
