/*
 * Makes both Thumbnail image strings writable by overriding them as var.
 */
package interfaces

interface MutableThumbnail: Thumbnail {
    override var image: String?
    override var thumbImage: String?
}
