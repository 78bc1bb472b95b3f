/*
 * Shows the tags of one event type in two lists, staff-only and other, and lets the admin add,
 * edit or archive a tag through a dialog. On view creation the fragment wires its views, list
 * adapters and view model flows, then asks the view model to load the tags; from then on the view
 * model's flows drive the spinner, the empty state and both lists. The dialog answers through a
 * fragment result keyed by a shared request string, and each answer becomes a save, update or
 * archive call on the view model. When destroyed, the fragment posts whether an update is needed
 * under REQUEST_KEY.
 */
package admin.admin.events.tags

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import custom.viewbinding.ViewBindingFragment

import events.models.EventType

import kotlinx.coroutines.flow.debounce

import model.TagData
import model.TagParseClass

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.TagsDetailsFragmentBinding

import util.FragmentFactory
import util.collectOnLifeCycle
import util.setUpSnackBar

class TagsDetailsFragment : ViewBindingFragment<TagsDetailsFragmentBinding>() {

    /**
     * Built on first access from the EVENT_TYPE argument, so arguments must already be set; a
     * missing argument, or one that is not an EventType, throws IllegalStateException. The
     * application context is passed so the view model does not hold this fragment's context.
     */
    private val vm: TagsDetailsViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                val arg = (arguments?.get(EVENT_TYPE) as? EventType) ?: throw IllegalStateException()
                return TagsDetailsViewModel(requireContext().applicationContext, arg) as T
            }
        }
        ViewModelProvider(this, factory)[TagsDetailsViewModel::class.java]
    }

    /**
     * Clicks from both adapters go to onListItemClicked, which opens the dialog in Edit mode for
     * that tag.
     */
    private val tagsOtherAdapter: TagsOtherDetailsAdapter by lazy {
        TagsOtherDetailsAdapter(::onListItemClicked)
    }

    private val tagsStaffAdapter: TagsStaffDetailsAdapter by lazy {
        TagsStaffDetailsAdapter(::onListItemClicked)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): TagsDetailsFragmentBinding {
        return TagsDetailsFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * Adapters and collectors are attached before updateList starts loading, so the loaded lists
     * have somewhere to go.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        initRecycler()
        initObservers()
        updateList()
    }

    fun updateList() {
        vm.getEventTags()
    }

    private fun initViews() {
        binding.eventTypeHeader.setText(vm.eventType.nameRes)

        // Each group stays hidden until its collected list turns out to be non-empty.
        binding.tagsOtherWidgetGroup.isGone = true
        binding.tagsStaffWidgetGroup.isGone = true

        binding.addButton.setOnClickListener { goToCreateEditTag(tagsState = TagsState.Add) }

        // This key must match the one passed in goToCreateEditTag, or the dialog's results never
        // reach handleTagResult.
        setFragmentResultListener("AdminEventsCreateEditTagDialogFragment.TAGrequestKey", ::handleTagResult)
    }

    fun initObservers() {
        setUpSnackBar(vm.snackBar)

        // Debounce emits a state only after it has held for 300 ms, so a load that ends sooner
        // never shows the spinner.
        vm.isLoading
            .debounce(300)
            .collectOnLifeCycle(this) { loading -> binding.progressBar.isVisible = loading }

        vm.isEmptyResult
            .collectOnLifeCycle(this) { isEmpty -> binding.emptyResult.isVisible = isEmpty }

        vm.otherTags
            .collectOnLifeCycle(this) { tags ->
                binding.tagsOtherNumber.text = getString(R.string.parentheses_value, tags.size.toString())
                tagsOtherAdapter.submitList(tags)

                binding.tagsOtherWidgetGroup.isVisible = tags.isNotEmpty()
            }

        vm.staffTags
            .collectOnLifeCycle(this) { tags ->
                binding.tagsStaffNumber.text = getString(R.string.parentheses_value, tags.size.toString())
                tagsStaffAdapter.submitList(tags)

                binding.tagsStaffWidgetGroup.isVisible = tags.isNotEmpty()
            }
    }

    private fun initRecycler() {
        binding.tagsOtherRecyclerView.apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(activity)
            adapter = tagsOtherAdapter
        }

        binding.tagsStaffOnlyRecyclerView.apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(activity)
            adapter = tagsStaffAdapter
        }
    }

    private fun onListItemClicked(tag: TagData) {
        goToCreateEditTag(tag, TagsState.Edit)
    }

    /**
     * Reads the dialog's answer. The tag name is cast to String and throws if it is absent; Add
     * and Edit also require a colour. Edit and Remove return quietly when there is no tag object,
     * and an unknown or missing state is ignored.
     */
    private fun handleTagResult(requestKey: String, bundle: Bundle) {
        val tagData: TagData? =
            bundle.get("AdminEventsCreateEditTagDialogFragment.TAGtagObject") as TagData?
        val tagsState = bundle.get("AdminEventsCreateEditTagDialogFragment.TAGtagState")
        val color: String? = bundle.getString("AdminEventsCreateEditTagDialogFragment.TAGtagColor")
        val isStaffOnly: Boolean = bundle.getBoolean("AdminEventsCreateEditTagDialogFragment.TAGisStaffOnly", false)
        val tagName: String = bundle.getString("AdminEventsCreateEditTagDialogFragment.TAGtagName") as String

        when (tagsState) {
            TagsState.Add -> vm.saveTag(tagName, color!!, isStaffOnly)
            TagsState.Edit -> {
                if (tagData == null) return
                // The edit and archive calls take the tag's origin cast to TagParseClass and throw
                // if it is another type.
                vm.updateTag(tagData.origin as TagParseClass, color!!, isStaffOnly)
            }
            TagsState.Remove -> {
                if (tagData == null) return
                vm.archiveTag(tagData.origin as TagParseClass)
            }

            else -> Unit
        }
    }

    private fun goToCreateEditTag(
        tag: TagData? = null, tagsState: TagsState
    ) {
        // The last argument is true only when this screen's event type is BOOK_MEETING.
        AdminEventsCreateEditTagDialogFragment.show(
            this,
            "AdminEventsCreateEditTagDialogFragment.TAGrequestKey",
            tag,
            tagsState,
            vm.eventType == EventType.BOOK_MEETING
        )
    }

    override fun onDestroy() {
        // Runs before super.onDestroy and sends the current doAnUpdate value under DO_AN_UPDATE to
        // whoever listens on REQUEST_KEY.
        setFragmentResult(
            requestKey = REQUEST_KEY, result = bundleOf(DO_AN_UPDATE to vm.doAnUpdate.value)
        )
        super.onDestroy()
    }

    companion object {
        const val TAG = "TagsDetailsFragment.TAG"

        /**
         * [EventType] Required
         */
        const val EVENT_TYPE = "${TAG}eventType"

        const val DO_AN_UPDATE = "${TAG}toAnUpdate"

        const val REQUEST_KEY = "${TAG}requestKey"

        @JvmStatic
        fun getFragmentFactory(eventType: EventType): FragmentFactory {
            return object : FragmentFactory {
                override val tag: String = TAG

                override fun createFragment(context: Context): Fragment {
                    return TagsDetailsFragment().apply {
                        arguments = bundleOf(EVENT_TYPE to eventType)
                    }
                }

                override fun getTitle(context: Context): String {
                    return context.getString(R.string.admin_port_tags)
                }
            }
        }
    }
}
