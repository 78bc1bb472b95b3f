package ska.model

/**
 * Both callbacks are abstract, so implementers must handle both selection and detail.
 */
interface SkaChooseRelationsBlogClickedListener {
    // when selecting to add a relationship (check option)
    fun skaChooseRelationsBlogClicked(item: BlogDocTemp)
    // when requesting more information (i icon)
    fun skaChooseRelationsBlogDetailClicked(item: BlogDocTemp)
}
