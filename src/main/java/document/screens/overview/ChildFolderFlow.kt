/*
 * Maps each container from the source flow to a Boolean, true only for a category of type CHILD
 * whose actualChildFolder flag is false.
 */
package document.screens.overview

import document.models.DocumentCategory
import document.models.DocumentContainer
import document.models.DocumentType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ChildFolderFlow(private val source: Flow<DocumentContainer>)
    : Flow<Boolean> by flow({
    source.collect {
        val isChild = it is DocumentCategory && it.type == DocumentType.CHILD && !it.actualChildFolder
        emit(isChild)
    }
})
