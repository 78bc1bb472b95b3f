/*
 * Kinds of content a blog document can carry: image, curriculum or tag.
 */
package ska.model

enum class SkaBlogDocContentType {
    Image,
    Curriculum,
    Tag
}
