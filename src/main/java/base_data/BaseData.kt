package base_data

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import se.weltalor.android.tyra.R

/**
 * Reads all the base data.
 * Collects kids, departments, schools and banner items and passes them on to the BaseDataController once all values are set.
 */
class BaseData internal constructor(
    val context: Context,
    private val baseDataController: BaseDataController,
    val kids: KidsLiveData = KidsLiveData(context),
    val departments: DepartmentsLiveData = DepartmentsLiveData(context),
    val schools: SchoolsLiveData = SchoolsLiveData(context),
    val banner: BannerLiveData = BannerLiveData(context))
    : MediatorLiveData<BaseDataWrapper>() {

    /**
     * Holds the latest base data
     */
    private var currentBaseData: BaseDataObject = BaseDataObject()

    /**
     * Holds the previously collected base data
     */
    private var previousBaseData: BaseDataObject = BaseDataObject()

    /**
     * Flag to know if to collect data and send state or not.
     */
    private var collect: Boolean = true


    init {
        // This empty wrapper is the loading state observers see before a collection round
        // completes.
        value = BaseDataWrapper()

        // Each source stores its value, then either joins the current collection round or, once
        // collecting has stopped, passes the update straight to the controller.
        addSource(kids) { data ->
            // We don't need to know if data states an error.
            // The values are automatically set in BaseData in the same way on error.
            data?.let {
                currentBaseData.kids = data

                // Collect values and send when done collecting data.
                if (collect) {
                    checkValues()
                } else {
                    // Set the values on base data controller while collecting is disabled, when basedata is initialized and all data is set.
                    baseDataController.kids.value = data
                }
            }
        }

        addSource(departments) { data ->
            // We don't need to know if data states an error.
            // The values are automatically set in BaseData in the same way on error.
            data?.let {
                currentBaseData.departments = data

                // Collect values and send when done collecting data.
                if (collect) {
                    checkValues()
                } else {
                    // Set the values on base data controller while collecting is disabled, when basedata is initialized and all data is set.
                    baseDataController.departments.value = data
                }
            }
        }

        addSource(schools) { data ->
            // We don't need to know if data states an error.
            // The values are automatically set in BaseData in the same way on error.
            data?.let {
                currentBaseData.schools = data

                // Collect values and send when done collecting data.
                if (collect) {
                    checkValues()
                } else {
                    // Set the values on base data controller while collecting is disabled, when basedata is initialized and all data is set.
                    baseDataController.schools.value = data
                }
            }
        }

        addSource(banner) { data ->
            // We don't need to know if data states an error.
            // The values are automatically set in BaseData in the same way on error.
            data?.let {
                currentBaseData.bannerItems = data

                // Collect values and send when done collecting data.
                if (collect) {
                    checkValues()
                } else {
                    // Set the values on base data controller while collecting is disabled, when basedata is initialized and all data is set.
                    baseDataController.bannerItems.value = data
                }
            }
        }
    }

    /**
     * True only after a complete round was published without error, since collect turns false only
     * in checkValues.
     */
    fun isDataInitialized() = currentBaseData.hasAnyData() && !collect

    /**
     * Starts collecting data.
     * Once data is all set it will update BaseDataController live data objects.
     */
    fun startCollecting(
        showLoading: Boolean
    ) {
        // Without showLoading, both the stored values and the collect flag are kept. After a
        // finished round, new values then go straight to the controller.
        if (showLoading) {
            // Reset to loading when true
            value = BaseDataWrapper()

            // Clear all previous values when fetching
            clearData()
        }

        updateLiveDataObjects()
    }

    /**
     * If a reset of an existing state of baseData is wanted this is the place to start.
     * This will start resetting the values to previous values instead since nothing changed.
     * For refresh all values use refresh()
     */
    fun startResetting() {
        // Setting collect back to true makes the restored values run through checkValues as a
        // fresh round.
        clearData()

        // These assignments reach the source callbacks above while this mediator is active, which
        // rebuilds currentBaseData from the saved copy.
        kids.value = previousBaseData.kids
        departments.value = previousBaseData.departments
        schools.value = previousBaseData.schools
        banner.value = previousBaseData.bannerItems
    }

    /**
     * Refreshes all data.
     * @param showLoading Re-sends the current value when true.
     */
    fun refresh(
        showLoading: Boolean
    ) {
        // Call refresh in all observed objects
        kids.refresh()
        departments.refresh()
        schools.refresh()
        banner.refresh()

        if (showLoading) {
            // Assigning the value to itself re-dispatches the current wrapper to observers.
            value = value
        }
    }

    /**
     * Refreshes all data values.
     */
    fun refreshValues() {
        kids.refresh()
        departments.refresh()
        schools.refresh()
        banner.refresh()
    }


    /**
     * Updates data and bannerItems load accordingly, specially made for multi window support.
     */
    fun refreshMulti(showLoading: Boolean) {
        kids.refresh()
        departments.refresh()
        schools.refresh()

        // On tablets the banner is reloaded with updateBanner; on other devices it uses refresh.
        if (context.resources.getBoolean(R.bool.isTablet)) {
            banner.updateBanner()
        } else {
            banner.refresh()
        }

        if (showLoading) {
            value = value
        }
    }

///////////////////////////////////////////////////////////////////////////
// Private functions
///////////////////////////////////////////////////////////////////////////

    private fun clearData() {
        collect = true
        currentBaseData.clear()
    }

    private fun updateLiveDataObjects() {
        kids.updateKids()
        departments.updateDepartments()
        schools.updateSchools()
        banner.updateBanner()

        baseDataController.clearUserRoles()
    }

    /**
     * Publishes the collected values once all data is set, or the first error.
     */
    private fun checkValues() {
        // Nothing is published until every source has reported, so a partial set leaves the
        // loading state unchanged.
        if (currentBaseData.hasAllData()) {
            if (!currentBaseData.hasError()) {
                baseDataController.kids.value = currentBaseData.kids
                baseDataController.departments.value = currentBaseData.departments
                baseDataController.schools.value = currentBaseData.schools
                baseDataController.bannerItems.value = currentBaseData.bannerItems

                // Once collecting stops, later source updates reach the controller individually
                // without waiting for the others.
                collect = false
                // A copy is kept so that clearing currentBaseData later does not also clear the
                // values saved for startResetting.
                previousBaseData = currentBaseData.copy()

                value = BaseDataWrapper(true, null)
            } else {
                // On error collect stays true, so the next source update runs checkValues again.
                value = BaseDataWrapper(false, currentBaseData.getErrorFromFirst())
            }
        }
    }
}
