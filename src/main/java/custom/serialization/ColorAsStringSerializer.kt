/*
 * Stores a color int as a hex string in JSON, reading it back with Color.parseColor and writing
 * eight hex digits with alpha first.
 */
package custom.serialization

import android.graphics.Color
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ColorAsStringSerializer : KSerializer<Int> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("ColorInt", PrimitiveKind.STRING)

    /**
     * Accepts what Color.parseColor accepts, such as #RRGGBB or #AARRGGBB; other text throws
     * IllegalArgumentException.
     */
    override fun deserialize(decoder: Decoder): Int {
        return Color.parseColor(decoder.decodeString())
    }

    /**
     * Padding matters for small values: 0x12 gives the hex "12", which parseColor would reject, so
     * it is written as #00000012.
     */
    override fun serialize(encoder: Encoder, value: Int) {
        // Unsigned hex so colors with alpha round-trip through Color.parseColor
        encoder.encodeString("#" + Integer.toHexString(value).padStart(8, '0'))
    }
}
