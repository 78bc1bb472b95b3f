/*
 * Holds the form state for adding or editing a lost-and-found item: the chosen tag and department,
 * picked bitmaps, existing image URLs and per-field error messages, all exposed as LiveData. Tags
 * come from LnFTag.activeTags, and departments are relayed from the supplied loader into a
 * mediator that readDepartments sorts by name. A submit goes through validate, which checks the
 * title and tag and then calls create or update depending on the mode. Both calls hand the
 * repository the first compressed image and report back through saveItemEvent on success or
 * through snackBar on failure, with loading switched on before the call and off in the callback.
 */
package lost_and_found.screens.add

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import com.parse.Parse
import com.parse.ParseException
import java.io.ByteArrayOutputStream
import live_data.LoadingLiveData
import live_data.SnackBarLiveData
import lost_and_found.models.EnumLostAndFoundMode
import lost_and_found.models.LnFTag
import model.DepartmentSubClass
import model.Image
import model.LostAndFoundSubClass
import model.ParseWrapperKotlin
import repositories.LostAndFoundRepository
import se.weltalor.android.tyra.R
import galrotro.SingleLiveEventKotlin
import util.ErrorUtils
import util.SnackColor

class LostAndFoundAddViewModel(
    context: Context,
    private val lostAndFoundRepository: LostAndFoundRepository,
    getDepartments: () -> LiveData<ParseWrapperKotlin<List<DepartmentSubClass>>>,
    val snackBar: SnackBarLiveData
) : ViewModel() {
    val tags = MutableLiveData<List<LnFTag>>()
    val departments = MediatorLiveData<ParseWrapperKotlin<List<DepartmentSubClass>>>()

    /**
     * Bitmaps picked for the item; only the first one is uploaded, and whether this list is empty
     * also decides if a title is required.
     */
    val images = mutableListOf<Bitmap>()
    /**
     * URLs of images already stored on the item being edited; the first one is passed to update,
     * and a non-empty list makes the title optional.
     */
    val imagesUrl = mutableListOf<String>()

    val chosenTag = MutableLiveData<LnFTag>()
    /**
     * desc is passed to getString as a string resource id, so the text is resolved with the
     * constructor's context each time a tag is chosen.
     */
    val chosenTagText = chosenTag.map { context.getString(it.desc) }
    val chosenDep = MutableLiveData<DepartmentSubClass>()
    val chosenDepText = chosenDep.map { it.depName }

    val depError = MutableLiveData<String>()
    val titleError = MutableLiveData<String>()
    val tagError = MutableLiveData<String>()

    /**
     * Emits the saved item to an observer that reacts once, for example by closing the screen.
     */
    val saveItemEvent = SingleLiveEventKotlin<LostAndFoundSubClass>()

    val loading = LoadingLiveData()

    init {
        images.clear()
        // postValue delivers the list asynchronously, so observers see it only after the main
        // thread next runs.
        tags.postValue(LnFTag.activeTags)

        val data = getDepartments()
        // Forwards each emission of the loader's LiveData into the mediator, which receives them
        // only while the mediator itself has an active observer.
        departments.addSource(data, {departments.value = it})
    }

    fun readTags(): LiveData<List<LnFTag>> = tags

    /**
     * Yields null when the wrapper's first component is null; otherwise departments named B and A
     * come out as A then B.
     */
    fun readDepartments(): LiveData<List<DepartmentSubClass>?> = departments.map {
        it.component1()?.sortedBy { dsc -> dsc.depName }
    }

    fun create(title: String) {
        loading.saving(true)
        lostAndFoundRepository.create(
            title,
            chosenTag.value,
            chosenDep.value,
            getChosenImages().firstOrNull(),
            object : LostAndFoundRepository.FinishedCallback{
                override fun finished(success: Boolean, e: ParseException?, lnfItem: LostAndFoundSubClass?) {
                    // An exception shows an error snack; a failure with no exception shows a red
                    // snack; success emits the saved item.
                    if (e == null) {
                        if (success)
                            saveItemEvent.value = lnfItem
                        else
                            snackBar.showSnack(SnackColor.Red, ErrorUtils.getErrorMsg(Parse.getApplicationContext(), e))
                    }
                    else
                        snackBar.showError(e)
                    // Runs on every outcome, so the saving indicator never stays on after the
                    // callback.
                    loading.saving(false)
                }
            }
        )
    }

    fun update(title: String, editLnfItem: LostAndFoundSubClass?) {
        loading.updating(true)
        lostAndFoundRepository.update(
            editLnfItem,
            title,
            chosenTag.value,
            chosenDep.value,
            getChosenImages().firstOrNull(),
            imagesUrl.firstOrNull(),
            object : LostAndFoundRepository.FinishedCallback {
                override fun finished(success: Boolean, e: ParseException?, lnfItem: LostAndFoundSubClass?) {
                    if (e == null) {
                        if (success)
                            saveItemEvent.value = lnfItem
                        else
                            snackBar.showSnack(SnackColor.Red, ErrorUtils.getErrorMsg(Parse.getApplicationContext(), e))
                    }
                    else
                        snackBar.showError(e)
                    loading.updating(false)
                }
            }
        )
    }

    /**
     * Compresses each picked bitmap to JPEG at quality 100 and wraps the bytes in an Image with
     * its width and height; no picks give an empty list.
     */
    private fun getChosenImages(): List<Image> {
        val chosenImages = mutableListOf<Image>()
        if (images.isNotEmpty()) {
            val imageStream = ByteArrayOutputStream()
            chosenImages.addAll(
                images.map {
                    it.compress(Bitmap.CompressFormat.JPEG, 100, imageStream)
                    val image = Image(null, imageStream.toByteArray())
                    image.height = it.height
                    image.width = it.width
                    return@map image
                }
            )
        }
        return chosenImages
    }

    fun validate(
        context: Context,
        title: String,
        tagText: String,
        mode: EnumLostAndFoundMode?,
        editLnfItem: LostAndFoundSubClass? = null
    ) {
        // A title is only required when no image has been picked
        if (images.isEmpty() && imagesUrl.isEmpty()) {
            val msg = context.getString(R.string.error_missing_title)
            if (!validateStringHasData(title, titleError, msg))
                return
        }
        val msgTag = context.getString(R.string.error_missing_category)
        if (!validateStringHasData(tagText, tagError, msgTag))
            return
        // When mode is null, a form that passes validation is not submitted.
        if (mode == EnumLostAndFoundMode.ADD)
            this.create(title)
        else if (mode == EnumLostAndFoundMode.EDIT)
            this.update(title, editLnfItem)
    }

    /**
     * Ignores the chosen department and existing image URLs when deciding whether the form holds
     * unsaved input.
     */
    fun checkIfDataExist(title: String) = images.isNotEmpty() || title.isNotBlank() || chosenTag.value != null

    /**
     * Clears the error on success so that a corrected field stops showing its earlier message.
     */
    private fun validateStringHasData(text: String, liveData: MutableLiveData<String>, msg: String): Boolean {
        return if (text.isBlank()) {
            liveData.value = msg
            false
        } else {
            liveData.value = null
            true
        }
    }

    fun depOnClickListener(dep: DepartmentSubClass) {
        if (chosenDep.value != null){
            if (dep != chosenDep.value)
                chosenDep.value = dep
        } else
            chosenDep.value = dep
        // Every click clears the department error, even when the same department is clicked again.
        depError.value = null
    }

    fun tagOnClickListener(tag: LnFTag) {
        // postValue defers the change, so chosenTag and chosenTagText update on the main thread
        // after this returns.
        chosenTag.postValue(tag)
        tagError.postValue(null)
    }
}
