/*
 * Three blog document kinds, each with a fixed integer value.
 */
package enums

enum class BlogDocType(val value:Int) {
    DRAFT(1),
    BLOGG(2),
    PORT(3);

}
