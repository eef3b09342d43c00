/*
 * Maps each tooltip placement to and from a JSON string holding its exact constant name, through a
 * companion object that serves as both the enum's companion and its serializer.
 */
package com.fentavio.storyly.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Where a product tag's tooltip opens: above or below the tag, centred. JSON holds the name. */
@Serializable(with = TooltipPlacement.Companion::class)
enum class TooltipPlacement {
    UpMiddle,
    DownMiddle;

    companion object : KSerializer<TooltipPlacement> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("com.fentavio.storyly.data.TooltipPlacement", PrimitiveKind.STRING)

        /**
         * valueOf needs an exact, case-sensitive match, so "upMiddle" or any unknown string throws
         * IllegalArgumentException and the decode fails.
         */
        override fun deserialize(decoder: Decoder): TooltipPlacement = valueOf(decoder.decodeString())

        override fun serialize(encoder: Encoder, value: TooltipPlacement) = encoder.encodeString(value.name)
    }
}
