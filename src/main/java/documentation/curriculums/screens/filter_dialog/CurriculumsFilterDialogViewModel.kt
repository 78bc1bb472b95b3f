/*
 * Runs a step-by-step curriculum filter dialog. Each step publishes a FilterState to filterState,
 * holding a title, the FilterWrapper rows and the step kind. The constructor picks the first step
 * from a forced catalog switch, the catalog saved under "curriculums_filter", or the distinct
 * catalogs in the list. onFilterChosen moves through the Catalog, Main (tags), Categories and
 * SubCategories steps and fills the shared Filter. onBackPressed steps back or emits dismiss or
 * goBackToUpload, and a final choice saves the catalog and emits the Filter on saveFilter.
 */
package documentation.curriculums.screens.filter_dialog

import android.content.SharedPreferences

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import documentation.curriculums.model.Filter
import documentation.curriculums.model.FilterState
import documentation.curriculums.model.FilterStateEnum
import documentation.curriculums.model.FilterType
import documentation.curriculums.model.FilterWrapper

import live_data.SnackBarLiveData

import model.Curriculum

import se.weltalor.android.tyra.R

import galrotro.SingleLiveEventKotlin

import statistics.StatCurriculum

import util.StringProvider

class CurriculumsFilterDialogViewModel(
    val snackBar: SnackBarLiveData,
    val curriculums: ArrayList<Curriculum>,
    val sharedPreferences: SharedPreferences,
    val stringProvider: StringProvider,
    switchCatalog: Boolean
) : ViewModel() {
    /**
     * Records whether the chosen catalog has tags, so going back from categories knows if a tag
     * list came before it.
     */
    var mHasTags = false
    val filterState = MutableLiveData<FilterState>()
    /**
     * Collects the choices from every step; setFilter emits this same instance on saveFilter.
     */
    val filter = Filter()
    val saveFilter = SingleLiveEventKotlin<Filter>()
    val dismiss = SingleLiveEventKotlin<Boolean>()
    val goBackToUpload = SingleLiveEventKotlin<Boolean>()
    /**
     * True only when the chosen catalog equals one of the four LGR_22 StatCurriculum string
     * values; it hides the categories row in the main step and sets the third argument of the All
     * row in the subcategory step.
     */
    private val isLGR22Catalog = MutableLiveData<Boolean>()

    init {
        val catal = sharedPreferences.getString("curriculums_filter", null)
        // Show the tag list when the chosen catalog has tags, otherwise go straight to categories
        val checkTagsAndState = {
            if (hasTags()) {
                mHasTags = true
                setMainState()
            } else {
                mHasTags = false
                setCategoryState()
            }
        }
        // A forced switch ignores any saved catalog and always opens the catalog list.
        if(switchCatalog) {
            setCatalogState()
        } else if (catal != null) {
            isLGR22Catalog.value = catal == StatCurriculum.LGR_22_OVERGRIPANDE_MAL.stringValue || catal == StatCurriculum.LGR_22_FORSKOLEKLASSEN.stringValue || catal == StatCurriculum.LGR_22_FRITIDSHEMMET.stringValue || catal == StatCurriculum.LGR_22_ARSKURS_1_TILL_3.stringValue
            filter.chosenCatalog = catal
            checkTagsAndState()
        } else {
            // With nothing saved, several catalogs need a choice and exactly one is taken at once;
            // with none, filterState is never set.
            val catalogs = curriculums.mapNotNull { it.catalog }.distinct()
            if (catalogs.size > 1) {
                setCatalogState()
            } else if (catalogs.isNotEmpty()) {
                filter.chosenCatalog = catalogs[0]
                checkTagsAndState()
            }
        }
    }

    /**
     * A curriculum whose tag list is non-null but empty still counts, which leads to a main step
     * with no tag rows.
     */
    private fun hasTags() = curriculums.filter { it.catalog == filter.chosenCatalog }.any { it.tags != null }

    private fun setCatalogState() {
        filterState.value = FilterState(
            stringProvider.getString(R.string.curriculum_chose_curriculum),
            curriculums.mapNotNull { it.catalog }.map { FilterWrapper(FilterType.Catalog, it, true) }.distinct(),
            FilterStateEnum.Catalog
        )
    }

    private fun setMainState() {
        // The main step is titled with the catalog name and lists an optional categories row, then
        // every tag of that catalog's curriculums.
        filterState.value = FilterState(filter.chosenCatalog, mutableListOf<FilterWrapper>().apply {
            if (isLGR22Catalog.value != true) {
                add(FilterWrapper(FilterType.Option, stringProvider.getString(R.string.curriculum_categories), true))
            }
            addAll(curriculums.filter { it.catalog == filter.chosenCatalog }
                .map {
                    // Tags pair with the colour at the same index; if tagsColor is shorter, e.g.
                    // three tags and two colours, the third tag gets null.
                    return@map if (!it.tagsColor.isNullOrEmpty()) {
                        it.tags.orEmpty()
                            .mapIndexed { index, tag -> tag to it.tagsColor.orEmpty().getOrNull(index) }
                    } else {
                        it.tags.orEmpty().map { tag -> tag to null }
                    }
                }.flatten().map { FilterWrapper(FilterType.Tag, it.first, false, it.second) }
                .distinct())
        }, FilterStateEnum.Main, true)
    }

    private fun setCategoryState() {
        filterState.value = FilterState(filter.chosenCatalog, mutableListOf<FilterWrapper>()
            .apply {
                add(FilterWrapper(FilterType.All, stringProvider.getString(R.string.curriculum_chose_all)))
                // Counts distinct (category, subCategory) pairs per category: pairs (A,x), (A,y),
                // (B,null) give A with hasMore true and B with hasMore false, so only A opens a
                // subcategory step.
                addAll(curriculums.filter { it.catalog == filter.chosenCatalog }
                    .map { it.category to it.subCategory }.distinct()
                    .groupingBy { it.first }
                    .eachCount()
                    .map { FilterWrapper(FilterType.Category, it.key, hasMore = it.value > 1) })
            }, FilterStateEnum.Categories)
    }

    private fun setSubCategoryState() {
        filterState.value = FilterState(filter.chosenCategory, mutableListOf<FilterWrapper>()
            .apply {
                add(
                    FilterWrapper(
                        FilterType.All,
                        stringProvider.getString(R.string.curriculum_chose_all),
                        isLGR22Catalog.value == true
                    )
                )
                // Needs chosenCategory, which onFilterChosen sets before calling this.
                addAll(curriculums.filter { it.catalog == filter.chosenCatalog && it.category == filter.chosenCategory }
                    .map { FilterWrapper(FilterType.SubCategory, it.subCategory) }.distinct())
            }, FilterStateEnum.SubCategories)
    }

    private fun setFilter() {
        // Saving the catalog lets the next dialog skip the catalog step during construction.
        sharedPreferences.edit().putString("curriculums_filter", filter.chosenCatalog).apply()
        saveFilter.value = filter
    }

    fun onBackPressed(isCancelable: Boolean) {
        // A dialog that is not cancelable always asks to return to upload instead of stepping
        // back.
        if (!isCancelable) {
            goBackToUpload.value = true
        } else {
            when (filterState.value?.state) {
                FilterStateEnum.Catalog -> dismiss.value = true
                FilterStateEnum.Main -> dismiss.value = true
                // Categories was the first step when the catalog has no tags, so back then closes
                // the dialog.
                FilterStateEnum.Categories -> if (mHasTags) setMainState() else dismiss.value = true
                FilterStateEnum.SubCategories -> {
                    // Clears the category so that choosing All after going back does not keep the
                    // old category.
                    filter.chosenCategory = null
                    setCategoryState()
                }

                else -> {}
            }
        }
    }

    fun onFilterChosen(wrapper: FilterWrapper) {
        when (wrapper.type) {
            FilterType.All -> {
                setFilter()
            }

            FilterType.Tag -> {
                // A tag finishes the filter at once, keeping any category values set earlier.
                filter.chosenTag = wrapper.item
                setFilter()
            }

            else -> {
                // Other rows are read according to the current step.
                when (filterState.value?.state) {
                    FilterStateEnum.Catalog -> {
                        filter.chosenCatalog = wrapper.item
                        isLGR22Catalog.value = wrapper.item == StatCurriculum.LGR_22_OVERGRIPANDE_MAL.stringValue || wrapper.item == StatCurriculum.LGR_22_FORSKOLEKLASSEN.stringValue || wrapper.item == StatCurriculum.LGR_22_FRITIDSHEMMET.stringValue || wrapper.item == StatCurriculum.LGR_22_ARSKURS_1_TILL_3.stringValue
                        mHasTags = hasTags()
                        if (mHasTags) setMainState() else setCategoryState()
                    }

                    FilterStateEnum.Main -> {
                        setCategoryState()
                    }

                    FilterStateEnum.Categories -> {
                        filter.chosenCategory = wrapper.item
                        // A category with one distinct subcategory pair is final; more than one
                        // pair opens the subcategory step.
                        if (!wrapper.hasMore) {
                            setFilter()
                        } else {
                            setSubCategoryState()
                        }
                    }

                    FilterStateEnum.SubCategories -> {
                        filter.chosenSubCategory = wrapper.item
                        setFilter()
                    }

                    else -> {}
                }
            }
        }
    }

}
