/*
 * Backs an admin screen that creates a child record and can attach a cached photo to it. Init
 * observes the department list and publishes it only after a current-role lookup succeeds.
 * saveChildToParse sends the form to the "createKid" cloud function and passes the returned kid to
 * saveKidPrototype, which either finishes or starts updateWithPic. kidPrototype holds a created
 * kid until its photo upload succeeds, so a retried save uploads only the photo. The screen
 * observes isLoading, isKidSaved and snackBar.
 */
package admin.admin.children.add

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base_data.BaseDataFactory
import com.parse.ParseException
import java.io.File
import java.util.Date
import java.util.HashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.Department
import model.KidSubClassKotlin
import repositories.KidRepository
import se.weltalor.android.tyra.R
import user_role.RealmController
import util.ErrorUtils
import util.SnackColor
import util.callCloudFunction
import util.getCurrentUserRole

class SuperAddChildViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Non-null only between creating a kid and a successful photo upload; saveChildToParse checks
     * it before calling the cloud function.
     */
    private var kidPrototype: KidSubClassKotlin? = null
    var mSelectedDepartment: Department? = null
    private val kidRepo = KidRepository()
    var cachedImageByteArray: ByteArray? = null
    /**
     * Fed only by the department source added in init; it stays empty when any check there fails.
     */
    val mDepartments = MediatorLiveData<List<Department>?>()
    val isLoading = MutableLiveData(false)
    val isKidSaved = MutableLiveData(false)
    val isResetKidImage = MutableLiveData(false)
    val isEditingHappening = MutableLiveData(false)

    /**
     * Written with postValue in cashImageFile, so its value changes only once the main thread runs
     * the posted update; the byte array is set at once.
     */
    var cashedImageFile = MutableLiveData<File?>()

    val snackBar = SnackBarLiveData(application)


    init {
        // Stays true until the first department emission ends in data or an error message.
        isLoading.value = true
        val depObj = BaseDataFactory.getBaseDataController(application).departments
        // A null emission is ignored; otherwise the error, the missing data and the role lookup
        // are checked in that order, and each failure shows a red snack.
        mDepartments.addSource(depObj) {
            if (it != null) {
                if (it.error == null) {
                    if (it.data != null) {
                        RealmController.getCurrent(application, null, null) { role, error ->
                            if (error == null) {
                                isLoading.value = false
                                if (role != null) {
                                    // With an empty department list this leaves no department
                                    // selected.
                                    mSelectedDepartment = it.data?.firstOrNull()
                                    mDepartments.value = it.data
                                } else {
                                    snackBar.showSnack(
                                        SnackColor.Red,
                                        application.getString(R.string.error_main_error_str)
                                    )
                                }
                            } else {
                                isLoading.value = false
                                snackBar.showSnack(
                                    SnackColor.Red,
                                    application.getString(R.string.error_main_error_str)
                                )
                            }
                        }
                    } else {
                        isLoading.value = false
                        snackBar.showSnack(
                            SnackColor.Red,
                            application.getString(R.string.login_wrong_msg_fetching_deps)
                        )
                    }
                } else {
                    isLoading.value = false
                    snackBar.showSnack(
                        SnackColor.Red,
                        ErrorUtils.getErrorMsg(application, it.error)
                    )
                }
            }
        }

    }

    fun setSelectedDepartment(selectedDepartment: Department?) {
        // Choosing a department counts as an edit, so the screen can tell the form was changed.
        mSelectedDepartment = selectedDepartment
        isEditingHappening.value = true
    }
    fun cashImageFile(file: File) {
        cashedImageFile.postValue(file)
        // Reads the whole file on the calling thread.
        cachedImageByteArray = file.readBytes()
    }

    private fun saveKidPrototype(context: Context, newKid: KidSubClassKotlin) {
        kidPrototype = newKid
         // The image check matches the one that set imageUploadStarted in saveChildToParse, so
         // isLoading is cleared by exactly one of the two paths.
         if (cashedImageFile.value != null) {
             updateWithPic(context, cashedImageFile.value!!)
         }else {
             // With no pending image the save is complete as soon as the kid is created, and the
             // next save creates a new kid.
             kidPrototype = null
             isLoading.value = false
             isKidSaved.value = true
         }
    }

    private fun updateWithPic(context: Context, capturedImageFile: File) {
        viewModelScope.launch {
            // Loading is set again here, so it stays on for the upload that continues the save.
            isLoading.postValue(true)
            // With no pending kid the coroutine ends here and only the completion handler runs.
            val mKidPrototype = kidPrototype ?: return@launch
            val result = kidRepo.updateKidImages(
                context, mKidPrototype, null, null, capturedImageFile.readBytes()
            )
            result.exceptionOrNull()?.let { e ->
                if (e is CancellationException) throw e
                if (e !is Exception) throw e
                snackBar.showError(e as? ParseException)
            }
            // On failure the kid already exists on the server: isKidSaved turns false, which enables
            // the add button again, and the next save only uploads the image to that kid.
            if (result.isSuccess) {
                kidPrototype = null
                isKidSaved.value = true
            } else {
                isKidSaved.value = false
            }
        }.invokeOnCompletion {
            // Runs after success, failure, early return or cancellation, so loading never stays on
            // after the upload.
            isLoading.postValue(false)
        }
    }

    fun deleteImageCashes(isDelete: Boolean) {
        // The flag tells the screen whether to clear the shown photo; both cached copies of the
        // image are dropped either way.
        isResetKidImage.value = isDelete
        cashedImageFile.value = null
        cachedImageByteArray = null
    }

    fun deleteImage(context: Context) {
        viewModelScope.launch {
            isLoading.postValue(true)
            // Acts only on a kid that is already created and waiting for its photo; otherwise
            // nothing is sent and loading is cleared on completion.
            val mKidPrototype = kidPrototype ?: return@launch

            val result = kidRepo.updateKidImages(
                context, mKidPrototype, true, null, null
            )
            result.exceptionOrNull()?.let { e ->
                if (e is CancellationException) throw e
                if (e !is Exception) throw e
                snackBar.showError(e as? ParseException)
            }
            result.onSuccess { updatedKid ->
                deleteImageCashes(true)
                // Only the image fields are taken over from the updated kid
                kidPrototype = kidPrototype?.apply {
                    imageFile = updatedKid.imageFile
                    thumbImageFile = updatedKid.thumbImageFile
                }
            }
        }.invokeOnCompletion {
            isLoading.postValue(false)
        }
    }

    fun saveChildToParse(
        context: Context, firstName: String, lastName: String, kidName: String,
        departmentId: String, nin: String?, birthDate: Date?,
        startDate: String?, isAddBoxes: Boolean? = true, isAddChildLog: Boolean? = true
    ) {
        // A kid created by a save whose image upload failed is not created again.
        kidPrototype?.let { saveKidPrototype(context, it); return }
        // Set when a photo upload follows, so the completion handler below leaves isLoading for
        // updateWithPic to clear. For example, with a cached file the flag becomes true and
        // loading stays on until the upload ends.
        var imageUploadStarted = false
        viewModelScope.launch {
            isLoading.postValue(true)

            val currentUserRole = RealmController.getCurrentUserRole(context)
            val currentUserSchoolPointer = currentUserRole.schoolPointer

            // call parse function
            val params = HashMap<String, Any?>()
            // Required parameters
            params["firstName"] = firstName.trim()
            params["lastName"] = lastName.trim()
            params["kidName"] = kidName.trim()
            params["departmentId"] = departmentId
            if (currentUserSchoolPointer != null) {
                params["schoolId"] = currentUserSchoolPointer.objectId
            }
            if (birthDate != null) {
                params["birth_date"] = birthDate
            }
            if (!nin.isNullOrBlank()) {
                params["nin"] = nin
            }
            if (!startDate.isNullOrBlank()) {
                params["start_date"] = startDate
            }
            // Always sent, even when null.
            params["addBoxes"] = isAddBoxes
            params["manageAddChildLog"] = isAddChildLog

            // Three outcomes: a kid, an error, or neither, which shows a generic failure message.
            val (newKid, err) = callCloudFunction<KidSubClassKotlin>("createKid", params)
            if (err == null && newKid != null) {
                imageUploadStarted = cashedImageFile.value != null
                saveKidPrototype(context, newKid)
            } else if (err != null) {
                snackBar.showError(err)
                isKidSaved.postValue(false)
            } else {
                snackBar.showSnack(SnackColor.Red, context.getString(R.string.admin_child_error_added_msg))
                isKidSaved.postValue(false)
            }
        }.invokeOnCompletion {
            if (!imageUploadStarted) isLoading.postValue(false)
        }
    }
}
