/*
 * Declares two media kinds, IMAGE and VIDEO, as fixed constants.
 */
package documentation

enum class ImageAction {
    IMAGE, VIDEO
}
