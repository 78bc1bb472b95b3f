/*
 * Parcelable configuration holding only a read-only flag, false by default.
 */
package model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SkaConfiguration (override val readOnly: Boolean = false): Parcelable, ReadOnly
