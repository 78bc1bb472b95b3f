/*
 * On a result whose confirmed flag is true, enables staff editing through the view model.
 */
package notes.screens.view

import android.os.Bundle

internal class StaffEditableConfirmListener(
    private val fragment: NoteViewFragment
): (String, Bundle) -> Unit {

   override
   fun invoke(
       requestKey: String,
       args: Bundle
   ) {
       // A missing flag reads as false, and requestKey is not checked.
       if (
           args.getBoolean(
               "AreYouSureDialog.confirmed_key",
               false
           )
       ) {
           fragment
              .vm
              .changeEditableByStaff(
                 fragment.requireContext(),
                 true
              )
       }
   }
}
