package ska.model

/**
 * Both callbacks are abstract, so implementers must handle both selection and detail.
 */
interface SkaChooseRelationsDocumentClickedListener {
    // when selecting to add a relationship (check option)
    fun skaChooseRelationsDocumentClicked(item: SkaDocumentInterface)
    // when requesting more information (i icon)
    fun skaChooseRelationsDocumentDetailClicked(item: SkaDocumentInterface)
}
