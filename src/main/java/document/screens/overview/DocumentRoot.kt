package document.screens.overview

import document.util.DocumentTreeHandler

/** The root of the document-tree. */
private fun documentRoot(handler: DocumentTreeHandler) =
    handler.tree
