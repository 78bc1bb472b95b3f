/*
 * Maps each user role from the source flow to the DocumentTreeHandler obtained for that role and
 * the held context.
 */
package document.screens.overview

import android.content.Context
import document.util.DocumentTreeHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import model.UserRole

class RoleTreeHandlerFlow(private val source: Flow<UserRole>, private val context: Context) : Flow<DocumentTreeHandler> by flow({
    source.collect {
        val handler = DocumentTreeHandler.get(context, it)
        emit(handler)
    }
})
