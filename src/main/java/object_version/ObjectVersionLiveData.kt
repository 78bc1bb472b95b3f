package object_version

import androidx.lifecycle.LiveData
import com.parse.ParseObject
import object_version.ObjectVersionConstants.OBJECT_VERSION

/**
 * Posts true to ask observers to show the invalid version dialog and false to hide it. This class
 * never shows the dialog itself.
 */
class ObjectVersionLiveData : LiveData<Boolean>() {

    // Dialog instance if it has been created
    var dialog: InvalidObjectVersionDialog? = null

    /**
     * Check if an ObjectVersioning object is using a valid version of the app.
     *
     * @param objectVersioning instance for checking
     * @return TRUE if the object is valid, FALSE if the object has an invalid version.
     */
    fun hasValidVersioning(objectVersioning: ObjectVersioning?) =
        (objectVersioning?.hasValidVersion() ?: true).also {
            // A null objectVersioning counts as valid.
            if (!it) {
                showDialog()
            }
        }

    /**
     * Check if a ParseObject is using a valid version of the app.
     *
     * @param parseObject instance for checking
     * @param maxValidVersion the maximum object version supported on this device
     * @return TRUE if the object is valid, FALSE if the object has an invalid version
     * @see ParseObject.getInt
     */
    @JvmOverloads
    fun hasValidVersioningPrimitive(
        parseObject: ParseObject?,
        maxValidVersion: Int = 0
    ): Boolean =
        (parseObject == null || parseObject.getInt(OBJECT_VERSION) <= maxValidVersion)
            .also {
                // Invalid when object_version exceeds maxValidVersion. For example, with the
                // default of 0 a stored 1 is invalid, while 0 or a negative value is valid.
                if (!it) {
                    showDialog()
                }
            }


    /**
     * Check if multiple ObjectVersioning objects are using valid versions while stopping at the
     * first invalid one, if applicable
     *
     * @param list many objects versioning to check
     * @return TRUE all objects have valid versions, false if an object was found with an invalid version
     */
    fun hasValidVersioning(list: Collection<ObjectVersioning>?): Boolean =
        ObjectVersionUtil.hasValidVersioning(list)
            .also {
                if (!it) {
                    showDialog()
                }
            }

    /**
     * Check if multiple ObjectVersioning objects are using valid versions while stopping at the
     * first invalid one and use a simple done callback.
     *
     * @param list many objects versioning to check
     * @param doOnInvalidVersion callback for when there is a version invalid, but stops
     * the validation upon encountering the first instance
     *
     * @return TRUE all objects have valid versions, false if an object was found with an invalid version
     */
    fun hasValidVersioning(
        list: Collection<ObjectVersioning>?,
        doOnInvalidVersion: () -> Unit
    ): Boolean =
        ObjectVersionUtil.hasValidVersioning(list)
            .also {
                if (!it) {
                    showDialog()
                    // The dialog is requested before the callback runs.
                    doOnInvalidVersion()
                }
            }

    /**
     * Display an indicator that the active version in use is invalid
     *
     * @param show TRUE to show the dialog, or FALSE to hide any active dialogs
     */
    fun showDialog(show: Boolean = true) {
        // postValue allows calls from any thread. Delivery to observers happens later on the main
        // thread, and posts made before delivery collapse to the latest value.
        postValue(show)
    }
}
