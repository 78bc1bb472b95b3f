/*
 * Reads a LocalDateTime from several ISO shapes and always writes it back in the local form, with
 * no offset or zone.
 */
package custom.serialization

import java.time.LocalDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LocalDateTimeAsStringSerializer : KSerializer<LocalDateTime> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("LocalDateTime", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): LocalDateTime {
        val serialized = decoder.decodeString()
        // A UTC value marked with Z is parsed as zoned and passed to convertToLocalTimeZone.
        if (serialized.endsWith("Z")) {
            val zoneTime = ZonedDateTime.parse(serialized)
            return convertToLocalTimeZone(zoneTime)
        } else {
            return try {
                LocalDateTime.parse(serialized)
            } catch (exc: Exception) {
                // Fallback for text with an offset such as +02:00: the offset is dropped and the
                // wall-clock time is kept as written, with no conversion.
                ZonedDateTime.parse(serialized).toLocalDateTime()
            }
        }
    }

    override fun serialize(encoder: Encoder, value: LocalDateTime) {
        encoder.encodeString(value.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME))
    }
}
