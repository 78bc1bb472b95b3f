package custom.viewbinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Subclass of fragment that implements view binding.
 *
 * @param T the view binding refers to the view of the associated
 * layout file and is instantiated when onCreateView is called
 */
abstract class ViewBindingFragment<T : ViewBinding> : Fragment() {

    /**
     * Variable to reference views with
     */
    var safeBinding: T? = null
        /**
         * Only onCreateView assigns this, so subclasses cannot replace the binding.
         */
        private set

    /**
     *  Helper function for accessing views via ViewBinding without checking for null
     */
    val binding get() = safeBinding ?: throw NullPointerException(
        "ViewBinding released, Use safeBinding"
    )

    /**
     * Same as binding; both throw when the view does not exist.
     */
    val views
        get() = safeBinding ?: throw NullPointerException(
            "ViewBinding released, Use safeBinding"
        )

    /**
     * Inflates ViewBinding instance and setting up the view [View]
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = inflateBinding(inflater, container)
        // Assigned before onSetupView, so binding and views work inside it.
        safeBinding = binding
        onSetupView(binding, savedInstanceState)
        // Refers to the property, not the local, which is non-null here because it was just
        // assigned.
        return this.binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, for example on the back stack, so the binding is
        // cleared to release the view tree; later access through binding throws.
        safeBinding = null
    }

    /**
     * Function which inflates view binding.
     * example:
     * CustomBinding::inflate
     *
     * @param inflater A LayoutInflater instance from [onCreateView]
     * @param container The parent view that the fragment's UI should
     * be attached to
     *
     * @return View binding instance which is assigned to [safeBinding]
     */
    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): T

    /**
     * Function that is called after [binding] has been assigned to [safeBinding]
     * to avoid null errors
     *
     * @param binding Reference to the view binding instance [safeBinding]
     * @param savedInstanceState [Bundle] instance passed to [onCreateView]
     */
    protected open fun onSetupView(binding: T, savedInstanceState: Bundle?) = Unit
}
