/*
 * Holds the state for editing one kid: it loads the kid by id, keeps a picked image in memory,
 * writes form values into the loaded kid and saves it, then either uploads the cached image or
 * deletes the stored one. Control runs from getKidFromKidId to updateKid and on to saveUpdatedKid,
 * whose save callback branches to updateWithPic or deleteImage. Every step reads the shared _kid,
 * so a kid must have been posted before updateKid; with none loaded, the edit and the save do
 * nothing. isLoading, snackBar and isKidUpdated report progress, errors and completion to
 * observers.
 */
package admin.admin.children.edit

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base_data.BaseDataFactory
import com.parse.ParseException
import java.io.File
import java.util.Date
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.KidSubClassKotlin
import model.UserRole
import repositories.KidRepository
import galrotro.SingleLiveEventKotlin
import user_role.RealmController
import util.ParseResponse
import util.onFailure

class SuperEditChildViewModel(application: Application) : AndroidViewModel(application) {

    val mUpdateDialog = SingleLiveEventKotlin<Boolean>()

    private val kidRepo = KidRepository()

    val isLoading = MutableLiveData(false)

    val snackBar: SnackBarLiveData = SnackBarLiveData(application)

    private val _kid = MutableLiveData<KidSubClassKotlin?>()
    val kid: LiveData<KidSubClassKotlin?>
        get() = _kid

    val isKidUpdated = MutableLiveData(false)
    val isResetKidImage = MutableLiveData<Boolean?>(false)
    /**
     * Set to true whenever an image is picked or cleared.
     */
    val isEditingHappening = MutableLiveData(false)

    /**
     * cashImageFile fills both this file and cachedImageByteArray, and deleteImageCashes clears
     * both. Only the file decides between upload and delete when saving.
     */
    val cashedImageFile = MutableLiveData<File?>()
    var cachedImageByteArray: ByteArray? = null

    val userRole = MutableLiveData<UserRole?>()

    // Init the User Role.
    init {
        // The loading state stays on until the role callback answers, with either an error or a
        // role.
        isLoading.value = true
        // The role is stored only when there is no error; an error is shown instead. A null role
        // leaves userRole unchanged.
        RealmController.getCurrent(application, null, null) { role, e ->
            e?.let {
                snackBar.showError(it as? ParseException)
                isLoading.postValue(false)
            } ?: run {
                role?.let { userRole.value = role }
                isLoading.postValue(false)
            }
        }
    }

    fun getKidFromKidId(id: String) {
        viewModelScope.launch {
            val resultKid = kidRepo.loadKidFromId(kidId = id)
            // onFailure shows the error. The when below maps both Failure and NoData to null, so a
            // failed load clears any kid posted earlier.
            val loadedKid = resultKid.onFailure {
                snackBar.showError(it)
            }
            val resultVal = when (loadedKid) {
                is ParseResponse.Success -> loadedKid.result
                is ParseResponse.Failure -> null
                ParseResponse.NoData -> null
            }

            _kid.postValue(resultVal)
        }
    }

    /**
     * Cash the image file
     * @param file The picked image file
     */
    fun cashImageFile(file: File) {
        cashedImageFile.postValue(file)
        // Reads the whole file into memory on the calling thread.
        val image = file.readBytes()
        cachedImageByteArray = image
        isEditingHappening.value = true
    }

    fun deleteImageCashes(isDelete: Boolean) {
        // A true value marks the stored image for reset. deleteImage passes true after a
        // successful delete.
        isResetKidImage.value = isDelete
        cashedImageFile.value = null
        cachedImageByteArray = null
        isEditingHappening.value = true
    }

    /**
     * Update From the Text Input layout
     * Get all information from the form of the fragment.
     *
     * @param firstName the new first name
     * @param lastName the new last name
     * @param kidName the new kid name
     * @param nin the new personal id number
     * @param birthDate the new birth date
     * @param startDate the new start date
     */
    fun updateKid(
        context: Context,
        firstName: String,
        lastName: String,
        kidName: String,
        nin: String?,
        birthDate: Date?,
        startDate: String?,
    ) {

        // If no kid is loaded, each safe call is skipped, but saveUpdatedKid still runs and then
        // finds nothing to save. Names are trimmed, while nin and the dates are stored as given.
        _kid.value?.firstName = firstName.trim()
        _kid.value?.lastName = lastName.trim()
        _kid.value?.kidName = kidName.trim()
        _kid.value?.persIdNum = nin
        _kid.value?.birthDate = birthDate
        _kid.value?.startDate = startDate

        saveUpdatedKid(context)
    }

    /**
     * Save Kid and image data to the Backend.
     *
     */
    private fun saveUpdatedKid(context: Context) {
        viewModelScope.launch {
            // With a null kid nothing is launched inside, and isLoading is left unchanged.
            _kid.value?.let { kid ->
                isLoading.postValue(true)
                kidRepo.saveKids(
                    kid = kid,
                    function = { e ->
                        e?.let {
                            // Loading stops here only on error. On success it stays on until the
                            // image step's completion handler turns it off.
                            isLoading.postValue(false)
                            snackBar.showError(it)
                        }
                            ?: run {
                                // Upload the cached image if there is one, otherwise delete the kid's image
                                cashedImageFile.value?.let { file ->
                                    updateWithPic(context, file)
                                } ?: deleteImage(context)
                            }
                    }
                )
            }
        }
    }

    /**
     * Update and save the image and the kid in one.
     */
    private fun updateWithPic(context: Context, file: File) {
        viewModelScope.launch {
            isLoading.postValue(true)

            // The early return still finishes the job, so invokeOnCompletion below still clears
            // isLoading.
            val kidObj = _kid.value ?: return@launch
            val imageBytes = file.readBytes()
            val updatedKidResult = kidRepo.updateKidImages(
                context = context,
                kid = kidObj,
                imageByteArray = imageBytes
            )

            // Cancellation and non-Exception throwables are rethrown. Other failures go to the
            // snackbar, and an exception that is not a ParseException reaches showError as null.
            updatedKidResult.exceptionOrNull()?.let { e ->
                if (e is CancellationException) throw e
                if (e !is Exception) throw e
                snackBar.showError(e as? ParseException)
            }
            if (updatedKidResult.isSuccess) {
                val kid = updatedKidResult.getOrNull()!!
                kid.imageFile = kid.imageFile
                kid.thumbImageFile = kid.thumbImageFile
                _kid.postValue(kid)

                // Invalidate the cached kids.
                BaseDataFactory.getBaseDataController(context).invalidateAllKids()
                isKidUpdated.value = true

            }
        }.invokeOnCompletion {
            // The handler runs however the job ends: normally, by early return or by exception.
            // postValue is used because it is not bound to a particular thread.
            isLoading.postValue(false)
        }

    }

    /**
     * Deletes the kid's image.
     */
    private fun deleteImage(context: Context) {
        viewModelScope.launch {
            isLoading.postValue(true)

            val kid = _kid.value ?: return@launch

            val updatedKidResult = kidRepo.updateKidImages(
                context = context,
                kid = kid,
                delete = true
            )

            updatedKidResult.exceptionOrNull()?.let { e ->
                if (e is CancellationException) throw e
                if (e !is Exception) throw e
                snackBar.showError(e as? ParseException)
            }

            if (updatedKidResult.isSuccess) {
                val updatedKid = updatedKidResult.getOrNull()!!
                // Also sets isResetKidImage and isEditingHappening to true and drops any cached
                // file and bytes.
                deleteImageCashes(true)

                updatedKid.imageFile = updatedKid.imageFile
                updatedKid.thumbImageFile = updatedKid.thumbImageFile

                _kid.postValue(updatedKid)

                // Invalidate the cached kids.
                BaseDataFactory.getBaseDataController(context).invalidateAllKids()
                isKidUpdated.value = true
            }
        }.invokeOnCompletion {
            // As in updateWithPic, this clears isLoading on every ending, including the early
            // return when no kid is loaded.
            isLoading.postValue(false)
        }
    }


}
