package enums

/**
 * Entries carry no explicit codes, so reordering changes their ordinals.
 */
enum class FileType {
    VIDEO, // pick a single video
    IMAGE, // pick a single image
    MULTI, // pick several media files
    PDF // get a pdf
}
