/*
 * Wraps a packed ARGB color int that is read from a color string in JSON and carried as a raw int
 * through a Parcel.
 */
package com.fentavio.storyly.data

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.Serializer
import kotlinx.serialization.encoding.Decoder

@Serializable(with = ColorWrapper.Companion::class)
data class ColorWrapper(val color: Int) : Parcelable {
    // The descriptor is generated from ColorWrapper; the color is decoded from its string form.
    @Suppress("unused")
    @OptIn(ExperimentalSerializationApi::class)
    @Serializer(forClass = ColorWrapper::class)
    companion object : KSerializer<ColorWrapper> {
        /**
         * Color.parseColor accepts forms like "#FF0000", giving 0xFFFF0000, and throws
         * IllegalArgumentException on strings it cannot parse.
         */
        override fun deserialize(decoder: Decoder): ColorWrapper {
            return ColorWrapper(Color.parseColor(decoder.decodeString()))
        }

        /**
         * Static via JvmField so Android can find the Parcelable creator.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<ColorWrapper> {
            // The parcel holds only the int written by writeToParcel, so no string parsing happens
            // on this path.
            override fun createFromParcel(parcel: Parcel): ColorWrapper {
                return ColorWrapper(parcel.readInt())
            }

            override fun newArray(size: Int): Array<ColorWrapper?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(color)
    }
}
