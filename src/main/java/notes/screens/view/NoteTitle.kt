/*
 * Resolves the localized note title string for a given context.
 */
package notes.screens.view

import android.content.Context
import se.weltalor.android.tyra.R

private object NoteTitle : (Context) -> String {
    override fun invoke(context: Context) = context.getString(R.string.tyra_note)
}
