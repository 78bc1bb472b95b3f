/*
 * Parcelable holder whose ReadOnly flag defaults to false.
 */
package model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DocumentConfiguration(override val readOnly :Boolean= false ) : Parcelable, ReadOnly
