/*
 * Wraps Parse calls for lost-and-found items: create, read, update, delete and a found/retrieved
 * toggle. Create, read, update and the toggle first get the current role from
 * RealmController.getCurrent and only go on when it arrives without an error; the role supplies
 * the author user and the school scope. Writes are saved in the background, and a failed save
 * reports its error through FinishedCallback, then reverts the object's unsaved changes.
 */
package repositories

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.parse.ParseException
import com.parse.ParseFile
import com.parse.ParseObject
import com.parse.ParseQuery
import lost_and_found.models.EnumLostAndFoundMode
import lost_and_found.models.LnFItemStatus
import lost_and_found.models.LnFTag
import model.DepartmentSubClass
import model.Image
import model.KidSubClassKotlin
import model.LostAndFoundSubClass
import model.ParseWrapperKotlin
import user_role.RealmController

class LostAndFoundRepository(
    val context: Context
) {

    /**
     * Builds a new LostAndFoundSubClass from the role and the arguments, then saves it. On success
     * the callback receives the saved object; otherwise it receives false, the error and null.
     */
    fun create(
        title: String,
        tag: LnFTag? = null,
        department: DepartmentSubClass?,
        image: Image? = null,
        callback: FinishedCallback
    ) {
        RealmController.getCurrent(context, null, null) { role, e ->
            if (e == null && role != null) {

                val lafsc = ParseObject.create(LostAndFoundSubClass::class.java)

                // A supplied image is uploaded as a ParseFile named image.jpg from its byte array;
                // without one, the image is explicitly cleared.
                image?.also {
                    lafsc.setImage(ParseFile("image.jpg", it.srcArr))
                } ?: run {
                    lafsc.setImage(null)
                }
                lafsc.content = title
                lafsc.userAuthor = role.user
                lafsc.tag = tag
                // A null department leaves itemWhere untouched rather than clearing it.
                department?.also {
                    lafsc.itemWhere = it
                }
                lafsc.school = role.school
                lafsc.schoolPointer = role.schoolSubClass
                lafsc.saveInBackground { e1 ->
                    if (e1 == null) {
                        callback.finished(true, null, lafsc)
                    } else {
                        callback.finished(false, e1, null)
                        lafsc.revert()
                    }
                }
            } else {
                callback.finished(false, e, null)
            }
        }

    }

    /**
     * Returns the LiveData at once; its value is filled in later by the asynchronous role lookup
     * and query, holding either the list or the error.
     */
    fun read(mode: LnFItemStatus? = null): LiveData<ParseWrapperKotlin<List<LostAndFoundSubClass>>> {
        val data =
            MediatorLiveData<ParseWrapperKotlin<List<LostAndFoundSubClass>>>()

        RealmController.getCurrent(context, null, null) { role, e ->
            if (e == null && role != null) {
                val query = ParseQuery.getQuery(LostAndFoundSubClass::class.java)
                // Limits results to the role's school and fetches the picked_up_for_kid pointer
                // along with each item.
                query.whereEqualTo("school", role.school)
                query.include("picked_up_for_kid")
                // FOUND means no picked_up_date yet, RETRIEVED means one is set, and null applies
                // no status filter.
                when(mode){
                    LnFItemStatus.FOUND -> {
                        query.whereDoesNotExist("picked_up_date")
                    }
                    LnFItemStatus.RETRIEVED -> {
                        query.whereExists("picked_up_date")
                    }
                    null -> {}
                }
                query.findInBackground { masterClassesSubClass, e ->
                    if (e == null) {

                        // Sorted newest first by createdAt, so items created on days 3, 1 and 2
                        // come out as 3, 2, 1.
                        data.value = ParseWrapperKotlin(
                            masterClassesSubClass.sortedByDescending { it.createdAt },
                            null
                        )

                    } else {
                        data.value = ParseWrapperKotlin(null, e)
                    }
                }
            } else {
                data.value = ParseWrapperKotlin(null, e)
            }
        }
        return data
    }

    fun update(
        editLnfItem: LostAndFoundSubClass?,
        title: String? = null,
        tag: LnFTag? = null,
        department: DepartmentSubClass?,
        image: Image? = null,
        imageUrl: String? = null,
        callback: FinishedCallback
    ) {
        // When editLnfItem is null but the role lookup succeeded, the callback still gets false,
        // with a null error.
        RealmController.getCurrent(context, null, null) { role, e ->
            if (e == null && role != null && editLnfItem != null) {

                // Image precedence: a new image replaces the file; with no new image, a non-null
                // imageUrl keeps the current file and a null imageUrl clears it.
                image?.also {
                    editLnfItem.setImage(ParseFile("image.jpg", it.srcArr))
                } ?: run {
                    imageUrl?.run {
                        /// do nothing if parse file still exist
                    } ?: run {
                        editLnfItem.setImage(null)
                    }
                }
                // title is assigned as given, so a null title is stored as null content; the
                // editing user becomes userAuthor.
                editLnfItem.content = title
                editLnfItem.userAuthor = role.user
                editLnfItem.tag = tag
                department?.also {
                    editLnfItem.itemWhere = it
                }

                editLnfItem.saveInBackground { e1 ->
                    if (e1 == null) {
                        callback.finished(true, null, editLnfItem)
                    } else {
                        callback.finished(false, e1, null)
                        editLnfItem.revert()
                    }
                }
            } else {
                callback.finished(false, e, null)
            }
        }
    }

    /**
     * There is no role lookup here: the item is deleted as passed, and on success that same object
     * is returned.
     */
    fun delete(item: LostAndFoundSubClass, callback: FinishedCallback) {
        item.deleteInBackground {
            if (it == null) {
                callback.finished(true, null, item)
            } else {
                callback.finished(false, it, null)
            }
        }
    }

    fun changeLnfState(
        item: LostAndFoundSubClass?,
        kidSubClassKotlin: KidSubClassKotlin?,
        mode: EnumLostAndFoundMode?,
        callback: FinishedCallback
    ) {
        RealmController.getCurrent(context, null, null) { role, e ->
            if (e == null && role != null && item != null) {

                // A null mode is handled like FOUND, so the item moves to the retrieved state with
                // the role's user and the given kid; RETRIEVED moves it back to found.
                when (mode) {
                    EnumLostAndFoundMode.FOUND, null -> {
                        item.changeToRetrievedState(role.user, kidSubClassKotlin)
                    }
                    EnumLostAndFoundMode.RETRIEVED -> {
                        /// remove retrieved entry
                        item.changeToFoundState()
                    }
                    else -> {}
                }

                item.saveInBackground { e1 ->
                    if (e1 == null) {
                        callback.finished(true, null, item)
                    } else {
                        callback.finished(false, e1, null)
                        item.revert()
                    }
                }
            } else {
                callback.finished(false, e, null)
            }
        }
    }

    /**
     * Declared as a fun interface so callers can pass a lambda. On success the item comes with a
     * null error; on failure the item is null.
     */
    fun interface FinishedCallback {
        fun finished(
            success: Boolean,
            e: ParseException?,
            lnfItem: LostAndFoundSubClass?
        )
    }

}
