/*
 * Writes a MimeType for kotlinx.serialization as its bare mimeType string, and rebuilds it through
 * MimeType.getMimeType when reading.
 */
package enums

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object MimeTypeAsStringSerializer : KSerializer<MimeType> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("MimeType", PrimitiveKind.STRING)
    override fun deserialize(decoder: Decoder): MimeType {
        // The subtype is never stored but found again from the string, so unrecognised strings
        // return as Unknown, and a hand-built Image("application/pdf") would return as PDF.
        return MimeType.getMimeType(decoder.decodeString())
    }

    override fun serialize(encoder: Encoder, value: MimeType) {
        encoder.encodeString(value.mimeType)
    }
}
