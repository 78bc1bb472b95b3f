/*
 * Contract for Parcelable place records, with enums for how a location is shared and how it is
 * entered. SharedState goes through a custom string serializer in which SINGLE stands for a
 * missing value. Type maps to serial names plus icon and colour resources, and same() compares two
 * locations field by field.
 */
package model

import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.parse.ParseGeoPoint
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import se.weltalor.android.tyra.R

interface Location : Parcelable {

    val owner: UserRole?

    val school: SchoolSubClass?

    val name: String?

    val type: Type?

    val shared: SharedState?

    val streetAddress: String?

    val zipCode: String?

    val city: String?

    val geoPoint: ParseGeoPoint?

    @Serializable(with = SharedState.SharedStateSerializer::class)
    enum class SharedState(val value: String?) {
        SINGLE(null),
        PRIVATE("private"),
        SHARED("shared");

        class SharedStateSerializer : KSerializer<SharedState> {
            override val descriptor: SerialDescriptor =
                PrimitiveSerialDescriptor("SharedState", PrimitiveKind.STRING)

            override fun deserialize(decoder: Decoder): SharedState {
                // An unrecognised string decodes to SINGLE through getType's fallback, not to an
                // error.
                return getType(decoder.decodeString())
            }

            // SINGLE has no value and is written as null
            override fun serialize(encoder: Encoder, value: SharedState) {
                // The !! holds because every constant other than SINGLE has a non-null value.
                if (value == SINGLE) encoder.encodeNull()
                else encoder.encodeString(value.value!!)
            }
        }

        companion object {
            /**
             * Matches on value, so a null input finds SINGLE directly. For example, "shared" gives
             * SHARED and "public" falls back to SINGLE.
             */
            fun getType(value: String?) = values().find { it.value == value } ?: SINGLE
        }
    }

    @Serializable
    enum class Type(val value: String, @DrawableRes val iconRes: Int, @ColorRes val colorRes: Int) {
        /**
         * Each SerialName equals the constant's value, so kotlinx serialization and getType read
         * the same strings.
         */
        @SerialName("freetext")
        FREETEXT(
            value = "freetext",
            iconRes = R.drawable.ic_edit_solid,
            colorRes = R.color.grey_120
        ),
        @SerialName("address")
        ADDRESS(
            value = "address",
            iconRes = R.drawable.location_dot_solid,
            colorRes = R.color.green_forrest
        ),
        @SerialName("coord")
        COORDINATES(
            value = "coord",
            iconRes = R.drawable.globe_solid,
            colorRes = R.color.purple_children,
        );

        companion object {
            /**
             * Null or unknown input falls back to FREETEXT. For example, "coord" gives COORDINATES
             * but "gps" gives FREETEXT.
             */
            fun getType(value: String?): Type =
                values().find { it.value == value } ?: FREETEXT
        }
    }

    companion object {
        fun same(loc1: Location?, loc2: Location?): Boolean {
            // Two nulls compare equal. A null against a location whose fields are all null also
            // returns true, since each safe call yields null on both sides. Owner, school and
            // geoPoint compare by their own equals.
            return loc1?.owner == loc2?.owner &&
                    loc1?.school == loc2?.school &&
                    loc1?.name == loc2?.name &&
                    loc1?.type == loc2?.type &&
                    loc1?.shared == loc2?.shared &&
                    loc1?.streetAddress == loc2?.streetAddress &&
                    loc1?.zipCode == loc2?.zipCode &&
                    loc1?.city == loc2?.city &&
                    loc1?.geoPoint == loc2?.geoPoint
        }
    }

}
