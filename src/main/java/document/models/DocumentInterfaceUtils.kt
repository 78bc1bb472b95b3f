package document.models

// Document Tree Traversal Utils

fun List<DocumentInterface>.getContainer(location: List<String>): DocumentContainer? {
    if(location.isEmpty()) return null
    // Only this top-level list is matched against the first id, and a missing root id yields null.
    var container = this.firstOrNull { location[0] == it.objectId } as? DocumentContainer ?: return null
    for(id in location.drop(1)){
        // A missing id below the root throws IllegalArgumentException rather than returning null.
        container = container.itemsContained.filterIsInstance<DocumentContainer>().firstOrNull { it.objectId == id } ?: throw IllegalArgumentException()
    }
    return container
}



fun List<DocumentInterface>.findQuery(query: String): List<DocumentInterface> {
    var queryList : List<DocumentInterface> = emptyList()
    forEach {
        when (it) {
            is DocumentContainer -> {
                // Containers are never matched by their own name. They are only searched through.
                queryList += it.findQuery(query)
            }

            else -> {
                if (it.name.contains(query, ignoreCase = true)) {
                    queryList += it
                }
            }
        }
    }
    // Duplicates reached through more than one container are dropped.
    return queryList.distinct()
}

fun List<DocumentInterface>.findPathTo(item: DocumentInterface): List<String> {
    val candidates = filterIsInstance<DocumentContainer>()
        .mapNotNull { it.findPath(item) }
    // An empty list means either no path or paths under several top-level containers.
    return candidates.singleOrNull() ?: listOf()
}


/**
 * Returns the path of containers leading to the folder with the given id
 * @param folderId the id of the folder to find
 * @return the list of containers from the root to the folder with folderId, or an empty list if no single path is found
 */
fun List<DocumentInterface>.findPathTo(folderId: String): List<DocumentContainer> {
    val candidates = filterIsInstance<DocumentContainer>()
        .mapNotNull { it.findContainerPath(folderId) }
    return candidates.singleOrNull() ?: listOf()
}
