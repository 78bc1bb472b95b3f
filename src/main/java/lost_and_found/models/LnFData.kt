package lost_and_found.models

import model.LostAndFoundSubClass

data class LnFData(val filteredItems: List<LostAndFoundSubClass>? = null, val filteredTags: List<LnFTag>? = null) {
    var allItems: List<LostAndFoundSubClass>? = null
    var chosenTags: List<LnFTag>? = null
    var modeEnum: EnumLostAndFoundMode? = null


    fun assortData(mode: EnumLostAndFoundMode? = modeEnum): LnFData {
        // An explicit null keeps the stored mode.
        modeEnum = mode ?: modeEnum
        val tags = assortTags(mode)
        val items = assortItems(modeEnum, tags)
        // The copy holds only the filtered lists; allItems, chosenTags and modeEnum stay null in
        // it.
        return LnFData(items, tags)
    }

    private fun assortItems(enumMode: EnumLostAndFoundMode?, tags: List<LnFTag>? = null): List<LostAndFoundSubClass>? {
        val selectedTags = assortSelectedTags(tags)
        // The elvis binds before ==, so EDIT, ADD or null modes match FOUND items. Results are
        // newest first, by pickup date or else creation date.
        return allItems?.asSequence()
                ?.filter { it.status == enumMode.asItemStatus() ?: LnFItemStatus.FOUND }
                ?.filter {
                    when {
                        selectedTags.isNullOrEmpty() -> true //when no tags are selected, show all
                        it.tag == null -> false // else, if some tags were selected, dont show those without a tag
                        tags.isNullOrEmpty() -> true // so, if theres a tag there and no tags were found, show all anyway
                        else -> selectedTags.contains(it.tag) //finally, if a tag was selected, make sure that tag is shown
                    }
                }
                ?.sortedByDescending { it.datePickedUp ?: it.createdAt }
                ?.toList()
    }

    /**
     * Chosen tags absent from the current tags drop out. If none remain, the selection is empty
     * and every item shows.
     */
    private fun assortSelectedTags(tags: List<LnFTag>? = null): List<LnFTag>? {
        return chosenTags?.asSequence()
                ?.filter { tags == null || tags.contains(it) }
                ?.toList()
    }

    /**
     * Tags of items in this mode only, each once, ordered by type.
     */
    private fun assortTags(mode: EnumLostAndFoundMode?): List<LnFTag>? {
        return allItems?.asSequence()
                ?.filter { it.status == (mode ?: modeEnum).asItemStatus() ?: LnFItemStatus.FOUND }
                ?.mapNotNull { it.tag }
                ?.distinct()
                ?.sortedBy { it.type }
                ?.toList()
    }
}
