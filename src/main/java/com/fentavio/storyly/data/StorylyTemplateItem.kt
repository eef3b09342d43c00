/*
 * Holds a template source string and a maximum story count, and converts it to and from an Android
 * Parcel and kotlinx.serialization input. writeToParcel and the nested creator agree on a
 * string-then-int order. The hand-written serializer reads both keys, either in one fixed pass or
 * key by key. It records in a bit mask which keys it saw, because an Int slot has no null to mark
 * absence. Input missing either key ends in MissingFieldException.
 */
package com.fentavio.storyly.data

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
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.internal.GeneratedSerializer

@Serializable(with = StorylyTemplateItem.StorylyTemplateItemSerializer::class)
internal data class StorylyTemplateItem(
        val source: String,
        @SerialName("max_story_count")
        val maxStoryCount: Int) : Parcelable {

    internal companion object {
        /**
         * JvmField makes CREATOR a static field, which is where Android's Parcel code finds the
         * creator for this type.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<StorylyTemplateItem> = StorylyTemplateItemCreator()
    }

    class StorylyTemplateItemCreator : Parcelable.Creator<StorylyTemplateItem> {
        override fun createFromParcel(parcel: Parcel): StorylyTemplateItem {
            // Reads the string, then the int, matching writeToParcel; the !! throws if the string
            // read back is null.
            return StorylyTemplateItem(
                parcel.readString()!!,
                parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<StorylyTemplateItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Zero reports that the parcel holds no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Keep this order and count in step with createFromParcel, or the int is read from the wrong
     * bytes.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(source)
        parcel.writeInt(maxStoryCount)
    }

    @OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
    @Serializer(forClass = StorylyTemplateItem::class)
    internal object StorylyTemplateItemSerializer : GeneratedSerializer<StorylyTemplateItem> {

        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("com.fentavio.storyly.data.StorylyTemplateItem") {
                // Neither element is marked optional, and their order sets the indexes 0 and 1
                // used in deserialize.
                element<String>("source")
                element<Int>("max_story_count")
            }

        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(String.serializer(), Int.serializer())
        }

        override fun deserialize(decoder: Decoder): StorylyTemplateItem {
            val inputDescriptor = descriptor
            val inputCompositeDecoder = decoder.beginStructure(inputDescriptor)
            var decodeDone = false
            // Bit 0 is set when source is read and bit 1 when max_story_count is read. Input with
            // both keys ends with bitMask 3; input with only source ends with 1.
            var bitMask = 0

            var source: String? = null
            // Zero is only a placeholder. Whether the count was supplied is decided by bit 1 of
            // bitMask.
            var maxStoryCount = 0

            // Taken when the format promises both elements in descriptor order, so both bits are
            // set without any key lookup.
            if (inputCompositeDecoder.decodeSequentially()) {
                source = inputCompositeDecoder.decodeStringElement(inputDescriptor, 0)
                bitMask = bitMask or (1 shl 0)
                maxStoryCount = inputCompositeDecoder.decodeIntElement(inputDescriptor, 1)
                bitMask = bitMask or (1 shl 1)
            } else {
                while (!decodeDone) {
                    // Keys may arrive in any order, and each one sets its own bit alongside its
                    // value.
                    val elementIndex = inputCompositeDecoder.decodeElementIndex(inputDescriptor)
                    when (elementIndex) {
                        CompositeDecoder.DECODE_DONE -> {
                            decodeDone = true
                        }
                        0 -> {
                            source = inputCompositeDecoder.decodeStringElement(inputDescriptor, index = 0)
                            bitMask = bitMask or (1 shl 0)
                        }
                        // A supplied 0 is kept because bit 1, not the number, shows presence.
                        // {"source":"a","max_story_count":0} yields a count of 0, while
                        // {"source":"a"} leaves bit 1 clear and throws below.
                        1 -> {
                            maxStoryCount = inputCompositeDecoder.decodeIntElement(inputDescriptor, index = 1)
                            bitMask = bitMask or (1 shl 1)
                        }
                        else -> {
                            // Only indexes 0 and 1 are defined by the descriptor; any other index
                            // stops decoding with an error.
                            throw SerializationException("An unknown field for index $elementIndex")
                        }
                    }
                }
            }

            // Closes the structure before the presence checks below. source is checked through its
            // null, while the count needs bit 1.
            inputCompositeDecoder.endStructure(inputDescriptor)

            // Both fields are required
            return StorylyTemplateItem(
                source ?: throw MissingFieldException("source", descriptor.serialName),
                if ((bitMask and (1 shl 1)) != 0) maxStoryCount else throw MissingFieldException("max_story_count", descriptor.serialName),
            )
        }
    }
}
