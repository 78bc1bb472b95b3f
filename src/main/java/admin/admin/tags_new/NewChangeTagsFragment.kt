/*
 * Shows the admin list of tags in a RecyclerView, with five base-tag chips tinted and labelled
 * from the view model, plus an empty view and a loading indicator driven by LiveData. The add
 * button and the change-order button open a create/edit dialog or a move dialog that target this
 * fragment. Those dialogs report back through the listener methods at the bottom, which update the
 * adapter directly, show a snackbar and recompute the empty state. mFlag blocks a second dialog
 * from opening until the open one calls back that it has attached.
 */
package admin.admin.tags_new

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import custom.viewbinding.ViewBindingFragment
import model.DocTagSubClass
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentNewChangeTagsBinding
import util.FragmentFactory
import util.SnackColor
import util.initEmptyResultView
import util.setTintColor
import util.setUpSnackBar
import util.translateBaseTag

class NewChangeTagsFragment : ViewBindingFragment<FragmentNewChangeTagsBinding>(),
    NewChangeTagsClickListener, NewCreateEditTagClickListener, NewChangeTagsMoveListener {

    companion object {
        const val TAG = "NewChangeTagsFragment.TAG"

        fun newInstance(): NewChangeTagsFragment {
            return NewChangeTagsFragment()
        }

        /**
         * Builds a factory that always creates a fresh fragment, titled from the admin_port_tags
         * string and keyed by TAG.
         */
        @JvmStatic
        fun getFragmentFactory(): FragmentFactory {
            return object : FragmentFactory {
                override fun createFragment(context: Context): Fragment {
                    return NewChangeTagsFragment()
                }

                override fun getTitle(context: Context): String {
                    return context.getString(R.string.admin_port_tags)
                }

                override val tag: String get() {
                    return TAG
                }
            }
        }
    }

    /**
     * The factory takes requireContext(), so the view model must not be read before the fragment
     * is attached.
     */
    private val mViewModel: NewChangeTagsViewModel by viewModels {
        NewChangeTagsViewModelFactory(requireContext())
    }
    private lateinit var mAdapter: NewChangeTagsAdapter
    /**
     * Set true when a dialog is requested and cleared only by the dialog's attach callbacks, so
     * rapid taps on either button open one dialog, not several.
     */
    private var mFlag = false
    /**
     * Makes the empty view get initialised on the first "no data" emission only; later emissions
     * just toggle its visibility.
     */
    private var mInit = true

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentNewChangeTagsBinding {
        return FragmentNewChangeTagsBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before the observers are registered, because the tags observer
        // calls mAdapter.setData and mAdapter is lateinit.
        initRecyclerView()
        initObservers()
        setUpListeners()
    }

    private fun initRecyclerView() {
        mAdapter = NewChangeTagsAdapter(this)
        binding.newChangeTagsRecyclerView.adapter = mAdapter
        binding.newChangeTagsRecyclerView.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    private fun initObservers() {
        val baseTagsViews = arrayListOf<View>(
            binding.newChangeTagsAddBaseMath,
            binding.newChangeTagsAddBaseCreativity,
            binding.newChangeTagsAddBaseMotorSkills,
            binding.newChangeTagsAddBaseLanguage,
            binding.newChangeTagsAddBaseEq
        )
        mViewModel.baseTags.observe(viewLifecycleOwner, Observer {
            if (!it.isNullOrEmpty()) {
                // Reads it[index] for each of the five views, so the emitted list needs at least
                // five entries in this order, each with a non-null name, or this throws.
                for ((index, item) in baseTagsViews.withIndex()) {
                    item.visibility = View.VISIBLE
                    item.setTintColor(it[index].color)
                    (item as ViewGroup).getChildAt(0).let { textView ->
                        (textView as TextView).text =
                            translateBaseTag(it[index].name!!, requireContext())
                    }
                }
            }
        })

        mViewModel.showNoData.observe(viewLifecycleOwner, Observer {
            it?.let { show ->
                if (show && mInit) {
                    binding.newChangeTagsChangeEmptyView.initEmptyResultView(
                        null,
                        ContextCompat.getColor(requireContext(), R.color.black),
                        null
                    )
                    mInit = false
                }
                binding.newChangeTagsChangeEmptyView.visibility =
                    if (show) View.VISIBLE else View.GONE
                binding.newChangeTagsChangeOrder.visibility = if (show) View.GONE else View.VISIBLE
            }
        })

        mViewModel.tags.observe(viewLifecycleOwner, Observer {
            it?.let { tags ->
                mViewModel.showNoData.value = tags.isEmpty()
                mAdapter.setData(tags)
            }
        })

        mViewModel.loading.observe(viewLifecycleOwner, Observer {
            it?.let { loadingItem ->
                binding.newChangeTagsChangeLoading.visibility =
                    if (loadingItem.loading) View.VISIBLE else View.GONE
            }
        })

        setUpSnackBar(mViewModel.snackBar)
    }

    private fun setUpListeners() {
        binding.newChangeTagsAddBtn.setOnClickListener {
            if(!mFlag) {
                mFlag = true
                goToCreateEditTag()
            }
        }
        binding.newChangeTagsChangeOrder.setOnClickListener {
            if(!mFlag) {
                mFlag = true
                goToMoveTags()
            }
        }
        binding.newChangeTagsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Scrolling down hides the add button and scrolling up shows it again; dy of 0
                // changes nothing.
                if (dy > 0) {
                    if (binding.newChangeTagsAddBtn.visibility == View.VISIBLE)
                        binding.newChangeTagsAddBtn.hide()
                } else if (dy < 0) {
                    if (binding.newChangeTagsAddBtn.visibility != View.VISIBLE)
                        binding.newChangeTagsAddBtn.show()
                }
            }
        })
    }

    private fun goToMoveTags() {
        // The move dialog gets the adapter's current list, which includes local edits not yet
        // reflected in mViewModel.tags.
        val dialog = NewChangeTagsMoveDialog.newInstance(mAdapter.mData)
        // Setting this fragment as target lets the dialog reach the NewChangeTagsMoveListener
        // callbacks; both dialogs use the same request code.
        dialog.setTargetFragment(this, 9633345)
        dialog.isCancelable = true
        dialog.show(parentFragmentManager, "newChangeTagsMOveDialog")
    }

    private fun goToCreateEditTag(tag: DocTagSubClass? = null) {
        val dialog = NewCreateEditTagDialogFragment.newInstance(
            if (tag != null) NewTagsState.Edit else NewTagsState.Add,
            tag,
            if (tag != null) 0 else incrementHighestOrder(mViewModel.tags.value)
        )
        dialog.setTargetFragment(this, 9633345)
        dialog.isCancelable = true
        dialog.show(parentFragmentManager, "newCreateEditTagDialogFragment")
    }

    /**
     * Returns one more than the largest order, e.g. orders 2, 5, 3 give 6; a null or empty list
     * gives 1.
     */
    private fun incrementHighestOrder(tags: ArrayList<DocTagSubClass>?): Int {
        var highestOrder = 1
        if (!tags.isNullOrEmpty()) {
            highestOrder = tags.maxByOrNull { docTagSubClass ->
                docTagSubClass.order
            }!!.order + 1
        }
        return highestOrder
    }

    override fun onTagClicked(tag: DocTagSubClass) {
        goToCreateEditTag(tag)
    }

    /**
     * Called by the create/edit dialog; each handled state updates the adapter itself rather than
     * reloading tags from the view model.
     */
    override fun onCreateEditTagDone(tag: DocTagSubClass, state: NewTagsState) {
        when (state) {
            NewTagsState.Edit -> {
                mViewModel.snackBar.showSnack(
                    SnackColor.Green,
                    R.string.tyra_changes_saved,
                    "\uD83D\uDC4D"
                )
                mAdapter.updateItem(tag)
            }
            NewTagsState.Remove -> {
                mViewModel.snackBar.showSnack(
                    SnackColor.Green,
                    R.string.tyra_changed_saved,
                    "\uD83D\uDC4D"
                )
                mAdapter.removeTag(tag)
            }
            NewTagsState.Add -> {
                // Scrolls to mData.size, read before addTag runs.
                binding.newChangeTagsRecyclerView.smoothScrollToPosition(mAdapter.mData.size)
                mViewModel.snackBar.showSnack(
                    SnackColor.Green,
                    R.string.admin_tag_save_str,
                    "\uD83D\uDC4D"
                )
                mAdapter.addTag(tag)
            }
            else -> {}
        }
        // Recomputed after every state, so removing the last tag shows the empty view and adding
        // the first one hides it.
        mViewModel.showNoData.value = mAdapter.mData.isNullOrEmpty()
    }

    /**
     * Replaces the whole list with the reordered one from the move dialog; showNoData is left as
     * it is, since reordering changes no count.
     */
    override fun onChangeTagsMoved(tags: ArrayList<DocTagSubClass>) {
        mViewModel.snackBar.showSnack(SnackColor.Green, R.string.tyra_changes_saved, "\uD83D\uDC4D")
        mAdapter.setData(tags)
    }

    /**
     * Called when the create/edit dialog attaches, which re-enables both buttons.
     */
    override fun onCreateDialogAttached() {
        mFlag = false
    }

    override fun onMoveDialogAttached() {
        mFlag = false
    }

}
