/*
 * Loads curriculums from the base data controller and publishes a filtered, sorted list through
 * mFilterPair. The mediator has two sources. The curriculums data stores the list in mCurriculums
 * and checks the saved catalog. It then either sets mFilter or emits on mOpenFilter so a catalog
 * can be chosen. mFilter filters mCurriculums, so a filter set before data arrives is matched
 * against an empty list.
 */
package documentation.curriculums.screens.curriculums

import android.content.SharedPreferences
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import base_data.BaseDataController
import documentation.curriculums.model.Filter
import live_data.SnackBarLiveData
import model.Curriculum
import repositories.CurriculumRepository
import galrotro.SingleLiveEventKotlin

class CurriculumsViewModel constructor(
        val snackBar: SnackBarLiveData,
        curriculumRepository: CurriculumRepository,
        sharedPreferences: SharedPreferences,
        baseDataController: BaseDataController
) : ViewModel() {

    /**
     * Replaced as a whole on each non-empty successful load; the mFilter source reads whatever
     * this holds at that moment.
     */
    var mCurriculums = ArrayList<Curriculum>()
    val mFilter = MutableLiveData<Filter>()
    /**
     * Holds the curriculums matching the filter sorted by order, a subtitle built from the chosen
     * filter parts, and whether any match has tags or a category.
     */
    val mFilterPair = MediatorLiveData<Triple<List<Curriculum>, String, Boolean>>()
    val mOpenFilter = SingleLiveEventKotlin<Pair<Boolean, Boolean>>()
    /**
     * Restored from preferences under "curriculums_filter"; it is null when nothing was saved.
     */
    var catalog: String? = sharedPreferences.getString("curriculums_filter", null)

    init {

        //UPDATE CURRICULUMS

        baseDataController.curriculumsData.getCurriculums()
        val curriculumsData = baseDataController.curriculumsData
        mFilterPair.addSource(curriculumsData) {
            it?.let {
                if (it.error == null){
                    if (!it.data.isNullOrEmpty()){
                        mCurriculums = it.data!!

                        //wrong saved filter, need to clean preferences
                        if (!it.data!!.any { it.catalog == catalog }){
                            val catalogs = it.data!!.map { it.catalog }.distinct()

                            //more then 1 possible catalogs, need to select one by user
                            catalog = if (catalogs.size > 1){
                                null
                            }
                            else {
                                // With one distinct catalog, the first item's catalog is that
                                // catalog.
                                it.data!![0].catalog
                            }
                            // The stale key is removed, but the catalog chosen here is not written
                            // back.
                            sharedPreferences.edit().remove("curriculums_filter").apply()
                        }

                        if (catalog != null){
                            mFilter.value = Filter(catalog)
                        }
                        else {
                            mOpenFilter.value = Pair(false, true)
                        }
                    } else {
                        // A successful load with a null or empty list still shows an error, with
                        // no message.
                        snackBar.showError(null)
                    }
                } else {
                    snackBar.showError(it.error)
                }
            }
        }

        //SET FILTERS

        mFilterPair.addSource(mFilter) {
            it?.let {
                //create subtitle
                val subtitleStrings = ArrayList<String>()
                if (it.chosenCatalog != null){
                    subtitleStrings.add(it.chosenCatalog!!)
                }
                if (it.chosenCategory != null){
                    subtitleStrings.add(it.chosenCategory!!)
                }
                if (it.chosenSubCategory != null){
                    subtitleStrings.add(it.chosenSubCategory!!)
                }
                if (it.chosenTag != null){
                    subtitleStrings.add(it.chosenTag!!)
                }
                // For example, catalog "X" and category "Y" give "X, Y".
                val subtitle = subtitleStrings.joinToString(", ")

                //find curriculums
                val data = when {
                    it.chosenTag != null -> mCurriculums.filter { curriculum ->
                        curriculum.catalog == it.chosenCatalog &&
                                curriculum.tags?.contains(it.chosenTag!!) == true
                    }
                    it.chosenCategory == null -> mCurriculums.filter { curriculum -> curriculum.catalog == it.chosenCatalog }
                    it.chosenSubCategory == null -> mCurriculums.filter { curriculum ->
                        curriculum.catalog == it.chosenCatalog &&
                                curriculum.category == it.chosenCategory
                    }
                    else -> mCurriculums.filter { curriculum ->
                        curriculum.catalog == it.chosenCatalog &&
                                curriculum.category == it.chosenCategory &&
                                curriculum.subCategory == it.chosenSubCategory
                    }
                }
                // The flag is computed on the unsorted matches, which does not change the result.
                mFilterPair.value = Triple(data.sortedBy { curriculum -> curriculum.order }, subtitle, data.any { curriculum -> curriculum.tags != null } || data.any { curriculum -> curriculum.category != null })
            }
        }
    }
}
