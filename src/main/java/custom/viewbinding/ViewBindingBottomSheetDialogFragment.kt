package custom.viewbinding

import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Sub-class of BottomSheetDialogFragment that implements view binding.
 *
 * @param T the view binding refers to the view of the associated
 * layout file and is instantiated when onCreateView is called
 */
abstract class ViewBindingBottomSheetDialogFragment<T : ViewBinding> :
    BottomSheetDialogFragment() {

    /**
     *  Helper function for accessing views via ViewBinding without checking for null
     */
    val binding get() = safeBinding ?: throw NullPointerException(
        "ViewBinding released, Use safeBinding"
    )

    /**
     * Same as binding but visible only to subclasses; both throw before assignment and after
     * onDestroyView.
     */
    protected val views
        get() = safeBinding ?: throw NullPointerException(
            "ViewBinding released, Use safeBinding"
        )

    /**
     *  Variable to reference views with
     */
    var safeBinding: T? = null
        /**
         * This class never inflates, so a subclass must assign this in onCreateView.
         */
        protected set

    /**
     * Call form of assigning [safeBinding], for subclasses that set the binding in onCreateView.
     */
    @JvmName("assignSafeBinding")
    protected fun setSafeBinding(binding: T?) {
        safeBinding = binding
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references when the view is destroyed, since the fragment can outlive it.
        safeBinding = null
    }
}
