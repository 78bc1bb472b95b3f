package custom.viewbinding

import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

/**
 * Sub-class of DialogFragment that implements view binding.
 *
 * @param T the view binding refers to the view of the associated
 * layout file and is instantiated when onCreateView is called
 */
abstract class ViewBindingDialogFragment<T : ViewBinding> :
    DialogFragment() {

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here means binding and views throw after the view is destroyed; check
        // safeBinding instead.
        safeBinding = null
    }

    /**
     *  Helper function for accessing views via ViewBinding without checking for null
     */
    val binding get() = safeBinding ?: throw NullPointerException(
        "ViewBinding released, Use safeBinding"
    )

    /**
     * Same as binding; throws before a subclass assigns safeBinding.
     */
    val views
        get() = safeBinding ?: throw NullPointerException(
            "ViewBinding released, Use safeBinding"
        )

    /**
     *  Variable to reference views with
     */
    var safeBinding: T? = null
        /**
         * Subclasses assign this when inflating.
         */
        protected set

    /**
     * Call form of assigning [safeBinding], for subclasses that set the binding in onCreateView.
     */
    @JvmName("assignSafeBinding")
    protected fun setSafeBinding(binding: T?) {
        safeBinding = binding
    }
}
