/*
 * Wraps one story layer with its type name and id, and converts it to and from JSON and to and
 * from a Parcel. Both paths look the type up in one shared map, which gives the serializer for the
 * "data" object and the Parcelable.Creator for the parcel body, so a layer kind needs an entry
 * there to be read or written at all. In the parcel the type and id come first, then the layer's
 * own fields, and createFromParcel reads the type first to pick the creator for the rest.
 */
package com.fentavio.storyly.data

import android.os.Parcel
import android.os.Parcelable
import com.fentavio.storyly.StoryComponent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * One layer of a story: its kind ([type]), its id and its content. In JSON:
 * {"type": "text", "id": "l1", "data": {...the layer's own keys...}}.
 */
@Serializable(with = ComponentWrapper.WrapperSerializer::class)
data class ComponentWrapper(
    val type: String,
    override val id: String,
    val content: StorylyLayer
) : Parcelable, StoryComponent {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(id)
        // Written last: createFromParcel reads the type and id first, then hands the rest of the
        // parcel to the creator chosen by the type.
        content.writeToParcel(parcel, flags)
    }

    /**
     * Named CREATOR so Android finds it as the class's Parcelable creator; it also holds the type
     * map that WrapperSerializer uses.
     */
    companion object CREATOR : Parcelable.Creator<ComponentWrapper> {
        // Each layer kind by its JSON type name: its serializer and its parcel creator
        private val kinds: Map<String, Pair<KSerializer<out StorylyLayer>, Parcelable.Creator<out StorylyLayer>>> by lazy {
            // The key is the JSON type name, not the class name: "video" maps to StickerLayer and
            // "image" to ImageStickerLayer.
            mapOf(
                "text" to (StorylyTextLayer.serializer() to StorylyTextLayer.CREATOR),
                "swipe_action" to (StorylySwipeActionLayer.serializer() to StorylySwipeActionLayer.CREATOR),
                "product_tag" to (StorylyProductTagLayer.serializer() to StorylyProductTagLayer.CREATOR),
                "media" to (MediaComponent.serializer() to MediaComponent.CREATOR),
                "video" to (StickerLayer.serializer() to StickerLayer.CREATOR),
                "button" to (ButtonLayer.serializer() to ButtonLayer.CREATOR),
                "emoji" to (EmojiLayer.serializer() to EmojiLayer.CREATOR),
                "image" to (ImageStickerLayer.serializer() to ImageStickerLayer.CREATOR),
                "rating" to (RatingLayer.serializer() to RatingLayer.CREATOR),
                "poll" to (PollLayer.serializer() to PollLayer.CREATOR),
                "quiz" to (QuizLayer.serializer() to QuizLayer.CREATOR),
                "countdown" to (CountdownLayer.serializer() to CountdownLayer.CREATOR),
            )
        }

        /**
         * An unknown type throws SerializationException on every path that uses it: JSON reading
         * and writing and parcel reading.
         */
        private fun kind(type: String) = kinds[type] ?: throw SerializationException("Unknown layer type '$type'")

        override fun createFromParcel(parcel: Parcel): ComponentWrapper {
            // readString may return null; the !! turns a missing type or id into a
            // NullPointerException.
            val type = parcel.readString()!!
            val id = parcel.readString()!!
            return ComponentWrapper(type, id, kind(type).second.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<ComponentWrapper?> = arrayOfNulls(size)
    }

    /**
     * The descriptor lists the three JSON keys; both methods work on JsonElement directly, so it
     * only names the shape.
     */
    object WrapperSerializer : KSerializer<ComponentWrapper> {
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("com.fentavio.storyly.data.ComponentWrapper") {
                element<String>("type")
                element<String>("id")
                element<JsonElement>("data")
            }

        override fun deserialize(decoder: Decoder): ComponentWrapper {
            // Only a JSON decoder can return the raw element this needs; any other format fails at
            // once.
            val input = decoder as? JsonDecoder ?: throw SerializationException("A layer is read from JSON only")
            // The whole layer object is read first, so the order of type, id and data in the JSON
            // does not matter.
            val layerObject = input.decodeJsonElement().jsonObject
            val type = layerObject["type"]?.jsonPrimitive?.content ?: throw SerializationException("A layer has no type")
            // A missing id becomes "" and a missing data becomes {}, which decodes only if every
            // field of that kind has a default; e.g. {"type":"button"} fails because ButtonLayer
            // needs x and y.
            return ComponentWrapper(
                type,
                layerObject["id"]?.jsonPrimitive?.content ?: "",
                input.json.decodeFromJsonElement(kind(type).first, layerObject["data"] ?: JsonObject(emptyMap()))
            )
        }

        /**
         * The cast is needed because the map holds KSerializer<out StorylyLayer>, which cannot
         * take a value; encoding works only while value.content is the class registered for
         * value.type.
         */
        @Suppress("UNCHECKED_CAST")
        override fun serialize(encoder: Encoder, value: ComponentWrapper) {
            val output = encoder as? JsonEncoder ?: throw SerializationException("A layer is written as JSON only")
            // Writes the same three-key shape that deserialize reads, so an encoded layer reads
            // back as a wrapper with the same type, id and content.
            output.encodeJsonElement(buildJsonObject {
                put("type", value.type)
                put("id", value.id)
                put("data", output.json.encodeToJsonElement(kind(value.type).first as KSerializer<StorylyLayer>, value.content))
            })
        }
    }
}
