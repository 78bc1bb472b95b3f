/*
 * A dialog that lets the user switch permission tags on and off to filter a user list, then sends
 * the chosen set back through the fragment result API under REQUEST_KEY. newInstance stores three
 * arguments: whether the list is staff, the starting selection and the school settings. Lazy
 * properties read each of them once. onViewCreated attaches the click toggles and then lets
 * setUpView decide which tags are visible and which start selected. The done button builds a new
 * model from every tag's selected state, and dismissHandled then keeps onDismiss from sending a
 * second, default result.
 */
package admin.admin.manage_users.screens.dialogs

import admin.admin.manage_users.model.ManageFilterParametersModel
import admin.admin.manage_users.model.ManageUserSchoolSettings
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import custom.viewbinding.ViewBindingDialogFragment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ManageFilterPermissionsDialogBinding

class ManageFilterPermissionsDialog : ViewBindingDialogFragment<ManageFilterPermissionsDialogBinding>() {

    /**
     * A missing or non-Boolean argument, including the null that newInstance accepts, becomes
     * false, so the dialog then shows the non-staff layout.
     */
    private val isStaff: Boolean by lazy {
        arguments?.get(IS_STAFF) as? Boolean ?: false
    }

    /**
     * If the argument is absent or of another type, a default-constructed model is used as the
     * starting selection.
     */
    private val filterPermissions: ManageFilterParametersModel by lazy {
        arguments?.get(FILTER_PERMISSIONS) as? ManageFilterParametersModel
            ?: ManageFilterParametersModel()
    }

    private val settings: ManageUserSchoolSettings by lazy {
        arguments?.get(SCHOOL_SETTINGS) as? ManageUserSchoolSettings
            ?: ManageUserSchoolSettings()
    }

    /**
     * Only the done button sets this, right before dismiss(), so onDismiss can tell that a result
     * was already sent.
     */
    private var dismissHandled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must be set here because onViewCreated and the listeners read it through
        // binding.
        setSafeBinding(ManageFilterPermissionsDialogBinding.inflate(inflater, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpTagListeners()
        setUpView()
    }

    private fun setUpView() {
        binding.apply {
            // For staff, statistics, schedule and modules appear only when the school settings
            // enable them. Admin, sensitive and allow edit are always visible, and document upload
            // is hidden.
            if (isStaff) {
                documentUploadTag.isVisible = false
                statisticsTag.isVisible = settings.isStatisticsActive
                scheduleTag.isVisible = settings.isScheduleActive
                modulesTag.isVisible = settings.isModuleVisible
                adminTag.isSelected = filterPermissions.isAdmin
                modulesTag.isSelected = filterPermissions.isModules
                sensitiveTag.isSelected = filterPermissions.isSensitive
                scheduleTag.isSelected = filterPermissions.isSchedule
                statisticsTag.isSelected = filterPermissions.isStatistics
                allowEditTag.isSelected = filterPermissions.isAllowEdit
            } else {
                // Non-staff lists show only the document upload tag, and only when documents are
                // active. If isDocumentActive is false, no tag is visible at all.
                documentUploadTag.isVisible = settings.isDocumentActive
                documentUploadTag.isSelected = filterPermissions.isParentDocumentsUpload
                setOf(
                    adminTag,
                    modulesTag,
                    sensitiveTag,
                    scheduleTag,
                    statisticsTag,
                    allowEditTag
                ).forEach { it.isVisible = false }
            }
        }
    }

    private fun setUpTagListeners() {
        binding.apply {
            adminTag.setOnClickListener { adminTag.isSelected = !adminTag.isSelected }
            modulesTag.setOnClickListener { modulesTag.isSelected = !modulesTag.isSelected }
            sensitiveTag.setOnClickListener { sensitiveTag.isSelected = !sensitiveTag.isSelected }
            scheduleTag.setOnClickListener { scheduleTag.isSelected = !scheduleTag.isSelected }
            statisticsTag.setOnClickListener { statisticsTag.isSelected = !statisticsTag.isSelected }
            documentUploadTag.setOnClickListener {
                documentUploadTag.isSelected = !documentUploadTag.isSelected
            }
            allowEditTag.setOnClickListener { allowEditTag.isSelected = !allowEditTag.isSelected }
            // The state of all seven tags is read, including hidden ones. Hidden tags cannot be
            // clicked, so they keep whatever setUpView left them with.
            doneButton.setOnClickListener {
                setFragmentResult(
                    REQUEST_KEY,
                    bundleOf(
                        FILTER_PERMISSIONS to ManageFilterParametersModel(
                            isAdmin = adminTag.isSelected,
                            isModules = modulesTag.isSelected,
                            isSensitive = sensitiveTag.isSelected,
                            isSchedule = scheduleTag.isSelected,
                            isStatistics = statisticsTag.isSelected,
                            isParentDocumentsUpload = documentUploadTag.isSelected,
                            isAllowEdit = allowEditTag.isSelected
                        )
                    )
                )
                // This flag is set before dismiss() so it is already true by the time onDismiss
                // checks it.
                dismissHandled = true
                dismiss()
            }
        }
    }

    // Closing without "done" reports a default filter model
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This branch covers any dismissal that did not go through the done button.
        if (!dismissHandled) {
            setFragmentResult(
                REQUEST_KEY, bundleOf(
                    FILTER_PERMISSIONS to ManageFilterParametersModel()
                )
            )
        }
    }

    companion object {
        const val IS_STAFF = "ManageFilterPermissionsDialog.IS_STAFF"
        const val FILTER_PERMISSIONS = "ManageFilterPermissionsDialog.FILTER_PERMISSIONS"
        const val SCHOOL_SETTINGS = "ManageFilterPermissionsDialog.SCHOOL_SETTINGS"
        const val REQUEST_KEY = "ManageFilterPermissionsDialog.REQUEST_KEY"

        /**
         * Both models go into the Bundle through bundleOf, which throws IllegalArgumentException
         * for value types a Bundle cannot hold.
         */
        fun newInstance(
            isStaff: Boolean?,
            filterPermissions: ManageFilterParametersModel,
            manageUserSettings: ManageUserSchoolSettings
        ): ManageFilterPermissionsDialog {
            return ManageFilterPermissionsDialog().apply {
                arguments = bundleOf(
                    IS_STAFF to isStaff,
                    FILTER_PERMISSIONS to filterPermissions,
                    SCHOOL_SETTINGS to manageUserSettings
                )
            }
        }

        const val TAG = "ManageFilterPermissionsDialog.TAG"
    }
}
