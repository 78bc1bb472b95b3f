/*
 * Holds an editable, parcelable snapshot of a document's name, visibility, cards, sharing and
 * tagged kids, seeded from an optional parent. getAndSetParent writes the snapshot back into the
 * parent, creating a Parse object of the skaType class when there is none. hasChanges compares the
 * snapshot with the parent so callers can decide whether saving is needed.
 */
package ska.model

import android.os.Parcelable
import base_data.AllUserRolesData
import base_data.BaseDataController
import com.parse.ParseObject
import kotlinx.parcelize.Parcelize
import model.KidSubClassKotlin
import model.ParseWrapperKotlin
import model.SkaOperationsPlanning
import model.SkaProjectPlanning
import model.SkaReflections
import user_role.RealmController

/**
 * The defaults copy from parent, so a wrapper with no parent is an Add with empty cards and null
 * fields. Tagged kids survive only when the parent's list is an ArrayList, and only those whose
 * data is available.
 */
@Parcelize
data class SkaDocumentWrapper(var parent: SkaDocumentInterface? = null,
                         var skaType: SkaType,
                         var skaSaveType: SkaSaveType =
                                 if (parent == null) SkaSaveType.Add else SkaSaveType.Edit,
                         var visibility: SkaVisibility? = parent?.visibility,
                         var name: String? = parent?.name,
                         var cardsId: ArrayList<String>? = ArrayList(
                                 parent?.cards?.map { it } ?: listOf()),
                         var draftSharedUsers: List<String>? = parent?.draftSharedUsers,
                         var taggedKids: List<KidSubClassKotlin>? = (parent?.taggedKids as? ArrayList<KidSubClassKotlin>)?.filter { it.isDataAvailable() }
) : Parcelable {

    // Visibility and RealmController.mCurrentUserRole must be non-null, or the !! calls throw. The
    // parent is cast to ParseObject on return, so it must be a Parse subclass.
    fun getAndSetParent(): ParseObject {
        val parentTmp: SkaDocumentInterface? = when (skaType) {
            // An existing parent is reused whatever its class; a new object is created only when
            // parent is null.
            SkaType.OperationsPlanning -> (parent ?: ParseObject.create(SkaOperationsPlanning::class.java)) as SkaDocumentInterface?
            SkaType.ProjectPlanning -> (parent ?: ParseObject.create(SkaProjectPlanning::class.java)) as SkaDocumentInterface?
            SkaType.Reflections -> (parent ?: ParseObject.create(SkaReflections::class.java)) as SkaDocumentInterface?
        }
        parentTmp?.let { parent ->
            parent.name = name
            parent.author = RealmController.mCurrentUserRole!!.user
            parent.draftSharedUsers = draftSharedUsers
            parent.taggedKids = taggedKids
            parent.school = RealmController.mCurrentUserRole?.school
            parent.schoolPointer = RealmController.mCurrentUserRole?.schoolSubClass
            parent.setVisibilityAndDates(visibility!!)
            this.parent = parent
        }
        return parent!! as ParseObject
    }

    // Checks visibility, then name, then cards, then shared teachers, then tagged kids, and the
    // first difference found is returned as true.
    fun hasChanges(baseDataController: BaseDataController, cardsHaveChanges: Boolean): Boolean {
        var rtn = parent?.visibility != visibility
        if (!rtn) {
            rtn = parent?.name != name
            if (!rtn) {
                rtn = cardsHaveChanges
                if (!rtn) {
                    val allUserRolesData: AllUserRolesData? =
                        (baseDataController.allUserRolesData().value as ParseWrapperKotlin<AllUserRolesData>?)?.data
                    // Keeps teacher user ids that appear in the parent's draft shares, in teacher
                    // order. If role data is missing this is null, never equals the list below,
                    // and so counts as a change.
                    val sharedTeachers: List<String>? = allUserRolesData?.teachers?.map { it.user.objectId }?.filter { parent?.draftSharedUsers?.contains(it) == true }
                    rtn = sharedTeachers != (draftSharedUsers ?: listOf<String>())
                    if (rtn) {
                        // The shared teachers are fetched again; the result is not used
                        (baseDataController.allUserRolesData().value as ParseWrapperKotlin<AllUserRolesData>?)?.data
                            ?.teachers?.map { it.user.objectId }?.filter { parent?.draftSharedUsers?.contains(it) == true }
                    } else {
                        // Filtered like the constructor default, so kids without available data
                        // don't count as a change.
                        val taggedKidsTmp = (parent?.taggedKids as? ArrayList<KidSubClassKotlin>)?.filter {
                            it.isDataAvailable() }
                        rtn = taggedKidsTmp != taggedKids
                    }
                }
            }
        }
        return rtn
    }
}
