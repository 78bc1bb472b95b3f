package events.models

import android.os.Parcel
import android.os.Parcelable
import custom.serialization.LocalDateAsStringSerializer
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Parcelize supplies the Parcelable implementation, and equality covers only start and end.
 */
@Serializable
@Parcelize
data class DateSpan(
  val start : @Serializable(with = LocalDateAsStringSerializer::class) LocalDate,
  val end : @Serializable(with = LocalDateAsStringSerializer::class) LocalDate
) : Parcelable {

  /**
   * Times of day are dropped, so two instants on the same date give the same span as that date
   * passed twice.
   */
  constructor(startAt: LocalDateTime, endAt: LocalDateTime)
      : this(startAt.toLocalDate(), endAt.toLocalDate())

  val startAt: LocalDate
    get() = start

  val endAt: LocalDate
    get() = end

  // Runs from the start of the first day to the end of the last day
  val duration: Duration by lazy {
    // A one-day span (start equals end) yields PT23H59M, one minute short of 24 hours; it is
    // computed once, on first access.
    Duration.between(startAt.atTime(LocalTime.of(0, 0)), endAt.atTime(LocalTime.of(23, 59)))
  }
}
