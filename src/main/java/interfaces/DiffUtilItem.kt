/*
 * Gives list items an identity string and a content checksum integer.
 */
package interfaces

interface DiffUtilItem {
    val uniqueId: String
    val contentSum: Int
}
