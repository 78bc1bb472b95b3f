/*
 * Merges an array of source flows into a stream of document trees, rebuilding the tree from the
 * latest value of every source on each emission. Position 0 holds a Boolean flag, and positions 1
 * to 8 hold the lists and the type set that go, with the handler's context and user role, to
 * generateDocumentTree.
 */
package document.util

import document.models.DocumentDefaultKidFolder
import document.models.DocumentExternalLink
import document.models.DocumentFolderParse
import document.models.DocumentInterface
import document.models.DocumentParse
import document.models.DocumentType
import document.models.generateDocumentTree
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import model.ActionState
import model.DepartmentSubClass
import model.KidSubClassKotlin

class DocumentTreeFlow(
    private val flows: Array<Flow<Any?>>,
    private val handler: DocumentTreeHandler
): Flow<List<DocumentInterface>?>{
    override suspend fun collect(collector: FlowCollector<List<DocumentInterface>?>) {
        // Nothing is emitted until every source has produced a value. After that, each new value
        // from any source recomputes the result.
        combine(
            *flows
        ) { values: Array<Any?> ->
            // While the first value is true, no tree is built and null is emitted.
            if (!(values[0] as Boolean)) {
                // Positions beyond the array's length fall back to empty collections, so callers
                // may pass fewer than nine flows, but position 0 must always exist.
                generateDocumentTree(
                    handler.context,
                    handler.userRole,
                    values.getOrElse(1) { listOf<DocumentParse>() } as List<DocumentParse>,
                    values.getOrElse(2) { listOf<DocumentFolderParse>() } as List<DocumentFolderParse>,
                    values.getOrElse(3) { listOf<ActionState>() } as List<ActionState>,
                    values.getOrElse(4) { listOf<DepartmentSubClass>() } as List<DepartmentSubClass>,
                    values.getOrElse(5) { listOf<KidSubClassKotlin>() } as List<KidSubClassKotlin>,
                    values.getOrElse(6) { listOf<DocumentExternalLink>() } as List<DocumentExternalLink>,
                    values.getOrElse(7) { listOf<DocumentDefaultKidFolder>() } as List<DocumentDefaultKidFolder>,
                    values.getOrElse(8) { setOf<DocumentType>() } as Set<DocumentType>,
                )
            } else {
                null
            }
        }.collect(collector)
    }
}
