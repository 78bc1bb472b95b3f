/*
 * Builds a wrapper for a document. With copy set, it becomes a new private-draft Add whose name
 * gets a localized copy suffix; tagged kids are kept, but parent, cards and shares are dropped.
 */
@file:JvmName("SkaDocumentWrapperKt")

package ska.model

import android.content.Context
import se.weltalor.android.tyra.R

fun SkaDocumentInterface?.toSkaDocumentWrapper(context: Context, skaType: SkaType, copy: Boolean = false): SkaDocumentWrapper {
    val ret = SkaDocumentWrapper(this, skaType)
    if (copy) {
        ret.parent = null
        ret.visibility = SkaVisibility.PrivateDraft
        ret.skaSaveType = SkaSaveType.Add
        ret.name = ret.name.plus(" (${context.getString(R.string.tyra_a_copy)})")
        ret.cardsId = null
        ret.draftSharedUsers = null
    }
    return ret
}
