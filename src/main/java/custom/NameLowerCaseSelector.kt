/*
 * Sort key giving a SortingObject's name lowercased with the root locale, independent of the
 * device locale.
 */
package custom

import java.util.Locale

internal val nameLowerCaseSelector: (SortingObject) -> Comparable<*> = { it.name.lowercase(Locale.ROOT) }
