/*
 * Records one poop observation for a group of kids: a type (potty, diaper or accident), an amount,
 * a time from two pickers and an optional comment. onCreate seeds the type and amount from the
 * optional ObsPoopData argument, and onViewCreated fills the views from them. Button clicks then
 * update the shared fields type, amount and dataChanged. The host activity, cast in onAttach to
 * ObsMassSettingsGoToModule, opens the kid chooser and receives the result through done(). Both
 * the save menu item and the unsaved-changes dialog shown on back press go through doneAction,
 * which checks the input before handing the data over.
 */
package observations.screens.advanced.poop

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType
import custom.viewbinding.ViewBindingFragment
import interfaces.CustomOnBackPressHandling
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.util.Date
import java.util.Locale
import model.IsReadOnly
import model.KidSubClassKotlin
import observations.model.ObsMassSettingsGoToModule
import observations.model.ObsPoopData
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentObsPoopEntryBinding
import ska.model.SelectorType
import ska.model.SkaUnsavedChangesDialog
import ska.model.WhereFromKids
import ska.screens.choose_addressable.ChooseAddressableAdapter
import util.bounce
import util.hideKeyboard
import util.isCurrentRole
import util.setHideKeyboardOnTouch

/**
 * Observation - add poop
 * */

class ObsPoopEntryFragment : ViewBindingFragment<FragmentObsPoopEntryBinding>(), View.OnClickListener,
    CustomOnBackPressHandling {

    companion object {
        const val TAG: String = "observation_poop_entry_dialog"
        private const val DATA_KEY: String = "observaation_key_parce"
        /**
         * The kids list is stored under "kids" and read again both when the kid chooser first
         * opens and when it is reopened from addKidsLay.
         */
        fun newInstance(kids: ArrayList<KidSubClassKotlin>): ObsPoopEntryFragment =
            ObsPoopEntryFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("kids", kids)
                }
            }
    }

    // SubClass
    private lateinit var mKidsAdapter : ChooseAddressableAdapter<KidSubClassKotlin>
    private var mObsMassSettingsGoToModule : ObsMassSettingsGoToModule? = null

    // Vars
    private var type : Int = 0
    private var amount : Int = 0
    private var dataChanged = false
    private var exsistingComment : String? = null

    /**
     * Read lazily from the arguments under DATA_KEY; it is null when nothing of type ObsPoopData
     * is stored there, and the fragment then works as a fresh entry.
     */
    private val data : ObsPoopData? by lazy {
        val savedObject = arguments?.get(DATA_KEY)
        savedObject as? ObsPoopData
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A context that doesn't implement the interface makes this cast throw, and the
            // rethrow puts the context into the message.
            mObsMassSettingsGoToModule = context as ObsMassSettingsGoToModule?
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement SkaChooseKidsListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that no callback reaches an activity that is no longer attached.
        mObsMassSettingsGoToModule = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Takes the data's own value first, then its parse object's, and otherwise 0, which the
        // code treats as "nothing chosen".
        type = data?.poopType ?: (data?.parseObject?.poopType ?: 0)
        amount = data?.poopAmount ?: (data?.parseObject?.poopAmount ?: 0)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentObsPoopEntryBinding {
        return FragmentObsPoopEntryBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set data
        setUpPicker(views)
        // setUpRecyclerview must run before the call below, because that call reads the lateinit
        // mKidsAdapter.
        setUpData(views)
        setUpRecyclerview(views)
        setUpListeners(views)

        // Set that day date
        val dateFormatted = SimpleDateFormat("EE d MMM", Locale.getDefault()).format(Date())
        // The label always shows the current date, formatted for the device locale, even when an
        // existing observation is loaded.
        views.logDate.text = dateFormatted

        // Pre choosen kids
        mObsMassSettingsGoToModule?.goToChooseKids(mKidsAdapter.mData, arguments?.getParcelableArrayList("kids"), WhereFromKids.Poop, 2)

        setHasOptionsMenu(true)

        setHideKeyboardOnTouch(views.root)
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.save_button, menu)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        hideKeyboard()
        // Any item selected in this menu triggers a save. Only the save_button menu is inflated
        // here.
        doneAction(view = views.root)
        return super.onOptionsItemSelected(item)
    }

    private fun setUpPicker(binding: FragmentObsPoopEntryBinding) {

            // The pickers start at the stored observation's time when there is one, otherwise at
            // the current time.
            val timeNow = this.data?.parseObject?.dateTime ?: LocalDateTime.now();

            // Set up hour picker
            binding.hourPicker.apply {
                minValue = 0
                maxValue = 23
                value = timeNow.hour

                // Prepend hour with 0 if needed
                setFormatter { if (it < 10) "0$it" else "$it" }

                // dataChanged becomes true only on a real change, and nothing in this fragment
                // sets it back to false.
                setOnValueChangedListener { _, oldValue, newValue -> if (oldValue != newValue) dataChanged = true }
            }

            // Set up minute picker
            binding.minPicker.apply {
                minValue = 0
                maxValue = 59
                value = timeNow.minute

                // Prepend minute with 0 if needed
                setFormatter { if (it < 10) "0$it" else "$it" }

                setOnValueChangedListener { _, oldValue, newValue -> if (oldValue != newValue) dataChanged = true }
            }
    }

    private fun setUpData(binding: FragmentObsPoopEntryBinding) {
        // The codes match onClick: 1 is potty, 2 is diaper, 3 is accident. Any other value leaves
        // the group unchecked.
        when (type) {
            1 -> binding.pottyButton
            2 -> binding.diaperButton
            3 -> binding.accidentButton
            else -> {
                null
            }
        }?.isChecked = true
        // An accident carries no amount, so the amount section is hidden instead, and
        // showAmount(false) also resets amount to 0.
        if (type != 3) {
            when (amount) {
                1 -> binding.littleButton
                2 -> binding.normalButton
                3 -> binding.lotButton
                else -> {
                    null
                }
            }?.isChecked = true
        } else
            showAmount(false);

        this.data?.apply {

            parseObject?.apply {
                // The stored comment text is shown in the field and kept in exsistingComment.
                comment?.apply {
                    val text = comment;
                    text?.apply {
                        binding.commentEditText.setText(this)
                        exsistingComment = this
                    }
                }
            }
        }

        // Users in the read-only activities role don't see the comment field.
        if (IsReadOnly.ACTIVITIES.isCurrentRole())
            binding.commentEditText.visibility = View.GONE
    }

    private fun setUpRecyclerview(binding: FragmentObsPoopEntryBinding) {

        // Setup adapter
        mKidsAdapter = ChooseAddressableAdapter(SelectorType.None, true)
        binding.shareKidsRecyclerView.adapter = mKidsAdapter

        // Setup recyclerview
        val layoutManager: LinearLayoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        // Set it to the recyclerview
        binding.shareKidsRecyclerView.layoutManager = layoutManager
    }

    private fun setUpListeners(binding: FragmentObsPoopEntryBinding){
        binding.typeGroup.requestFocus()
        binding.accidentButton.setOnClickListener(this)
        binding.pottyButton.setOnClickListener(this)
        binding.diaperButton.setOnClickListener(this)
        binding.littleButton.setOnClickListener(this)
        binding.normalButton.setOnClickListener(this)
        binding.lotButton.setOnClickListener(this)
        // Reopens the kid chooser with the current selection, this time without the trailing
        // number argument used on first open.
        binding.addKidsLay.setOnClickListener { mObsMassSettingsGoToModule?.goToChooseKids(mKidsAdapter.mData, arguments?.getParcelableArrayList("kids"), WhereFromKids.Poop) }
    }

    override fun onClick(v: View?) {
        when ( v?.id ) {
            R.id.pottyButton        -> setType(1);
            R.id.diaperButton       -> setType(2);
            R.id.accidentButton     -> setType(3);
            R.id.littleButton       -> setAmount(1);
            R.id.normalButton       -> setAmount(2);
            R.id.lotButton          -> setAmount(3);
        }

        // Every clicked view bounces, even one whose id matches no case above.
        v?.apply { bounce() }
    }

    private fun doneAction(view: View){
        // Checks run in this order: no kids chosen, then nothing entered, then nothing changed.
        // The first two show a snackbar; the last two return silently.
        if (this.mKidsAdapter.mData == null || mKidsAdapter.mData.isEmpty()) {
            showSnack(view, R.string.tyra_no_kids_chosen)
            return
        }

        if (amount == 0 && type == 0 && views.commentEditText.text.isNullOrBlank()) {
            showSnack(view, R.string.no_data_to_save);
            return;
        }

        if ( !dataChanged && views.commentEditText.text.isNullOrBlank())
            return // Nothing changed and no comment, so there is nothing to save


        if (!dataChanged) {
            // With no picker or button change, a comment equal to the stored one counts as nothing
            // new. For example, reopening and saving untouched returns here.
            if (views.commentEditText.text.toString() == data?.parseObject?.comment?.comment)
                return
        }

        // An existing data object is reused and changed in place. Otherwise a new one starts as
        // (null, 0, 0, hour, minute), and the block below overwrites those fields.
        val output = data ?: ObsPoopData(null, 0, 0, views.hourPicker.value, views.minPicker.value)

        output.apply {
            poopType = type
            poopAmount = amount
            hour = views.hourPicker.value
            min = views.minPicker.value
            // The comment is set only when it is non-blank and differs from the stored one. A
            // blank field leaves the output's comment as it was.
            if (!views.commentEditText.text.isNullOrBlank() && views.commentEditText.text.toString() != data?.parseObject?.comment?.comment)
                comment = views.commentEditText?.text.toString()
        }

        // Passes the chosen kids, the Poop origin and the filled data to the host.
        mObsMassSettingsGoToModule?.done(mKidsAdapter.mData, WhereFromKids.Poop, null, output)
    }

    private fun showSnack(view: View, stringId: Int) {

            val snackbarBuilder = Snackbar.with(activity as Context)
                .text(stringId)
                .textColor(Color.WHITE)
                .color(ContextCompat.getColor(view.context, R.color.yellow_info_real_color))
                .type(SnackbarType.MULTI_LINE)

            SnackbarManager.show(snackbarBuilder)
    }

    private fun setAmount(amount: Int) {

        // Tapping the selected amount again clears it. For example, with amount 2, tapping normal
        // sets 0 and unchecks the group, while tapping lot sets 3.
        if ( this.amount == amount ) {
            this.amount = 0
            views.amountGroup.clearCheck()
        } else
            this.amount = amount

        dataChanged = true

    }

    private fun setType(type: Int) {

        // Tapping the current type clears it and shows the amount section again. Choosing 3
        // (accident) hides the section, and any other type shows it.
        if ( type == this.type ) {
            this.type = 0
            showAmount(true);
            views.typeGroup.clearCheck()
        } else if ( type == 3 ) {
            this.type = 3
            showAmount(false);
        } else {
            this.type = type
            showAmount(true);
        }

        dataChanged = true

    }

    /**
     * Hiding also unchecks the amount buttons and sets amount to 0, so a saved accident always
     * carries amount 0.
     */
    private fun showAmount(show: Boolean) {

        if ( show && views.amountGroup.isGone ) {
            views.amountVisibilityGroup.visibility = View.VISIBLE
        } else if ( !show && views.amountVisibilityGroup.isVisible ) {
            views.amountVisibilityGroup.visibility = View.GONE
            views.amountGroup.clearCheck()
            amount = 0
        }

    }

    fun addKids(kids: ArrayList<KidSubClassKotlin>) {
        // Replaces the adapter's kids. doneAction reads this list as the recipients of the
        // observation.
        mKidsAdapter.setData(kids);
    }

    override fun isHandlingOnBackPress(): Boolean {

        // Back is taken over only when a type, an amount or a comment has been entered; otherwise
        // the default back handling runs.
        if (amount == 0 && type == 0 && views.commentEditText.text.isNullOrBlank())
            return false

        return true
    }

    override fun onBackPress(activity: FirstPageActivity): Boolean {
        // The positive action saves through doneAction. The negative action calls done without
        // kids and with the Meal origin.
        SkaUnsavedChangesDialog
            .newInstance(setDrawable())
            .setPositiveActionListener { doneAction(views.root) }
            .setNegativeActionListener { mObsMassSettingsGoToModule?.done(null, WhereFromKids.Meal) }
            .show(parentFragmentManager, "ska_unsaved_changes_dialog")
        // Returning true tells the activity that this back press has been consumed.
        return true
    }

    private fun setDrawable():Int {
        // Icon passed to the unsaved-changes dialog.
        return R.drawable.ic_cog_solid_white
    }
}
