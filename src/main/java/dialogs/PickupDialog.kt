/*
 * Shows a bottom sheet that loads the people linked to one kid for one day and lets the user pick
 * who does the pickup. newInstance puts the day label, day number, kid, preselected parent id and
 * destination type into the arguments, and keeps the callback in a field. onCreate reads the
 * arguments back, and onCreateView inflates the layout and starts the load. When the load returns,
 * its callback fills a horizontal list. Pressing the pickup button reports the day number and the
 * chosen user, or null, through the callback and then closes the sheet.
 */
package dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import check_in_out.UserInterface
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import model.DestType
import schedule.Helper
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogSchedulePickupBinding

class PickupDialog: BottomSheetDialogFragment() {

    companion object {
        private const val DAY_STR = "day_str"
        private const val KID_STR = "kid_str"
        private const val DAYNUM_INT = "day_num"
        private const val SELECTEDID_STR = "selectedParentId"
        private const val DEST_TYPE = "dest_type"

        /**
         * The callback is not written into the Bundle, so it exists only on this instance. A copy
         * rebuilt from its arguments alone has no callback, which is why the click handler checks
         * isInitialized before calling it.
         */
        fun newInstance(day: String,
                        dayNum: Int,
                        kid: String,
                        selectedParentId: String?,
                        pickupSelected: (Int, UserInterface?) -> Unit,
                        destType: DestType?): PickupDialog {
            val pickUpDialog = PickupDialog()

            val bundle = Bundle()
            bundle.putString(DAY_STR, day)
            bundle.putString(KID_STR, kid)
            bundle.putInt(DAYNUM_INT, dayNum)
            bundle.putString(SELECTEDID_STR, selectedParentId)
            bundle.putParcelable(DEST_TYPE, destType)

            pickUpDialog.arguments = bundle
            pickUpDialog.mPickUpListener = pickupSelected
            return pickUpDialog
        }
    }

    private lateinit var mPickUpListener: (Int, UserInterface?) -> Unit
    private lateinit var mDay: String
    private lateinit var mKid: String
    private var mDestType: DestType? = null
    private lateinit var mParentsRelatives: List<UserInterface>
    private var mPickupPickerAdapter: PickupPickerAdapter? = null
    /**
     * This default is overwritten in onCreate whenever arguments exist, and there a missing key
     * reads as 0.
     */
    private var mDayNum: Int = 1
    private var mSelectedParentId: String? = null

    // Store the nullable backing field.
    private var safeBinding: DialogSchedulePickupBinding? = null

    // A non-nullable accessor.
    private val binding: DialogSchedulePickupBinding
        get() = safeBinding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are present only when the dialog came from newInstance. A missing day or kid
        // string becomes an empty string, and a missing parent id or destination type becomes
        // null.
        val bundle = arguments
        if (bundle != null) {
            mDay = bundle.getString(DAY_STR, "")
            mKid = bundle.getString(KID_STR, "")
            mDayNum = bundle.getInt(DAYNUM_INT)
            mSelectedParentId = bundle.getString(SELECTEDID_STR)
            mDestType = bundle.getParcelable(DEST_TYPE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_schedule_pickup, container)
        safeBinding = DialogSchedulePickupBinding.bind(view)
        binding.pickup.text = getString(R.string.dialog_schedule_pickup_day, mDay)
        return loadParentsAndRelatives(binding)
    }

    /**
     * Starts the asynchronous load and returns the root view at once, with the progress indicator
     * still showing. The list, the label and the button handler are set up only when getKidData
     * calls back.
     */
    private fun loadParentsAndRelatives(view: DialogSchedulePickupBinding): View {
        // Gives the lateinit list a value before the callback runs, so reading it never throws
        // while results are still pending.
        mParentsRelatives = emptyList()
        val ctx = activity as Context?
        Helper.Parent.getKidData(ctx, mKid, mDestType) { success, parentsRelatives, exception ->
            if(context == null) return@getKidData // Our view is not available any longer...
            // Only a successful, exception-free, non-empty result fills the list. Any failure,
            // exception, null or empty result takes the else branch instead.
            if(success && exception == null && !parentsRelatives.isNullOrEmpty()) {
                // We have got at least 1 user...
                val dependents = view.pickupList
                val mLayoutManager = LinearLayoutManager(this.requireContext())
                mLayoutManager.orientation = RecyclerView.HORIZONTAL
                dependents.layoutManager = mLayoutManager
                mPickupPickerAdapter = PickupPickerAdapter(this.requireContext(), parentsRelatives, mSelectedParentId)
                dependents.adapter = mPickupPickerAdapter
                dependents.visibility = View.VISIBLE
                mParentsRelatives = parentsRelatives
                view.dialogProgress.visibility = View.GONE
            } else {
                // With nothing loaded the list stays empty, so a later button press passes null as
                // the chosen user.
                view.noDependentsLabel.visibility = View.VISIBLE
                view.dialogProgress.visibility = View.GONE
                mParentsRelatives = emptyList()
            }
            // The handler is attached only after the load returns, so pressing the button earlier
            // does nothing. In both branches a press ends by dismissing the sheet.
            view.pickupButton.setOnClickListener {
                // The chosen user is the first entry whose isSelected equals 1. When no entry
                // matches, null is sent.
                val chosenUser = mParentsRelatives.firstOrNull { user -> user.isSelected == 1 }
                if (::mPickUpListener.isInitialized) mPickUpListener.invoke(mDayNum, chosenUser)
                dismiss()
            }
        }
        return view.root
    }

    /**
     * Clears the binding so the destroyed view hierarchy is no longer held. After this, any access
     * through binding throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        safeBinding = null
    }

}
