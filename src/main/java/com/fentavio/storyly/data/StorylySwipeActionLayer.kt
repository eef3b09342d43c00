/*
 * Describes a swipe-action layer by its button text, font name, text and icon colors and an
 * optional link. It moves that layer through an Android Parcel and builds it from
 * kotlinx.serialization input. The parcel path writes the five values in a fixed order in
 * writeToParcel and reads them back in that same order in the nested creator. Each color uses
 * ColorWrapper's own parcel code. The hand-written serializer names the five keys in a descriptor,
 * then decodes them either in one fixed pass or key by key, and fills any absent optional value
 * with a default before building the layer.
 */
package com.fentavio.storyly.data

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Serializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * The with argument routes serialization of this class to the hand-written object below; each
 * SerialName key here matches an element name in that object's descriptor.
 */
@Serializable(with = StorylySwipeActionLayer.StorylySwipeActionLayerSerializer::class)
internal data class StorylySwipeActionLayer(
        @SerialName("button_text")
        val buttonText: String,
        @SerialName("text_font")
        val textFont: String,
        @SerialName("text_color")
        val textColor: ColorWrapper,
        @SerialName("icon_color")
        val iconColor: ColorWrapper,
        @SerialName("outlink")
        var actionUrl: String?) : StorylyLayer() {

    internal companion object {
        /**
         * JvmField exposes CREATOR as a static field on the class, which is where Android's Parcel
         * code looks for the creator of a Parcelable type.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<StorylySwipeActionLayer> = StorylySwipeActionLayerCreator()
    }

    class StorylySwipeActionLayerCreator : Parcelable.Creator<StorylySwipeActionLayer> {
        override fun createFromParcel(parcel: Parcel): StorylySwipeActionLayer {
            // Reads in exactly the order writeToParcel writes: two strings, two ColorWrapper
            // blocks, then the link. The !! on the first two throws if a null string is read
            // there, while the link may come back null.
            return StorylySwipeActionLayer(
                parcel.readString()!!,
                parcel.readString()!!,
                ColorWrapper.CREATOR.createFromParcel(parcel),
                ColorWrapper.CREATOR.createFromParcel(parcel),
                parcel.readString(),
            )
        }

        /**
         * Used when Parcel builds a typed array of this class; every slot starts null.
         */
        override fun newArray(size: Int): Array<StorylySwipeActionLayer?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Any change to the order or count of writes here must be mirrored in createFromParcel, or
     * every later value is read from the wrong bytes. The colors are written with flags 0, not the
     * incoming flags.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.buttonText)
        parcel.writeString(this.textFont)
        this.textColor.writeToParcel(parcel, 0)
        this.iconColor.writeToParcel(parcel, 0)
        parcel.writeString(this.actionUrl)
    }

    @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
    @Serializer(forClass = StorylySwipeActionLayer::class)
    internal object StorylySwipeActionLayerSerializer : GeneratedSerializer<StorylySwipeActionLayer> {

        /**
         * Element order fixes the indexes 0 to 4 used in deserialize. isOptional on every element
         * but button_text lets a format accept input that omits those keys.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("com.fentavio.storyly.data.StorylySwipeActionLayer") {
                element<String>("button_text")
                element<String>("text_font", isOptional = true)
                element("text_color", ColorWrapper.serializer().descriptor, isOptional = true)
                element("icon_color", ColorWrapper.serializer().descriptor, isOptional = true)
                element<String?>("outlink", isOptional = true)
            }

        /**
         * Listed in the same order as the descriptor elements; the link's serializer is made
         * nullable so an explicit null is accepted at index 4.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(
                String.serializer(),
                String.serializer(),
                ColorWrapper.serializer(),
                ColorWrapper.serializer(),
                String.serializer().nullable,
            )
        }

        override fun deserialize(decoder: Decoder): StorylySwipeActionLayer {
            val inputDescriptor = descriptor
            val inputCompositeDecoder = decoder.beginStructure(inputDescriptor)

            var decodeDone = false

            // Every slot starts null, so after decoding a null marks a key never seen. For input
            // holding only button_text "Go", the other four stay null here and end as the default
            // font name, white for both colors and a null link.
            var buttonText: String? = null
            var textFont: String? = null
            var textColor: ColorWrapper? = null
            var iconColor: ColorWrapper? = null
            var actionUrl: String? = null

            // Taken only when the format promises every element in descriptor order, so all five
            // are read by fixed index with no key lookup. There is no earlier value to merge,
            // hence null as previous value.
            if (inputCompositeDecoder.decodeSequentially()) {
                buttonText = inputCompositeDecoder.decodeStringElement(inputDescriptor, 0)
                textFont = inputCompositeDecoder.decodeStringElement(inputDescriptor, 1)
                textColor = inputCompositeDecoder.decodeSerializableElement(
                    inputDescriptor,
                    2,
                    ColorWrapper.serializer(),
                    null,
                )
                iconColor = inputCompositeDecoder.decodeSerializableElement(
                    inputDescriptor,
                    3,
                    ColorWrapper.serializer(),
                    null,
                )
                actionUrl = inputCompositeDecoder.decodeNullableSerializableElement(
                    inputDescriptor,
                    4,
                    String.serializer(),
                    null,
                )
            } else {
                // Each pass asks the decoder which key comes next, in whatever order the input
                // holds them, until DECODE_DONE. A repeated string key simply overwrites the value
                // read before it.
                while (!decodeDone) {
                    val elementIndex = inputCompositeDecoder.decodeElementIndex(inputDescriptor)
                    when (elementIndex) {
                        CompositeDecoder.DECODE_DONE -> {
                            decodeDone = true
                        }
                        0 -> {
                            buttonText = inputCompositeDecoder.decodeStringElement(inputDescriptor, index = 0)
                        }
                        1 -> {
                            textFont = inputCompositeDecoder.decodeStringElement(inputDescriptor, index = 1)
                        }
                        2 -> {
                            // The color decoded so far is passed as previous value, so a repeated
                            // text_color key is handed the earlier result instead of starting from
                            // nothing; icon_color below works the same way.
                            textColor = inputCompositeDecoder.decodeSerializableElement(
                                inputDescriptor,
                                index = 2,
                                ColorWrapper.serializer(),
                                textColor,
                            )
                        }
                        3 -> {
                            iconColor = inputCompositeDecoder.decodeSerializableElement(
                                inputDescriptor,
                                index = 3,
                                ColorWrapper.serializer(),
                                iconColor,
                            )
                        }
                        4 -> {
                            actionUrl = inputCompositeDecoder.decodeNullableSerializableElement(
                                inputDescriptor,
                                index = 4,
                                String.serializer(),
                                actionUrl,
                            )
                        }
                        else -> {
                            // Any index outside 0 to 4 is not defined by this descriptor, so
                            // decoding stops with an error.
                            throw SerializationException("An unknown field for index $elementIndex")
                        }
                    }
                }
            }

            // Finishes the structure with the decoder after the last element is read and before
            // any defaults or checks are applied.
            inputCompositeDecoder.endStructure(inputDescriptor)
            // Fields absent from the input fall back to their defaults; button_text is required
            return StorylySwipeActionLayer(
                buttonText ?: throw MissingFieldException("button_text", descriptor.serialName),
                textFont ?: "Poppins-Regular",
                textColor ?: ColorWrapper(Color.WHITE),
                iconColor ?: ColorWrapper(Color.WHITE),
                actionUrl,
            )
        }
    }
}
