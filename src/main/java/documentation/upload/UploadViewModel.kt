package documentation.upload

import kotlin.comparisons.compareBy
import model.DocTagSubClass

/**
 * false sorts before true, so base tags lead; ties sort by name.
 */
val selectableTagComparator = compareBy<Pair<DocTagSubClass, Boolean>>(
    { pair -> !pair.first.isBase },
    { pair -> pair.first.name }
)
