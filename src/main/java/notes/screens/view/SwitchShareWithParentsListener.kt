package notes.screens.view

import android.os.Bundle

// Fragment result listener: turns on parent visibility once the user confirms the dialog.
internal class SwitchShareWithParentsListener(private val fragment: NoteViewFragment) :
        (String, Bundle) -> Unit {

    override fun invoke(key: String, args: Bundle) {
        // A result without this key reads as false and leaves visibility unchanged.
        val confirmed = args.getBoolean(
                "AreYouSureDialog.confirmed_key", false)
        if (confirmed) {
            // requireContext throws if the fragment is detached.
            fragment.vm.changeParentVisibility(
                    fragment.requireContext(), true)
        }
    }

}
