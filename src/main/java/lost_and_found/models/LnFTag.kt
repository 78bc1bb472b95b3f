/*
 * Defines the item tags, each with an ordering number and string and color resources; the numbers
 * sort tags here and in LnFData, and name and desc+color serve as the DiffUtilItem identity and
 * content sum.
 */
package lost_and_found.models

import interfaces.DiffUtilItem
import se.weltalor.android.tyra.R

enum class LnFTag(val type: Int, val desc: Int, val color: Int) : DiffUtilItem {
    OTHER(0, R.string.tyra_other, R.color.lnf_tag_other),
    OUTDOOR(10, R.string.lnf_tag_outdoor, R.color.lnf_tag_outdoor_color),
    INDOOR(20, R.string.lnf_tag_indoor, R.color.lnf_tag_indoor_color),
    UNDERWEAR(30, R.string.tag_underwear, R.color.lnf_tag_underwear_color),
    ACCESSORIES(40, R.string.lnf_tag_accessories, R.color.lnf_tag_accessories_color),
    TOYS(50, R.string.tag_toys, R.color.lnf_tag_toys_color)
    ;

    override val uniqueId: String
        get() = name

    override val contentSum: Int
        get() = desc+color


    companion object {
        /**
         * Gives null for a number that no tag has, such as 15.
         */
        fun getTagFromType(type: Int) = values().find { it.type == type }
        val activeTags: List<LnFTag> get() = values().sortedBy { it.type }
    }
}
