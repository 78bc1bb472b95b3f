/*
 * A sealed parcelable contract exposing an id, a name and an integer selection value.
 */
package events.shared.specific

import android.os.Parcelable

sealed interface Specific: Parcelable {

    val id: String
    val name: String

    val selection: Int
}
