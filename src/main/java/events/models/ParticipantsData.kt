package events.models

import android.os.Parcelable
import custom.serialization.LocalDateTimeAsStringSerializer
import java.time.LocalDateTime
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class ParticipantsData(

    val id: String = "",

    val message: String? = null,

    val extraParticipants: Int? = null,

    @Serializable(with = LocalDateTimeAsStringSerializer::class)

    val messageAt: LocalDateTime? = null,

    val messageBy: String? = null

) : Parcelable
