/*
 * Acts as a facade that owns the LiveData holders for kids, departments, schools, banner items,
 * user roles, curriculums, all kids and all user roles, and forwards refresh, update and mutation
 * calls to a BaseData instance it builds with itself as the second argument. The all-kids and
 * all-user-roles holders are single shared instances: their accessors overwrite settings on every
 * call. switchRealm and resetRealm first start BaseData, then ask both shared holders to reload.
 */
package base_data

import android.content.Context
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import menu.Kid
import model.Department
import model.DepartmentSubClass
import model.KidsExtra
import model.ParseWrapperKotlin
import model.SchoolSubClass
import util.Seconds

class BaseDataController(context: Context) {
    /**
     * Kotlin runs property initializers in declaration order, so BaseData receives this controller
     * before kids, departments and the later fields are assigned.
     */
    private var baseData = BaseData(context, this)

    val kids = MutableLiveData<ParseWrapperKotlin<List<Kid>>>()

    val departments = MutableLiveData<ParseWrapperKotlin<List<Department>>>()

    val schools = MutableLiveData<ParseWrapperKotlin<List<SchoolSubClass>>>()

    val bannerItems = MutableLiveData<ParseWrapperKotlin<List<BannerItem>>>()

    val userRoleData = UserRoleData(context)

    val curriculumsData = CurriculumsLiveData(context)

    private val allKidsData = AllKidsLiveData()

    /**
     * Every caller gets the same instance, so the timeout from the most recent call applies to all
     * observers.
     */
    fun allKidsData(timeOut: Seconds = Seconds.TwentySeconds): AllKidsLiveData {
        allKidsData.let {
            it.timeOut = timeOut
        }
        return allKidsData
    }

    /**
     * Replaces the value with a wrapper built from two nulls. LiveData's value setter must be
     * called on the main thread.
     */
    fun invalidateAllKids() {
        allKidsData.value = ParseWrapperKotlin(null, null)
    }

    private val allUserRolesData = AllUserRolesLiveData()

    /**
     * Like allKidsData, each call overwrites both settings on the one shared instance.
     */
    fun allUserRolesData(
        timeOut: Seconds = Seconds.TwentySeconds,
        userExtra: Boolean = false
    ): AllUserRolesLiveData {
        allUserRolesData.let {
            it.timeOut = timeOut
            it.userExtra = userExtra
        }
        return allUserRolesData
    }

    fun invalidateAllIUserRoles() {
        allUserRolesData.value = ParseWrapperKotlin(null, null)

    }

    fun isInitialized() = baseData.isDataInitialized()

    fun refreshMulti(showLoading: Boolean) {
        baseData.refreshMulti(showLoading)
    }

    fun refresh(showLoading: Boolean) {
        baseData.refresh(showLoading)
    }

    fun refresValues() {
        baseData.refreshValues()
    }

    /**
     * BaseData is started before the two shared holders reload, and the same order is kept in
     * resetRealm.
     */
    fun switchRealm(showLoading: Boolean) {
        baseData.startCollecting(showLoading)
        allKidsData.getAllKids()
        allUserRolesData.getUserRoles()
    }

    fun resetRealm() {
        baseData.startResetting()
        allKidsData.getAllKids()
        allUserRolesData.getUserRoles()
    }

    fun updateKids() {
        baseData.kids.updateKids()
    }

    fun refreshKids() {
        baseData.kids.refresh()
    }

    fun updateKid(kid: Kid, upd: Boolean = true) = baseData.kids.updateKid(kid, upd)

    fun updateKidPic(objectId: String, img: String? = null) =
        baseData.kids.updateKidPic(objectId, img)

    fun updateKidExtra(objectId: String, kidExtra: KidsExtra) =
        baseData.kids.updateKidExtra(objectId, kidExtra)

    fun updateDepartments() {
        baseData.departments.updateDepartments()
    }

    fun refreshDepartments() {
        baseData.departments.refresh()
    }


    fun updateDepartment(department: Department) = baseData.departments.updateDepartment(department)

    fun addDepartment(department: Department, depSubClass: DepartmentSubClass) {
        baseData.departments.addDepartment(department, depSubClass)
    }

    fun removeDepartment(department: Department, depSubClass: DepartmentSubClass) {
        baseData.departments.removeDepartment(department, depSubClass)
    }

    val schoolDepartmentsFlow: Flow<List<DepartmentSubClass>> get() = baseData.departments.schoolDepartmentsFlow

    fun updateSchools() {
        baseData.schools.updateSchools()
    }

    fun refreshSchools() {
        baseData.schools.refresh()
    }

    fun updateBanner() {
        baseData.banner.updateBanner()
    }

    fun refreshBanner() {
        baseData.banner.refresh()
    }

    fun removeBannerItem(item: BannerActionItem): Job =
        baseData.banner.dismissBannerItem(item)

    fun readBannerItemLocally(item: BannerActionItem): Job =
        baseData.banner.readBannerItemLocally(item)

    /**
     * Exposes the internal BaseData directly, bypassing this facade.
     */
    fun getCollecting() = baseData

    /**
     * Rebuilds the id list for each department. If kids has no data, contains yields null, and
     * null == true filters everything out. Example: kids in departments a, a and none, with
     * departments a and b, gives [a].
     */
    fun getMyKidsDepartments() = departments.value?.data?.filter {
        getMyKidsDepartmentIds()?.contains(it.id) == true
    }

    /**
     * Returns null when kids has no value or data. Duplicate ids are kept, and kids without a
     * department are dropped.
     */
    fun getMyKidsDepartmentIds() = kids.value?.data?.filter {
        it.departmentId != null
    }?.map {
        it.departmentId
    }

    /**
     * Falls back to 0 when departments has no value or no data.
     */
    val allDepartmentsSize get() = departments.value?.data?.size ?: 0

    fun clearUserRoles() {
        userRoleData.clearUserRoles()
    }
}
