/*
 * Kinds of save action: adding, deleting or editing.
 */
package ska.model

enum class SkaSaveType {
    Add,
    Delete,
    Edit
}
