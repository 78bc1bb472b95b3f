/*
 * A full-height bottom sheet that shows one kid's picture, name and department above a searchable
 * list of users, and opens a details dialog for the tapped user. The kid arrives through the
 * fragment arguments, is read in onCreate and handed to the view model. The view model's flows
 * then drive the header, the progress bar and the list. Typed search text is sent to the view
 * model as a query. A tapped row clears the search and opens InviteRelativesExistingDetailsDialog,
 * whose UserRole result is passed back to the view model through a fragment result listener.
 */
package admin.admin.manage_users.screens.inviteRelativesExistingDialog

import admin.admin.manage_users.model.ManageUsersModelLight
import admin.admin.manage_users.screens.inviteRelativesExistingDetailsDialog.InviteRelativesExistingDetailsDialog
import android.app.Activity
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import custom.adapter.LastItemMarginItemDecoration
import custom.viewbinding.ViewBindingBottomSheetDialogFragment
import model.KidSubClassKotlin
import model.UserRole
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.InviteRelativesExistingDialogBinding
import util.collectOnLifeCycle
import util.loadImage
import util.setUpSnackBar

class InviteRelativesExistingDialog :
    ViewBindingBottomSheetDialogFragment<InviteRelativesExistingDialogBinding>() {
    companion object {
        const val TAG = "InviteRelativesExistingDialog.TAG"
        private const val KID = "kid"
        /**
         * Concatenates to "InviteRelativesExistingDialog.TAGRESULT_KEY".
         */
        const val RESULT_KEY = "$TAG" + "RESULT_KEY"
        /**
         * The kid is stored in the arguments Bundle, so it is restored with the fragment after
         * recreation instead of living only in a field.
         */
        fun newInstance(kid: KidSubClassKotlin): InviteRelativesExistingDialog =
            InviteRelativesExistingDialog().apply {
                arguments = bundleOf(
                    KID to kid
                )
            }

        fun show(
            fragmentManager: FragmentManager,
            kid: KidSubClassKotlin
        ): InviteRelativesExistingDialog {
            return newInstance(kid).apply {
                show(fragmentManager, TAG)
            }
        }
    }

    /**
     * This must be assigned in initRecyclerView before the first list reaches updateRecyclerView.
     * Collection is bound to RESUMED, which the fragment reaches only after onViewCreated returns.
     */
    private lateinit var adapterOfUsers: InviteRelativesExistingAdapter
    private val viewModel: InviteRelativesExistingViewModel by viewModels()
    /**
     * Every text change sends the whole current text to the view model, with no delay or batching.
     */
    private val searchWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            // Empty text is sent to the view model as a null query, which drops the filter.
            if (s.isNotEmpty()) {
                viewModel.updateSearchQuery(s.toString())
            } else {
                viewModel.updateSearchQuery(null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialog)
        // A missing argument, or one that is not a KidSubClassKotlin, fails fast with
        // IllegalStateException. Use newInstance or show so the argument is always set.
        val kid = arguments?.get(KID) as? KidSubClassKotlin
            ?: throw java.lang.IllegalStateException()
        viewModel.updateKid(kid)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.invite_relatives_existing_dialog, container, false)
        safeBinding = InviteRelativesExistingDialogBinding.bind(view)
        // The cast requires the dialog created for this fragment to be a BottomSheetDialog. A
        // DialogFragment has already built its dialog by the time onCreateView runs.
        setupDialog(dialog as BottomSheetDialog)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupDetailsResultListener()
        setupSearchView()
        setupObservers()
        initRecyclerView()
    }

    private fun setupDialog(dialog: BottomSheetDialog) {
        // A minimum height equal to the whole screen height in pixels, together with the expanded
        // state, opens the sheet at full height rather than at its peek height.
        binding.inviteCoordinatorLayout.minimumHeight =
            Resources.getSystem().displayMetrics.heightPixels
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun setupDetailsResultListener() {
        // This literal has to match the key the details dialog sets its result under, or no role
        // ever arrives. Results are delivered through the parent fragment manager, which is the
        // manager the details dialog is shown on.
        setFragmentResultListener("InviteRelativesExistingDetailsDialog.TAGresultKey") { _, bundle ->
            val newUserRole = bundle.getParcelable<UserRole>("newUserRole")
            // A result bundle without a "newUserRole" entry is ignored.
            if (newUserRole != null) {
                viewModel.catchNewUserRole(newUserRole)
            }
        }
    }

    private fun setupSearchView() {
        binding.inviteSearchEditText.addTextChangedListener(searchWatcher)
        binding.inviteSearchTextInputLayout.setEndIconOnClickListener {
            resetTheEditText()
        }
    }

    private fun resetTheEditText() {
        binding.inviteSearchEditText.setText(null)
        // Resets the query explicitly as well, in addition to the watcher's reset on empty text.
        viewModel.updateSearchQuery(null)
        val inputMethodManager =
            requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the root's window token so the keyboard closes whichever view holds focus.
        inputMethodManager.hideSoftInputFromWindow(binding.root.windowToken, 0)
        binding.inviteSearchEditText.clearFocus()
    }

    private fun setupObservers() {
        setUpSnackBar(viewModel.snackBar)

        // All three collectors update the views only while the fragment is at least RESUMED.
        viewModel.isLoading.collectOnLifeCycle(
            this,
            Lifecycle.State.RESUMED
        ) { isLoading ->
            binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }

        viewModel.kid.collectOnLifeCycle(
            this,
            Lifecycle.State.RESUMED
        ) { kid ->
            updateKidData(kid)
        }

        viewModel.listOfSearchedManageUsersModel.collectOnLifeCycle(
            this,
            Lifecycle.State.RESUMED
        ) { list ->
            updateRecyclerView(list)
        }
    }

    private fun initRecyclerView() {
        adapterOfUsers = InviteRelativesExistingAdapter(::showUserDetailsDialog)
        binding.inviteRelativesRecyclerView.adapter = adapterOfUsers

        // Tablets (R.bool.isTablet true) get a two-column grid, and other devices get a single
        // column.
        val numberOfSpans = if (requireContext().resources.getBoolean(R.bool.isTablet)) 2 else 1
        binding.inviteRelativesRecyclerView.layoutManager =
            GridLayoutManager(context, numberOfSpans, RecyclerView.VERTICAL, false)
        binding.inviteRelativesRecyclerView.addItemDecoration(LastItemMarginItemDecoration(50))
    }

    private fun updateRecyclerView(listOfUsersModel: List<ManageUsersModelLight>) {
        adapterOfUsers.submitList(listOfUsersModel)
    }

    private fun showUserDetailsDialog(manageUsersModel: ManageUsersModelLight) {
        // Clearing the search first also hides the keyboard, so the list is unfiltered when the
        // details dialog is closed.
        resetTheEditText()
        InviteRelativesExistingDetailsDialog.show(requireFragmentManager(), manageUsersModel)
    }

    private fun updateKidData(kid: KidSubClassKotlin) {
        binding.inviteKidImage.loadImage(kid)
        binding.inviteKidName.text = kid.fullName
        binding.inviteKidDep.text =
            kid.department ?: requireContext().getString(R.string.personel_missing_dep)
    }
}
