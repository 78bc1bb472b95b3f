/*
 * Shows school contacts in a grid with two columns on tablets and one otherwise, loaded through
 * Helper.getContacts and sorted by first name. Taps on a contact and on the add button go to the
 * host activity through OnGoToSuperContactAddEdit. onAttach captures the host, and onViewCreated
 * wires the loading observer, builds the adapter and starts the first load. The load callback then
 * updates the empty view, the adapter list and the loading flag, or shows an error snackbar.
 * updateOnBackFrAddEditContact runs the same load again.
 */
package admin.admin.contacts

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType
import com.parse.ParseException
import custom.viewbinding.ViewBindingFragment
import model.SchoolContact
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentSuperContactsBinding
import util.collectOnLifeCycle
import util.setUpSnackBar
import java.lang.ref.WeakReference

class SuperContactsFragment  : ViewBindingFragment<FragmentSuperContactsBinding>() {
    private var adapter: SuperContactsAdapter? = null
    private var goToSuperContactAddEdit: OnGoToSuperContactAddEdit? = null
    private val viewModel: SuperContactAddEditViewModel by viewModels()
    private var contactsList: ArrayList<SchoolContact> = ArrayList()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSuperContactsBinding {
        return FragmentSuperContactsBinding.inflate(inflater, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the host does not implement the interface, the exception is only printed and the
            // callback stays null, so the add button and item taps do nothing.
            goToSuperContactAddEdit = context as OnGoToSuperContactAddEdit
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference here keeps the fragment from holding the activity after it
        // detaches.
        goToSuperContactAddEdit = null
    }

    fun updateOnBackFrAddEditContact(action: Action?, contact: SchoolContact?) {
        // The adapter is null until initRecyclerView has run, so a call made before the view
        // exists is skipped.
        adapter?.let { loadSchoolContacts(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initObservers()
        // initRecyclerView assigns the adapter and then starts the first load, so the binding must
        // already be set up by this point.
        initRecyclerView()
        initViews()
    }

    private fun initObservers() {

        setUpSnackBar(viewModel.snackBar)

        // Progress bar follows the loading state while the view is resumed
        viewModel.isLoading.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { isLoading ->
            binding.newSuperContactProgressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }

    private fun initViews() {

        binding.newSuperContactFab.setOnClickListener {
            goToSuperContactAddEdit?.onGoToSuperContactAddEdit(null, Action.ADD)
        }
    }

    private fun initRecyclerView() {

        adapter = SuperContactsAdapter{ clickedContact: SchoolContact ->
            goToSuperContactAddEdit?.onGoToSuperContactAddEdit(clickedContact, Action.EDIT)
        }
        // R.bool.isTablet picks the span count: true gives 2 columns, false gives 1.
        binding.newSuperContactRecyclerview.layoutManager = GridLayoutManager(requireContext(), if (resources.getBoolean(R.bool.isTablet)) 2 else 1)
        binding.newSuperContactRecyclerview.adapter = adapter

        binding.newSuperContactRecyclerview.apply {
            setHasFixedSize(true)
        }

        adapter?.let { loadSchoolContacts(it) }
    }

    private fun loadSchoolContacts(listAdapter: SuperContactsAdapter) {
        // The callback only touches the binding and view model when the lifecycle is at least
        // STARTED, so a result that arrives while the fragment is stopped is dropped.
        val mLifeCycle = WeakReference<Lifecycle>(this@SuperContactsFragment.lifecycle)
        Helper.getContacts(activity) { e: ParseException?, success: Boolean, contacts ->
            if (mLifeCycle.get() != null && mLifeCycle.get()
                    ?.currentState?.isAtLeast(Lifecycle.State.STARTED) == true
            ) {
                viewModel.isLoading.value = true
                if (e == null) {
                    viewModel.isLoading.value = false
                    if (success) {
                        if (contacts.isNotEmpty()) {

                            binding.emptyView.visibility = View.GONE
                            // The field takes the callback's own list, and sortWith then reorders
                            // that same list in place.
                            contactsList = contacts
                            if (contactsList.size > 1) {
                                // compareValues puts null names first and compares the rest
                                // case-sensitively, so "Eva", null, "anna" becomes null, "Eva",
                                // "anna".
                                contactsList.sortWith(Comparator { schoolContact1, schoolContact2 ->
                                    compareValues(
                                        schoolContact1?.firstName,
                                        schoolContact2?.firstName
                                    )
                                })
                            }
                            listAdapter.submitList(contactsList)

                        } else {//empty view
                            // An empty result and an unsuccessful result both show the empty view
                            // and clear the adapter.
                            binding.emptyView.visibility = View.VISIBLE
                            listAdapter.submitList(emptyList())
                        }
                    } else {//empty view
                        binding.emptyView.visibility = View.VISIBLE
                        listAdapter.submitList(emptyList())
                    }
                } else {
                    viewModel.isLoading.value = false
                    // A ParseException leaves the current list in place and only shows a red error
                    // message.
                    showSnack(
                        getString(R.string.something_went_wrong_try_again),
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.red_check_out_picker_color
                        )
                    )
                }
            }
        }
    }

    private fun showSnack(msg: String, bg_color: Int) {
        // MULTI_LINE lets a long message wrap instead of being cut off.
        val mSnackbar = Snackbar.with(activity) // context
            .text(msg) // text to be displayed
            .textColor(Color.WHITE)
            .color(bg_color) // change the background color
            .type(SnackbarType.MULTI_LINE)
        SnackbarManager.show(mSnackbar)
    }

    interface OnGoToSuperContactAddEdit {
        /**
         * The ADD action is sent with a null contact, while EDIT carries the tapped contact.
         */
        fun onGoToSuperContactAddEdit(contact : SchoolContact?, action: Action)
    }

    companion object {
        // TAG
        const val TAG = "SuperContactsFragment.TAG"

        @JvmStatic
        fun newInstance(): SuperContactsFragment {
            // The fragment gets an empty arguments Bundle, so no state is passed in at creation.
            val fragment = SuperContactsFragment()

            val args = Bundle()

            fragment.arguments = args
            return fragment
        }
    }
}
