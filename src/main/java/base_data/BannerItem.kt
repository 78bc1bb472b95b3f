/*
 * Holds one banner message as an immutable serializable record whose fields all have defaults, so
 * decoding fills in any field missing from the input. Dates, times, colors and the attached action
 * go through custom serializers.
 */
package base_data

import android.graphics.Color
import custom.serialization.ColorAsStringSerializer
import custom.serialization.LocalDateAsStringSerializer
import custom.serialization.LocalTimeAsStringSerializer
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.serialization.Serializable

/**
 * The date default calls LocalDate.now() on each construction, so a decoded banner lacking a date
 * gets the decoding day. Colors are platform Int values, with accent falling back to blue.
 */
@Serializable
data class BannerItem(
    val title: String? = null,
    val content: String? = null,
    @Serializable(with = LocalDateAsStringSerializer::class)
    val date: LocalDate = LocalDate.now(),
    @Serializable(with = LocalTimeAsStringSerializer::class)
    val time: LocalTime? = null,
    val hasRead: Boolean = false,
    @Serializable(with = ColorAsStringSerializer::class)
    val accentColor: Int = Color.BLUE,
    @Serializable(with = ColorAsStringSerializer::class)
    val backgroundColor: Int? = null,
    val isDismissible: Boolean = false,
    @Serializable(with = BannerActionItemSerializer::class)
    val item: BannerActionItem? = null
)
