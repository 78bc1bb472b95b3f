package dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import custom.viewbinding.ViewBindingDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogProgressBinding

/**
 * Class to show progress with optional cancel button.
 */
class CancellableProgressDialog : ViewBindingDialogFragment<DialogProgressBinding>() {

    /** Get title text of this dialog or null if not set. */
    /** Set title text of this dialog, or pass in null to remove title text. */
    var text: String?
        get() = safeBinding?.title?.text?.toString().let { if (it.isNullOrBlank()) null else it }
        set(value) {
            // Runs on the main thread after one yield, so a value set right after show() can wait
            // for queued UI work such as view creation. If the view is still missing, the change
            // is dropped.
            lifecycleScope.launch(Dispatchers.Main) {
                yield()
                when (value) {
                    null -> safeBinding?.title?.visibility = View.GONE
                    else -> {
                        safeBinding?.title?.visibility = View.VISIBLE
                        safeBinding?.title?.text = value
                    }
                }
            }
        }

    /** Get indeterminate state of progress bar. */
    /** Set indeterminate state of progress bar. Set to false to show determinate progress. */
    var indeterminate: Boolean
        get() = safeBinding?.progressBar?.isIndeterminate ?: false
        set(value) {
            // Same deferral as the title setter: dropped while the view is missing.
            lifecycleScope.launch(Dispatchers.Main) {
                yield()
                safeBinding?.progressBar?.isIndeterminate = value
            }
        }

    /** Get the maximum allowed progress. Defaults to 1000. */
    /** Set the maximum allowed progress. */
    var maxProgress: Int
        get() = safeBinding?.progressBar?.max ?: 1000
        set(value) {
            lifecycleScope.launch(Dispatchers.Main) {
                yield()
                safeBinding?.progressBar?.max = value
            }
        }

    /**
     * Sets the raw value against the current maxProgress, leaving determinate mode first.
     */
    fun setProgress(progress: Int): Job {
        return lifecycleScope.launch(Dispatchers.Main) {
            yield()
            // Applied directly so this switch takes effect before the progress below.
            if (indeterminate) {
                safeBinding?.progressBar?.isIndeterminate = false
            }
            safeBinding?.progressBar?.progress = progress
        }
    }

    /**
     * Takes a fraction of the range 0 to 1 scaled to 1000, e.g. 0.25f becomes 250. toInt()
     * truncates, so 0.9995f gives 999.
     */
    fun setProgress(progress: Float): Job {
        return lifecycleScope.launch(Dispatchers.Main) {
            yield()
            if (indeterminate) {
                safeBinding?.progressBar?.isIndeterminate = false
            }
            // The scaling holds only while the maximum is 1000, so any other maximum is reset.
            if (maxProgress != 1000) {
                safeBinding?.progressBar?.max = 1000
            }
            safeBinding?.progressBar?.progress = (progress * 1000).toInt()
        }
    }

    /**
     * Same fraction scaling as the Float overload, e.g. 0.5 becomes 500.
     */
    fun setProgress(progress: Double): Job {
        return lifecycleScope.launch(Dispatchers.Main) {
            yield()
            if (indeterminate) {
                safeBinding?.progressBar?.isIndeterminate = false
            }
            if (maxProgress != 1000) {
                safeBinding?.progressBar?.max = 1000
            }
            safeBinding?.progressBar?.progress = (progress * 1000).toInt()
        }
    }

    // automatically set by addCancelAction
    private var mCancellable = false
    private var mCancelAction: ((View) -> Unit)? = null
    private var mDismissOnCancel = false

    /** Set action to perform on cancel, and whether dialog should dismiss on cancel.
     * This gets used when this class is created with [newInstance] and then shown
     * with standard show() function.
     */
    fun addCancelAction(
        dismissOnCancel: Boolean = false,
        onCancel: (View) -> Unit,
    ): CancellableProgressDialog {
        // Stored so that onViewCreated can wire the button when this is called before the view
        // exists.
        mCancellable = true
        mCancelAction = onCancel
        mDismissOnCancel = dismissOnCancel
        // If binding has been inflated, add the cancel functionality here,
        // otherwise it will be added in onViewCreated.
        safeBinding?.cancelButton?.let {
            // Show button
            it.visibility = View.VISIBLE
            if (dismissOnCancel) {
                it.setOnClickListener {
                    onCancel(it)
                    dismiss()
                }
            } else {
                it.setOnClickListener(onCancel)
            }
        }
        // Returned for chaining with show().
        return this
    }

    companion object {
        const val TAG = "CancellableProgressDialog.TAG"
        private const val INIT_TEXT = "CancellableProgressDialog.initial.text"

        /**
         * Only the title goes into the arguments; the cancel action lives in fields of this
         * instance.
         */
        fun newInstance(text: String? = null): CancellableProgressDialog {
            return CancellableProgressDialog().apply {
                arguments = bundleOf(
                    INIT_TEXT to text,
                )
            }
        }

        fun show(fragmentManager: FragmentManager, text: String? = null): CancellableProgressDialog {
            return newInstance(text).apply {
                show(fragmentManager, TAG)
            }
        }
    }

    /** Holds the title passed into [newInstance]. */
    private val initialText: String? by lazy {
        // Gives null when the key is absent or holds null.
        arguments?.get(INIT_TEXT) as? String
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE,
            android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
        )
        // Back press and touches outside do not close the dialog, so only the cancel button or
        // dismiss() can.
        isCancelable = false // only cancellable if user pressed button on UI
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_progress, container, false).also {
            // The setters read safeBinding and do nothing while it is null.
            safeBinding = DialogProgressBinding.bind(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialText?.let {
            binding.title.apply {
                visibility = View.VISIBLE
                binding.title.text = it
            }
        } ?: binding.title.apply {
            visibility = View.GONE
        }
        if (mCancellable) { // cancel action was added
            binding.cancelButton.apply {
                visibility = View.VISIBLE
            }
            if (mDismissOnCancel) {
                binding.cancelButton.setOnClickListener {
                    mCancelAction?.invoke(it)
                    dismiss()
                }
            } else {
                // A null action gives a null listener.
                binding.cancelButton.setOnClickListener(mCancelAction?.let { cb -> View.OnClickListener { cb.invoke(it) } })
            }
        }
    }
}
