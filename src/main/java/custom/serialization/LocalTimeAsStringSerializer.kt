package custom.serialization

import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * LocalTime is not directly serializable but can be transformed into a String and then
 * be serializable using this Serializer.
 */
object LocalTimeAsStringSerializer : KSerializer<LocalTime> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("LocalTime", PrimitiveKind.STRING)

    /**
     * The ISO parser accepts "HH:mm" and "HH:mm:ss" and throws DateTimeParseException for other
     * text.
     */
    override fun deserialize(decoder: Decoder): LocalTime = LocalTime.parse(decoder.decodeString())
    override fun serialize(encoder: Encoder, value: LocalTime) {
        // Only hours and minutes are written, so seconds and nanos are dropped: 09:05:30 is
        // written as "09:05" and reads back as 09:05.
        encoder.encodeString(value.format(formatter))
    }

    val formatter: DateTimeFormatter =
        DateTimeFormatter.ofPattern("HH:mm")
}
