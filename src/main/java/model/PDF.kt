package model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The PDF attached to a legacy event: its file name and URL. An empty PDF() marks a newly picked
 * attachment that is not uploaded yet.
 */
@Parcelize
data class PDF(val name: String = "", val url: String = "") : Parcelable
