/*
 * Property reference to SortingObject.sortState, usable as an Int sort key getter.
 */
package custom

import kotlin.reflect.KProperty1

internal val sortStateProperty: KProperty1<SortingObject, Int> = SortingObject::sortState
