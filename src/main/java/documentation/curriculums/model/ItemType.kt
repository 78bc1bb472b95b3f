package documentation.curriculums.model

/**
 * Row kinds of the curriculum filter list; value is the adapter's view type.
 */
enum class ItemType(val value: Int) {
    Header(0),
    Tag(1),
    Ordinal(2)
}
