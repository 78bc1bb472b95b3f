/*
 * Shows a dialog that lets the user save a location, optionally as shared. The location comes in
 * through the fragment arguments set by newInstance or show, and its name fills the name field.
 * The share switch records the choice in actionMode. Save posts a fragment result under
 * REQUEST_KEY with the location and the mode, then closes; cancel only closes.
 */
package events.shared.locations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import custom.viewbinding.ViewBindingDialogFragment
import events.models.ActionMode
import model.Location
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsAdminSaveLocationDialogBinding

class AdminSaveLocationDialog : ViewBindingDialogFragment<EventsAdminSaveLocationDialogBinding>() {

    /**
     * Read lazily from the arguments on first use. A missing or non-Location value gives null,
     * which makes the name field show the not-specified text.
     */
    private val locationInterface: Location? by lazy {
        arguments?.get(LOCATION) as? Location
    }
    /**
     * Starts as DELETE until the switch is touched. The save handler turns DELETE or null into
     * SAVE, so the result only ever carries SAVE or SHARE.
     */
    private var actionMode: ActionMode? = ActionMode.DELETE

    companion object {
        internal const val TAG = "AdminSaveLocationDialog.TAG"
        internal const val LOCATION = "AdminSaveLocationDialog.TAGlocation"
        internal const val ACTION_MODE = "AdminSaveLocationDialog.TAGactionMode"
        /**
         * The parent listens under this key. The bundle carries the values stored under LOCATION
         * and ACTION_MODE.
         */
        internal const val REQUEST_KEY = "AdminSaveLocationDialog.TAGrequestKey"

        fun newInstance(
                locationInterface: Location
        ): AdminSaveLocationDialog {
            return AdminSaveLocationDialog().apply {
                arguments = bundleOf(
                        LOCATION to locationInterface
                )
            }
        }

        fun show(fragmentManager: FragmentManager, locationInterface: Location): AdminSaveLocationDialog {
            val dialog = newInstance(
                    locationInterface = locationInterface
            )
            dialog.show(fragmentManager, TAG)
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setSafeBinding(EventsAdminSaveLocationDialogBinding.inflate(inflater, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        binding.apply {
            locationName.setText(locationInterface?.name ?: getString(R.string.not_specified))
            // Turning sharing off sets null rather than restoring DELETE. Save maps both to SAVE.
            shareSwitch.setOnCheckedChangeListener { _, isChecked ->
                actionMode = if (isChecked) ActionMode.SHARE else null
            }
            // Cancel sets no fragment result, so the listener under REQUEST_KEY gets nothing.
            cancelButton.setOnClickListener { dismiss() }
            saveButton.setOnClickListener {
                // Anything other than sharing is reported as a plain save
                actionMode = if (actionMode == ActionMode.SHARE) actionMode else ActionMode.SAVE
                setDialogResultAndDismiss(actionMode = actionMode)
            }
        }
    }

    private fun setDialogResultAndDismiss(actionMode: ActionMode?) {
        // The result is set before dismiss so that it is posted while the dialog is still
        // attached.
        setFragmentResult(
                REQUEST_KEY,
                bundleOf(
                        LOCATION to locationInterface,
                        ACTION_MODE to actionMode
                )
        )
        dismiss()
    }
}
