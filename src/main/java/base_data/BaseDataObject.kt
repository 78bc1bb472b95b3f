/*
 * Holds one optional result per base-data category and answers aggregate questions about errors
 * and completeness across all four.
 */
package base_data

import com.parse.ParseException
import menu.Kid
import model.Department
import model.ParseWrapperKotlin
import model.SchoolSubClass

data class BaseDataObject(
    var kids: ParseWrapperKotlin<List<Kid>>? = null,
    var departments: ParseWrapperKotlin<List<Department>>? = null,
    var schools: ParseWrapperKotlin<List<SchoolSubClass>>? = null,
    var bannerItems: ParseWrapperKotlin<List<BannerItem>>? = null,
    ) {

    fun hasError() =
        kids?.error != null
                || departments?.error != null
                || schools?.error != null
                || bannerItems?.error != null

    /**
     * Checks kids, departments, schools, then banner items, so an earlier error hides later ones.
     */
    fun getErrorFromFirst(): ParseException? =
        kids?.error ?: departments?.error ?: schools?.error ?: bannerItems?.error

    fun clear() {
        kids = null
        departments = null
        schools = null
        bannerItems = null
    }

    /**
     * A wrapper counts as present even when it carries an error, so hasAllData and hasError can
     * both be true.
     */
    fun hasAllData() =
        kids != null && departments != null && schools != null && bannerItems != null

    fun hasAnyData() =
        kids != null || departments != null || schools != null || bannerItems != null

}
