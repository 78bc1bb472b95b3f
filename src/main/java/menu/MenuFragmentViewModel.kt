/*
 * Mirrors realm, base-data and department LiveData from RealmController and the base-data
 * controller into MediatorLiveData fields that the menu screen can observe. Every relay in init
 * drops null emissions, and all except the realm relay also skip updates while
 * RealmController.mCurrentRemoved is set. Departments also resolve a selected department: the one
 * stored in the realm filter's pickedDepartment if present, otherwise the first in the list.
 * setSelectedDepartment writes a new choice back to that filter.
 */
package menu

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData

import base_data.BannerActionItem
import base_data.BannerItem
import base_data.BaseDataController
import base_data.BaseDataFactory
import base_data.BaseDataWrapper

import model.Department
import model.Realm
import model.SchoolSubClass

import galrotro.SnackBarMessage

import user_role.RealmController

import util.ErrorUtils

import se.weltalor.android.tyra.R

class MenuFragmentViewModel (application: Application) : AndroidViewModel(application) {

    val mSchools : MediatorLiveData<List<SchoolSubClass>> = MediatorLiveData()
    val mBannerItems : MediatorLiveData<List<BannerItem>> = MediatorLiveData()
    val mDepartments : MediatorLiveData<List<Department>> = MediatorLiveData()
    val mBaseDataCollected : MediatorLiveData<BaseDataWrapper> = MediatorLiveData()
    private val baseDataController : BaseDataController = BaseDataFactory.getBaseDataController(getApplication())
    val mRealms : MediatorLiveData<List<Realm>> = MediatorLiveData()
    /**
     * Set only by getSelectedDepartment and setSelectedDepartment; it stays null until a non-empty
     * department list arrives or a matching id is picked.
     */
    var mSelectedDepartment :  Department? = null
    val mKids : MediatorLiveData<List<Kid>> = MediatorLiveData()
    val mSnackBar = SnackBarMessage(getApplication<Application>())

    init {

        val source = RealmController.mActiveRealmsLiveData
        // Null emissions are ignored, so mRealms keeps its last list.
        mRealms.addSource(source) { mActiveRealms -> mActiveRealms?.let{
            mRealms.value = it
        } }

        val baseDataCollected = baseDataController.getCollecting()
        mBaseDataCollected.addSource(baseDataCollected) {
            baseDataWrapper -> baseDataWrapper?.also {
                // While the current realm is flagged as removed, collected data is not forwarded,
                // so the previous value stays in place.
                if (!RealmController.mCurrentRemoved){
                    mBaseDataCollected.value = baseDataWrapper
                }
            }
        }

        val kidsWrapper = baseDataController.kids
        mKids.addSource(kidsWrapper){
            parseWrapper -> parseWrapper?.also {
                if (!RealmController.mCurrentRemoved){
                    mKids.value = it.data
                }
            }
            }

        val schoolsWrapper = baseDataController.schools
        mSchools.addSource(schoolsWrapper){
            parseWrapper -> parseWrapper?.also {
                if (!RealmController.mCurrentRemoved){
                    mSchools.value = it.data
                }
            }
        }

        val bannerItems = baseDataController.bannerItems
        mBannerItems.addSource(bannerItems){
            parseWrapper -> parseWrapper?.also {
                if (!RealmController.mCurrentRemoved){
                    mBannerItems.value = it.data
                }
            }
        }

        val departments = BaseDataFactory.getBaseDataController(getApplication<Application>()).departments
        mDepartments.addSource(departments){
            parseWrapper -> parseWrapper?.also {
                if (!RealmController.mCurrentRemoved){
                    // An error in the wrapper takes precedence: it is shown as a snack bar and the
                    // department list is not updated.
                    it.error?.also {
                        mSnackBar.sendSnack(false, ErrorUtils.getErrorMsg(getApplication<Application>(), it))
                    }?: run {
                            it.data?.also {

                                val list = it.toMutableList()
                                // The guard keeps getSelectedDepartment from indexing an empty
                                // list; empty data is still published, but the selection is left
                                // unchanged.
                                if (list.isNotEmpty()) getSelectedDepartment(list)
                                mDepartments.value = list

                            } ?: run {
                                // When the wrapper holds neither an error nor data, a generic
                                // fetch-failure message is shown instead.
                                mSnackBar.sendSnack(false, getApplication<Application>().getString(R.string.login_wrong_msg_fetching_deps))
                            }

                    }
                }
            }
        }

    }

    /**
     * Returns the first department whose id equals the persisted pickedDepartment. For example, if
     * the stored id equals the third item's id, that item is selected. With no filter, no stored
     * id or no match, the first item is used, so the list must be non-empty.
     */
    fun getSelectedDepartment(departments : List<Department>) : Department{

        val realmFilter = RealmController.realmPersistence(getApplication<Application>())?.realmFilter
        realmFilter?.pickedDepartment?.also { pickedDep ->
                departments.forEach {
                    if (it.getId() == pickedDep){
                        mSelectedDepartment = it
                        // The non-local return leaves forEach at the first match, so later
                        // duplicates are never considered.
                        return it
                    }
                }

        }

        //return first on list
        mSelectedDepartment = departments[0]
        return departments[0]

    }

    /**
     * Searches only the currently published departments, and an id matching none of them changes
     * nothing. Every match is saved to the realm filter, so with duplicate ids the last one wins,
     * and getSelectedDepartment prefers it on the next refresh.
     */
    fun setSelectedDepartment(selectedDepId: String?) {
        mDepartments.value?.forEach {
            if (it.getId() == selectedDepId){
                val realmFilter = RealmController.realmPersistence(getApplication<Application>())?.realmFilter
                realmFilter?.pickedDepartment = it.id
                mSelectedDepartment = it
            }
        }
    }

    /**
     * Both banner calls only delegate to the controller; this model never sets mBannerItems
     * itself.
     */
    fun removeBannerItem(item: BannerActionItem){
        baseDataController.removeBannerItem(item)
    }

    fun readBannerItemLocally(item: BannerActionItem){
        baseDataController.readBannerItemLocally(item)
    }
}
