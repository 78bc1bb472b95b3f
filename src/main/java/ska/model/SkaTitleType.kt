package ska.model

/**
 * Used to check what type the user is on and set the correct title
 */
enum class SkaTitleType {
    Card,
    Document,
    Pdf,
    Copy,
    Relation
}
