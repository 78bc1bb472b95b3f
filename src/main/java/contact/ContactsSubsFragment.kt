/*
 * Shows a list of substitutes in a grid and passes add, edit, delete and detail actions to the
 * hosting context. onViewCreated sets up observers, then views, then the recycler, whose setup
 * starts the first load through Helper.getSubstitutes. The view model's isLoading drives the
 * progress bar, and its snackBar carries every user message. The host implements
 * OnGoToAddEditContact and ContactsModuleFragment.GoToModule. After a save or delete it calls
 * doEitherAddEditDeleteSub, which either reloads the list or removes the substitute and then
 * reloads.
 */
package contact

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import custom.viewbinding.ViewBindingFragment
import model.SchoolContact
import model.Substitute
import model.UserRole
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ContactsSubsFragmentBinding
import timber.log.Timber
import user_role.RealmController
import util.SnackColor
import util.collectOnLifeCycle
import util.getColor
import util.setUpSnackBar
import kotlin.jvm.JvmStatic

class ContactsSubsFragment : ViewBindingFragment<ContactsSubsFragmentBinding>() {

    private var listOfSubs: java.util.ArrayList<Substitute>? = null
    private var subsAdapter: ContactsSubsAdapter? = null

    private var mOnGoToAddEditContact: OnGoToAddEditContact? = null
    private var goToSubDetails: ContactsModuleFragment.GoToModule? = null

    private val viewModel: ContactsSubsViewModel by viewModels()
    /**
     * Read once when the fragment is constructed, so later changes to
     * RealmController.mCurrentUserRole are not seen here.
     */
    val currentUserRole: UserRole? = RealmController.mCurrentUserRole

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        ContactsSubsFragmentBinding.inflate(inflater, container, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Both casts share one try block, so if the first cast throws, the second is skipped
            // and both listeners stay null; the exception is only printed.
            mOnGoToAddEditContact = context as OnGoToAddEditContact
            goToSubDetails = context as ContactsModuleFragment.GoToModule
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the listeners drops the references to the detached host; onSubItemClicked uses
        // a safe call, so it does nothing while detached.
        mOnGoToAddEditContact = null
        goToSubDetails = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        initObservers()
        initViews()
        initRecyclerView()
    }

    private fun initObservers() {
        setUpSnackBar(viewModel.snackBar)

        // The progress bar follows isLoading only while the fragment's lifecycle is at least
        // RESUMED.
        viewModel.isLoading.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { showLoading ->
            binding.subsProgressBar.isVisible = showLoading
        }
    }

    private fun initViews() {
        binding.addSubsFab.also {
            it.rippleColor = getColor(R.color.fab_pressed_color)
            it.setOnClickListener {
                // Passing no contact and no substitute with ADD_SUBSTITUTE asks the host for an
                // empty add screen.
                mOnGoToAddEditContact!!.onGoToAddEditContact(Action.ADD_SUBSTITUTE, null, null)
            }
        }
    }

    private fun initRecyclerView() {
        subsAdapter = ContactsSubsAdapter(substituteCallback = ::onSubItemClicked)

        // If tablet then 2 columns, if phone 1
        binding.subsRecyclerView.also {
            it.layoutManager = GridLayoutManager(
                requireContext(),
                if (requireContext().resources.getBoolean(R.bool.isTablet)) 2 else 1
            )
            it.adapter = subsAdapter
        }
        // The adapter is created and attached above before this call, so the load callback always
        // has an adapter to submit to.
        loadSubstitutes()
    }

    private fun loadSubstitutes() {
        viewModel.isLoading.value = true
        // The callback has three outcomes: an exception clears loading and shows it as an error;
        // success fills or empties the list; failure without an exception shows a red failure
        // message.
        Helper.getSubstitutes(requireContext()) { successful, listOfSubstitutes, e ->
            if (e == null) {
                viewModel.isLoading.value = false
                if (successful) {
                    // A null or empty result shows the empty view, clears the adapter's current
                    // list and leaves listOfSubs as it was.
                    if (listOfSubstitutes != null && listOfSubstitutes.isNotEmpty()) {
                        this.listOfSubs = listOfSubstitutes
                        subsAdapter?.submitList(listOfSubstitutes)
                        // The nullable safeBinding and safe calls let this callback run without
                        // touching a view that may already be gone.
                        safeBinding?.emptyViewGroup?.isVisible = false
                    } else {
                        subsAdapter?.submitList(java.util.ArrayList())
                        safeBinding?.emptyViewGroup?.isVisible = true
                    }
                } else {
                    // context?.let skips the message if the fragment is no longer attached when
                    // the result arrives.
                    context?.let {
                        viewModel.snackBar
                            .showSnack(SnackColor.Red, it.getString(R.string.tyra_failed_getting_objs))
                    }
                }
            } else {
                viewModel.isLoading.value = false
                viewModel.snackBar.showError(e)
            }
        }
    }

    /**
     * Called by the host after a save or delete. ADD_SUBSTITUTE and EDIT reload the list and show
     * a green confirmation, DELETE removes sub, and any other Action shows a yellow warning. sub
     * is used only for DELETE.
     */
    fun doEitherAddEditDeleteSub(sub: Substitute, action: Action) {
        when (action) {
            Action.ADD_SUBSTITUTE -> {
                loadSubstitutes()
                viewModel.snackBar
                    .showSnack(SnackColor.Green, getString(R.string.contact_sub_saved, THUMBS_UP))
            }
            Action.EDIT -> {
                loadSubstitutes()
                viewModel.snackBar
                    .showSnack(SnackColor.Green, getString(R.string.tyra_changed_saved, THUMBS_UP))
            }
            Action.DELETE -> deleteSub(sub)

            else -> viewModel.snackBar
                .showSnack(SnackColor.Yellow, getString(R.string.absence_oops_this_went_wrong_emoji))
        }
    }

    private fun deleteSub(sub: Substitute) {
        // The list reloads only after the removal succeeds; on an error the message is logged with
        // Timber and the current list stays as it is.
        Helper.removeSub(sub.id) { e ->
            if (e == null) {
                loadSubstitutes()
                viewModel.snackBar.showSnack(SnackColor.Green, getString(R.string.contact_sub_removed))
            } else {
                Timber.v("ERROR DELETING SUB: %s", e.toString())
                viewModel.snackBar.showSnack(SnackColor.Red, getString(R.string.something_went_wrong))
            }
        }
    }

    private fun onSubItemClicked(sub: Substitute) {
        // Only the substitute is given; the four leading nulls fill the other arguments of
        // onGoToContactDetails.
        goToSubDetails?.onGoToContactDetails(null, null, null, null, sub)
    }

    /**
     * The host context implements this and onAttach casts to it; the add button uses it to open
     * the add screen.
     */
    interface OnGoToAddEditContact {
        fun onGoToAddEditContact(
            action: Action,
            schoolContact: SchoolContact?,
            substitute: Substitute?
        )
    }

    companion object {
        const val TAG = "ContactsSubsFragment.TAG"

        private const val THUMBS_UP = "\uD83D\uDC4D"

        @JvmStatic
        fun newInstance(): ContactsSubsFragment {
            // The arguments bundle is empty, but setting it means arguments is non-null.
            val frag = ContactsSubsFragment()
            val bundle = Bundle()
            frag.arguments = bundle
            return frag
        }
    }
}
