/*
 * Screen that lists kids by section so the user can pick one to invite relatives for. The view
 * model supplies the kids, a loading flag, snackbar messages and the search query; this fragment
 * only observes and renders them. The typeface is loaded in onCreate, so it is ready before the
 * kids observer passes it to the adapter. Each search keystroke is written back to the view
 * model's query. A tapped kid is handed to the host activity through OnGoToInviteRelatives.
 */
package admin.admin.manage_users.screens.inviteRelativesList

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import custom.viewbinding.ViewBindingFragment
import model.KidSubClassKotlin
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentInviteRelativesListBinding
import util.initABSearchCursor
import util.setUpSnackBar

/**
 * A [Fragment] subclass that displays all family kids in school, and allows to choose a kid to invite relatives for them.
 */
class InviteRelativesListFragment : ViewBindingFragment<FragmentInviteRelativesListBinding>(),
    InviteRelativesListAdapter.ItemClickListener {
    // Push a kid to OnGoToInviteRelatives, to go to InviteRelativesFragment and allow to invite relatives for that kid
    private var mOnGoToInviteRelatives: OnGoToInviteRelatives? = null

    // Tyra font
    private lateinit var mTf: Typeface

    // The ViewModel
    val viewModel: InviteRelativesListViewModel by viewModels()

    interface OnGoToInviteRelatives {
        fun goToInviteRelatives(kid: KidSubClassKotlin)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the host activity does not implement the interface, the exception is only
            // printed. The listener then stays null, and onItemClicked does nothing.
            mOnGoToInviteRelatives = context as OnGoToInviteRelatives
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the activity reference so the fragment does not call into a detached host.
        mOnGoToInviteRelatives = null
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val font = "fonts/" + getString(R.string.tyra_font)
        // The path is the asset folder joined with a font file name taken from resources. It must
        // resolve here, because every row bind uses mTf.
        mTf = Typeface.createFromAsset(requireContext().assets, font)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentInviteRelativesListBinding =
        FragmentInviteRelativesListBinding.inflate(inflater, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this call, onCreateOptionsMenu is never invoked and the search field never
        // appears.
        setHasOptionsMenu(true)

        binding.inviteRelativesListRecyclerView.layoutManager = LinearLayoutManager(activity)
        val adapter = InviteRelativesListAdapter(this)
        binding.inviteRelativesListRecyclerView.adapter = adapter

        // Observing with the view lifecycle stops updates once the view is destroyed, so the
        // binding is never touched after that point.
        viewModel.kids.observe(viewLifecycleOwner) { kids ->
            // If there are no kids, display a message
            binding.noContactImage.visibility = if (kids.isEmpty()) View.VISIBLE else View.GONE
            kids?.let { adapter.setData(it, mTf) }
        }

        setUpSnackBar(viewModel.snackbar)

        // Shows or hides the loader to match the view model's loading flag.
        viewModel.mLoading.observe(viewLifecycleOwner) { show -> binding.loader.visibility = if (show) View.VISIBLE else View.GONE }
    }




    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes any items already in the menu, so this screen shows only the search action.
        menu.clear()
        inflater.inflate(R.menu.search, menu)

        // Adding Search Queries
        val searchView = menu.findItem(com.hbb20.R.id.search_button).actionView as SearchView

        searchView.apply {
            queryHint = getString(R.string.document_search_hint)

            // Capitalize the first letter of sentences
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES

            // Set up the search cursor
            initABSearchCursor(this)

            // Do not collapse if the query value is not blank
            if (!viewModel.query.value.isNullOrBlank()) {
                // Opens the search field already expanded when a query survives, for example after
                // rotation.
                this.isIconified = false
            }

            // Restore query text if config changed
            setQuery(viewModel.query.value, false)

            //Listener
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returns true so a submit is consumed and nothing else happens. Filtering is
                // driven by text changes alone.
                override fun onQueryTextSubmit(query: String?): Boolean = true
                override fun onQueryTextChange(newText: String?): Boolean {
                    // Every text change, including clearing the field, goes into the view model.
                    // The query is kept there and so outlives the view.
                    viewModel.query.value = newText
                    return true
                }
            })
        }
    }

    override fun onItemClicked(kid: KidSubClassKotlin) {
        mOnGoToInviteRelatives?.goToInviteRelatives(kid)
    }
}
