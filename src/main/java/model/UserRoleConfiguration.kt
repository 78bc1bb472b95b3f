/*
 * Builds a permissions form from role configuration and turns edits on that form back into
 * configuration. One function hides rows for modules the school has not turned on, and another
 * sets each switch from a config. A shared listener turns each toggle into an immutable copy of
 * the config. ShowUserRoleConfigDialog ties these together: it inflates the form, applies
 * visibility and the initial state, keeps edits in a MutableStateFlow, and passes the result out
 * only on save. A checked switch means the area is editable, so every switch maps to readOnly =
 * !isChecked.
 */
package model

import admin.admin.invoice.Module

import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.CompoundButton

import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.fragment.app.Fragment

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import se.weltalor.android.tyra.databinding.ListManageReadOnlyDetailedBinding
import se.weltalor.android.tyra.R

import util.getDp

/**
 * Only the four module-gated flows are touched here; the other rows keep whatever visibility the
 * layout gives them, whatever the school's modules.
 */
fun ListManageReadOnlyDetailedBinding.setAvailableConfiguration(school: SchoolSubClass) {
    lostAndFoundFlow.visibility =
        if (school.isModuleActive(Module.LostAndFound))
            View.VISIBLE
        else
            View.GONE
    skaFlow.visibility =
        if (school.isModuleActive(Module.SKA))
            View.VISIBLE
        else
            View.GONE
    activitiesFlow.visibility =
        if (school.isModuleActive(Module.Activities))
            View.VISIBLE
        else
            View.GONE
    documentsFlow.visibility =
        if (!school.isModuleActive(Module.Documents))
            View.GONE

        else
            View.VISIBLE
}

fun ListManageReadOnlyDetailedBinding.setUserRoleConfig(config: UserRoleConfiguration?) {
    // With a null config the event switch falls back to unchecked (read-only), while every other
    // switch falls back to checked. For example, null gives eventSwitch false and uploadSwitch
    // true.
    eventSwitch.isChecked = !(config?.isReadOnly(IsReadOnly.EVENT) ?: true)
    uploadSwitch.isChecked = !(config?.isReadOnly(IsReadOnly.UPLOAD) ?: false)
    lostAndFoundSwitch.isChecked = !(config?.isReadOnly(IsReadOnly.LOST_AND_FOUND) ?: false)
    checkingSwitch.isChecked = !(config?.isReadOnly(IsReadOnly.CHECKING) ?: false)
    skaSwitch.isChecked = !(config?.isReadOnly(IsReadOnly.SKA) ?: false)
    absenceSwitch.isChecked = !(config?.isReadOnly(IsReadOnly.ABSENCE) ?: false)
    activitiesSwitch.isChecked = !(config?.isReadOnly(IsReadOnly.ACTIVITIES) ?: false)
    boxSwitch.isChecked = !(config?.isReadOnly(IsReadOnly.BOX) ?: false)
    documentsSwitch.isChecked = !(config?.isReadOnly(IsReadOnly.DOCUMENT) ?: false)
    notesSwitch.isChecked = !(config?.isReadOnly(IsReadOnly.NOTES) ?: false)
    childInfoSwitch.isChecked = !(config?.isReadOnly(IsReadOnly.CHILD_INFO) ?: false)
}

/**
 * children yields only the direct children of root, so only Checkable views placed straight in
 * root are changed; switches nested inside other containers are not reached.
 */
fun ListManageReadOnlyDetailedBinding.setAll(isChecked: Boolean) {
    root.children.filterIsInstance<Checkable>().forEach {
        it.isChecked = isChecked
    }
}

fun ListManageReadOnlyDetailedBinding.callbackOnChange(
    config: StateFlow<UserRoleConfiguration?>,
    skipCallback: StateFlow<Boolean>? = null,
    callback: (UserRoleConfiguration) -> Unit
) {
    // A single lambda serves all eleven switches and picks the section to change by comparing the
    // button against each binding field by identity.
    val onChange: (CompoundButton, Boolean) -> Unit = onChange@{ button, checked ->
        if (skipCallback?.value == true) return@onChange
        // Starting from a default UserRoleConfiguration when there is none lets a first toggle
        // still produce a full config.
        val oldConfig = config.value ?: UserRoleConfiguration()
        // Each branch copies only its own section and keeps the others. A missing section is
        // created with just readOnly set, so checking uploadSwitch while upload is null yields
        // UploadConfiguration(readOnly = false).
        val newConfig = when (button) {
            eventSwitch -> {
                oldConfig.copy(
                    events = oldConfig.events?.copy(readOnly = !checked)
                        ?: EventConfiguration(readOnly = !checked)
                )
            }
            uploadSwitch -> {
                oldConfig.copy(
                    upload = oldConfig.upload?.copy(readOnly = !checked)
                        ?: UploadConfiguration(readOnly = !checked)
                )
            }
            lostAndFoundSwitch -> {
                oldConfig.copy(
                    lostAndFound = oldConfig.lostAndFound?.copy(readOnly = !checked)
                        ?: LostAndFoundConfiguration(readOnly = !checked)
                )
            }
            checkingSwitch -> {
                oldConfig.copy(
                    checking = oldConfig.checking?.copy(readOnly = !checked)
                        ?: CheckingConfiguration(readOnly = !checked)
                )
            }
            skaSwitch -> {
                oldConfig.copy(
                    ska = oldConfig.ska?.copy(readOnly = !checked)
                        ?: SkaConfiguration(readOnly = !checked)
                )
            }
            absenceSwitch -> {
                oldConfig.copy(
                    absence = oldConfig.absence?.copy(readOnly = !checked)
                        ?: AbsenceConfiguration(readOnly = !checked)
                )
            }
            activitiesSwitch -> {
                oldConfig.copy(
                    activities = oldConfig.activities?.copy(readOnly = !checked)
                        ?: ActivitiesConfiguration(readOnly = !checked)
                )
            }
            boxSwitch -> {
                oldConfig.copy(
                    box = oldConfig.box?.copy(readOnly = !checked)
                        ?: BoxConfiguration(readOnly = !checked)
                )
            }
            documentsSwitch -> {
                oldConfig.copy(
                    documents = oldConfig.documents?.copy(readOnly = !checked)
                        ?: DocumentConfiguration(readOnly = !checked)
                )
            }
            notesSwitch -> {
                oldConfig.copy(
                    notes = oldConfig.notes?.copy(readOnly = !checked)
                        ?: NotesConfiguration(readOnly = !checked)
                )
            }
            childInfoSwitch -> {
                oldConfig.copy(
                    childInfo = oldConfig.childInfo?.copy(readOnly = !checked)
                        ?: ChildInfoConfiguration(readOnly = !checked)
                )
            }
            else -> null
        }
        // Buttons not listed above give null and are ignored. An equal result, such as a toggle
        // that restores the stored value, does not call back.
        if (newConfig != null && oldConfig != newConfig) {
            callback(newConfig)
        }
    }

    // setOnCheckedChangeListener replaces any earlier listener, so calling callbackOnChange again
    // rebinds every switch to the new lambda.
    eventSwitch.setOnCheckedChangeListener(onChange)
    uploadSwitch.setOnCheckedChangeListener(onChange)
    lostAndFoundSwitch.setOnCheckedChangeListener(onChange)
    checkingSwitch.setOnCheckedChangeListener(onChange)
    skaSwitch.setOnCheckedChangeListener(onChange)
    absenceSwitch.setOnCheckedChangeListener(onChange)
    activitiesSwitch.setOnCheckedChangeListener(onChange)
    boxSwitch.setOnCheckedChangeListener(onChange)
    documentsSwitch.setOnCheckedChangeListener(onChange)
    notesSwitch.setOnCheckedChangeListener(onChange)
    childInfoSwitch.setOnCheckedChangeListener(onChange)
}

fun Fragment.ShowUserRoleConfigDialog(
    config: UserRoleConfiguration?,
    school: SchoolSubClass,
    callback: (UserRoleConfiguration) -> Unit
) {
    // Holds the working copy for the dialog. The listener reads it as the old config and writes
    // each change back, so successive toggles build on one another.
    val currentConfig = MutableStateFlow(config ?: UserRoleConfiguration())

    val builder = AlertDialog.Builder(requireContext(), R.style.DeviceDialogTheme)
    builder.setTitle(R.string.invite_staff_allow_edit_header_text)

    val binding = ListManageReadOnlyDetailedBinding.inflate(LayoutInflater.from(requireContext()))
    binding.setAvailableConfiguration(school)
    builder.setView(binding.root)
    // Switch states are set before callbackOnChange attaches the listeners, so the initial values
    // are not reported as edits.
    binding.setUserRoleConfig(config)
    // Padding of 16 on every side, converted through getDp.
    binding.root.setPadding(16.getDp(), 16.getDp(), 16.getDp(), 16.getDp())

    // No skipCallback is passed, so every toggle that changes the config updates currentConfig at
    // once.
    binding.callbackOnChange(
        config = currentConfig,
        callback = {
            currentConfig.value = it
        }
    )

    // The dialog is created before the button listeners so they can dismiss it.
    val dialog = builder.create()
    // The caller sees the edited config only here. It gets the default config even if nothing was
    // toggled and the input was null.
    binding.saveReadOnlyButton.setOnClickListener {
        callback(currentConfig.value)
        dialog.dismiss()
    }
    // Cancel drops the edits, because currentConfig is local to this call and is never passed to
    // the callback.
    binding.cancelReadOnlyButton.setOnClickListener { dialog.dismiss() }
    dialog.show()
}
