/*
 * Property reference to SortingObject.naturalOrder, usable as an Int sort key getter.
 */
package custom

import kotlin.reflect.KProperty1

internal val naturalOrderProperty: KProperty1<SortingObject, Int> = SortingObject::naturalOrder
