/*
 * Records a meal observation for a group of kids. The host context, taken as
 * ObsMassSettingsGoToModule in onAttach, opens kid selection and receives the result through
 * done(). newInstance puts the kids, meal tabs and starting tab into the arguments. onViewCreated
 * wires the horizontal kid list, the three amount buttons and the tabs, then asks the host to open
 * kid selection. The host passes the selection back through addKids into the adapter, and
 * doneAction reads it from there. The amount is kept in choice, which together with the comment
 * decides whether saving is allowed and whether leaving asks for confirmation.
 */
package observations.screens.advanced.meal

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
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType
import custom.viewbinding.ViewBindingFragment
import interfaces.CustomOnBackPressHandling
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import model.IsReadOnly
import model.KidSubClassKotlin
import model.MealType
import observations.model.MealTab
import observations.model.ObsMassSettingsGoToModule
import observations.model.ObsMealDataTemp
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentObsMealEntryBinding
import ska.model.SelectorType
import ska.model.SkaUnsavedChangesDialog
import ska.model.WhereFromKids
import ska.screens.choose_addressable.ChooseAddressableAdapter
import util.hideKeyboard
import util.isCurrentRole
import util.setHideKeyboardOnTouch

class ObsMealEntryFragment : ViewBindingFragment<FragmentObsMealEntryBinding>(),
    CustomOnBackPressHandling {

    /**
     * Kids from the "kids" argument, handed to the host as the full list to choose from; stays
     * null when there are no arguments.
     */
    private var kids: ArrayList<KidSubClassKotlin>? = null
    private lateinit var mKidsAdapter: ChooseAddressableAdapter<KidSubClassKotlin>
    private var mObsMassSettingsGoToModule: ObsMassSettingsGoToModule? = null

    /**
     * 0 means no amount is selected; the buttons set 1 for nothing, 2 for little and 3 for good,
     * and doneAction sends this value in ObsMealDataTemp.
     */
    private var choice = 0

    /**
     * Replaced by addKids; doneAction reads the adapter's mData rather than this list.
     */
    var chosenKids = java.util.ArrayList<KidSubClassKotlin>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement ObsMassSettingsGoToModule fails here at attach time, so
        // later code only has to handle the null set in onDetach.
        mObsMassSettingsGoToModule = try {
            context as ObsMassSettingsGoToModule
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement SkaChooseKidsListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // After detach every ?. call on the host does nothing, so late clicks or dialog actions
        // don't reach a host that has gone.
        mObsMassSettingsGoToModule = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            kids = it.getParcelableArrayList("kids")
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentObsMealEntryBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before the goToChooseKids call below, because mKidsAdapter is lateinit and
        // reading mData earlier would throw.
        setUpRecyclerview(views)
        setUpListeners(views)
        setUpTabs(views)

        // Shows only today's weekday, day and month in the device locale, with no year.
        views.logDate.text = SimpleDateFormat("EE d MMM", Locale.getDefault()).format(Date())

        mObsMassSettingsGoToModule?.goToChooseKids(mKidsAdapter.mData, kids, WhereFromKids.Meal, 2)
        setHasOptionsMenu(true) //required for menu to work
        setHideKeyboardOnTouch(views.root)
        // In the read-only role the comment is hidden, so only the amount buttons can supply data
        // to save.
        if (IsReadOnly.ACTIVITIES.isCurrentRole()) {
            views.commentEditText.visibility = View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.save_button, menu)
    }

    /**
     * Any menu item triggers a save, because no item id is checked; only the save button menu is
     * inflated.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        hideKeyboard()
        doneAction()
        return super.onOptionsItemSelected(item)
    }

    private fun setUpRecyclerview(views: FragmentObsMealEntryBinding) {
        mKidsAdapter = ChooseAddressableAdapter(SelectorType.None, true, null, null, null)
        views.shareKidsRecyclerView.adapter = mKidsAdapter
        views.shareKidsRecyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    private fun setUpListeners(views: FragmentObsMealEntryBinding) {
        views.addKidsLay.setOnClickListener {
            mObsMassSettingsGoToModule?.goToChooseKids(
                mKidsAdapter.mData,
                kids,
                WhereFromKids.Meal
            )
        }

        // Each amount button is a toggle. If Little is selected (choice 2), tapping Good sets
        // choice 3 and deselects Little. Tapping Good again clears the group and resets choice to
        // 0.
        views.dataNothingButton.setOnClickListener {
            if (views.dataNothingButton.isSelected) {
                views.mealDataGroup.clearCheck()
                views.dataNothingButton.isSelected = false
                choice = 0
            } else {
                views.dataNothingButton.isSelected = true
                views.dataLittleButton.isSelected = false
                views.dataGoodButton.isSelected = false
                choice = 1
            }
        }
        views.dataLittleButton.setOnClickListener {
            if (views.dataLittleButton.isSelected) {
                views.mealDataGroup.clearCheck()
                views.dataLittleButton.isSelected = false
                choice = 0
            } else {
                views.dataLittleButton.isSelected = true
                views.dataNothingButton.isSelected = false
                views.dataGoodButton.isSelected = false
                choice = 2
            }
        }
        views.dataGoodButton.setOnClickListener {
            if (views.dataGoodButton.isSelected) {
                views.mealDataGroup.clearCheck()
                views.dataGoodButton.isSelected = false
                choice = 0
            } else {
                views.dataGoodButton.isSelected = true
                views.dataNothingButton.isSelected = false
                views.dataLittleButton.isSelected = false
                choice = 3
            }
        }
    }

    /**
     * Each MealTab is destructured into its label and type, and the type is stored as the tab tag
     * that doneAction reads back. A missing "tabPosition" reads as 0, so the first tab is
     * selected. A position with no tab selects nothing.
     */
    private fun setUpTabs(views: FragmentObsMealEntryBinding) = views.mealTypeTabLayout.let {
        it.tabMode = TabLayout.MODE_SCROLLABLE
        arguments?.getParcelableArrayList<MealTab>("tabs")
            ?.forEach { (text, type) -> it.addTab(it.newTab().setText(text).setTag(type)) }
        arguments?.getInt("tabPosition")?.let { position ->
            it.getTabAt(position)?.select()
        }
    }

    /**
     * Saving needs at least one chosen kid, plus an amount or a non-blank comment. Otherwise it
     * shows a snackbar and returns without calling the host.
     */
    private fun doneAction() {
        if (!mKidsAdapter.mData.isNullOrEmpty()) {
            if (choice == 0 && views.commentEditText.text.isNullOrBlank()) {
                showSnack(views.root, R.string.no_data_to_save)
                return
            }
            // Null when no tab is selected (getTabAt(-1) gives null) or when the tag is not a
            // MealType.
            val tabSelected =
                views.mealTypeTabLayout.getTabAt(views.mealTypeTabLayout.selectedTabPosition)?.tag as? MealType
            mObsMassSettingsGoToModule?.done(
                mKidsAdapter.mData,
                WhereFromKids.Meal,
                null,
                null,
                null,
                ObsMealDataTemp(null, null, null, choice, getCommentString(), tabSelected),
                views.mealTypeTabLayout.selectedTabPosition
            )
        } else
            showSnack(views.root, R.string.tyra_no_kids_chosen)
    }

    /**
     * The text colour is fixed to white on the info colour, and the multi-line type lets long
     * messages wrap.
     */
    private fun showSnack(view: View, stringId: Int) =
        SnackbarManager.show(
            Snackbar.with(activity as Context)
                .text(stringId)
                .textColor(Color.WHITE)
                .color(ContextCompat.getColor(view.context, R.color.yellow_info_real_color))
                .type(SnackbarType.MULTI_LINE)
        )

    /**
     * Whitespace-only comments are sent as null, which matches the blank check used in doneAction
     * and isHandlingOnBackPress.
     */
    private fun getCommentString(): String? {
        val comment = views.commentEditText.text.toString()
        return if (comment.isBlank()) null else comment
    }

    /**
     * Called by the host after kid selection; it replaces, rather than adds to, both the field and
     * the adapter contents.
     */
    fun addKids(kids: java.util.ArrayList<KidSubClassKotlin>) {
        this.chosenKids = kids
        mKidsAdapter.setData(kids)
    }

    /**
     * Back is intercepted only when an amount or a comment is pending; having chosen kids alone
     * does not count as unsaved.
     */
    override fun isHandlingOnBackPress() = choice != 0 || !views.commentEditText.text.isNullOrBlank()

    /**
     * Confirming runs doneAction, which can still stop with a snackbar if no kids are chosen.
     * Declining calls done with null, so the host closes the screen without data.
     */
    override fun onBackPress(activity: FirstPageActivity): Boolean {
        SkaUnsavedChangesDialog.newInstance(R.drawable.ic_cog_solid_white)
            .setPositiveActionListener { doneAction() }
            .setNegativeActionListener { mObsMassSettingsGoToModule?.done(null, WhereFromKids.Meal) }
            .show(parentFragmentManager, "ska_unsaved_changes_dialog")
        return true
    }

    companion object {
        /**
         * The bundle keys must match those read in onCreate and setUpTabs.
         */
        fun newInstance(
            kids: ArrayList<KidSubClassKotlin>,
            tabs: ArrayList<MealTab>,
            tabPosition: Int,
        ): ObsMealEntryFragment {
            val fragment = ObsMealEntryFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList("kids", kids)
            bundle.putParcelableArrayList("tabs", tabs)
            bundle.putInt("tabPosition", tabPosition)
            fragment.arguments = bundle
            return fragment
        }
    }
}
