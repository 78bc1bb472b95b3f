/*
 * Shows the view model's kids in a RecyclerView with a divider and sticky headers. onViewCreated
 * builds the recycler before attaching observers, because the kids observer writes to the lateinit
 * adapter, which would throw if touched first. The kids list drives the adapter and the empty view
 * and hides the progress wheel. resetKid refreshes a single row, and loading toggles the wheel.
 * Row clicks go to the view model, which is registered as the adapter's click listener.
 */
package admin.admin.children.privacy_class_list

import androidx.core.content.ContextCompat
import admin.admin.children.privacy_blog.SuperChildrenMayNotAppearInBlogAdapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration

import custom.viewbinding.ViewBindingFragment

import schedule.DividerItemDecoration

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.SuperChildrenMayNotAppearInClassListFragmentBinding

import util.initEmptyResultView
import util.setUpSnackBar

class SuperChildrenMayNotAppearInClassListFragment : ViewBindingFragment<SuperChildrenMayNotAppearInClassListFragmentBinding>() {


    companion object {
        fun newInstance() = SuperChildrenMayNotAppearInClassListFragment()
    }

    /**
     * Scoped to this fragment by viewModels(), so it lives as long as the fragment and not the
     * activity.
     */
    private val vm: SuperChildrenMayNotAppearInClassListViewModel by viewModels()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SuperChildrenMayNotAppearInClassListFragmentBinding {
        return SuperChildrenMayNotAppearInClassListFragmentBinding.inflate(inflater, container, false)
    }

    private lateinit var adapter: SuperChildrenMayNotAppearInBlogAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initRecycler()
        initObserver()
    }

    private fun initRecycler() {
        adapter = SuperChildrenMayNotAppearInBlogAdapter(activity, ArrayList())
        adapter.setItemClickListener(vm)

        val recyclerview = views.recyclerview
        recyclerview.adapter = adapter
        recyclerview.layoutManager = LinearLayoutManager(requireContext())

        //  decoration
        recyclerview.addItemDecoration(DividerItemDecoration(requireContext()))

        val decoration = StickyRecyclerHeadersDecoration(adapter)
        recyclerview.addItemDecoration(decoration)

        //  data observer for decoration
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Only full data-set changes clear the cached sticky headers. Item-level
            // notifications, such as the one from resetKid, leave the headers as they are.
            override fun onChanged() {
                decoration.invalidateHeaders()
            }
        })
    }

    private fun initObserver() {
        setUpSnackBar(vm.snackbar)

        binding.superChangeAppearChildrenEmptyView.initEmptyResultView(tintColor = ContextCompat.getColor(requireContext(), R.color.black))

        vm.kids
            .observe(viewLifecycleOwner) {
                binding.superChildrenMayNotAppearInClassListProgWheel.visibility = View.GONE

                binding.superChangeAppearChildrenEmptyView.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE

                // When the list is empty, the adapter is not touched; only the empty view changes.
                if (it.isNotEmpty())
                    adapter.setList(it)
            }

        vm.resetKid
            .observe(viewLifecycleOwner) {
                // The emitted value is used as an adapter position, so resetKid must carry the row
                // index, not a Kid.
                adapter.notifyItemChanged(it)
            }

        vm.loading
            .observe(viewLifecycleOwner) {
                binding.superChildrenMayNotAppearInClassListProgWheel.visibility = if(it) View.VISIBLE else View.GONE
            }
    }
}
