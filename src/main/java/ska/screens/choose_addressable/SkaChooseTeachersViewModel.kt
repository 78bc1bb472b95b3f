/*
 * Turns the controller's user-role data into a teacher list for the picker, with the current
 * user's role left out and the rest sorted by first name. An error or missing data shows a
 * snackbar and leaves the previous value in place.
 */
package ska.screens.choose_addressable

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import base_data.BaseDataController
import live_data.LoadingLiveData
import live_data.SnackBarLiveData
import model.UserRole
import user_role.RealmController

class SkaChooseTeachersViewModel(
    snackBar: SnackBarLiveData,
    loading: LoadingLiveData,
    baseDataController: BaseDataController
) : ViewModel() {

    /**
     * A mediator, so the controller's data can be filtered and sorted before observers see it; the
     * source is attached in init.
     */
    private val mTeachers: MediatorLiveData<List<UserRole>> = MediatorLiveData()

    fun getTeachers(): MediatorLiveData<List<UserRole>> {
        return mTeachers
    }

    init {
        mTeachers.addSource(baseDataController.allUserRolesData()) {
            if (it.error != null || it.data == null) {
                snackBar.showError(it.error)
            } else {
                val teachers = it.data!!.teachers
                // Removal works by equality against the current role, and it acts on the teachers
                // list held by the returned data.
                teachers.remove(RealmController.mCurrentUserRole)
                mTeachers.value = teachers.sortedBy { teacher -> teacher.user.firstName }
            }
        }

    }
}
