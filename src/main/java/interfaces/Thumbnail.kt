/*
 * Read-only pair of nullable strings for a full image and thumbnail.
 */
package interfaces

interface Thumbnail {
    val image : String?
    val thumbImage: String?
}
