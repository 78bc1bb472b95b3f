/*
 * Runs the screen for writing a new blog or portfolio post, or for editing, copying or drafting
 * one. Every edit goes to UploadViewModel, and the screen is redrawn from the view model's flows.
 * onViewCreated reads the DOCUMENT and ACTION arguments and hands them to the view model before
 * any observer or listener starts. Media capture, picking and editing use activity-result
 * launchers that are registered as fields. Dialog results come back through fragment-result
 * listeners keyed by fixed strings. When goBack emits a document, the fragment publishes it with
 * its list POSITION under REQUEST_KEY and then pops itself.
 */
package documentation.upload

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app_controller.AppController
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import custom.adapter.dragswipetouchhelper.addDragSwipeItemTouchHelper
import custom.resultcontracts.CaptureVideoWithDuration
import custom.viewbinding.ViewBindingFragment
import documentation.RecordAudioDialog
import documentation.SmallViewKidAdapter
import documentation.TagAdapter
import documentation.blogportselection.BlogPortSelectionDialog
import documentation.blogportselection.SmallDepartmentSelectorAdapter
import documentation.curriculums.model.WhereFrom
import documentation.dialogs.publish_as.PublishAsDialog
import documentation.dialogs.publish_as.SmallUserRolePickerAdapter
import documentation.draft.BlogPortDraftFragment
import documentation.edit_media.EditImageDialog
import documentation.edit_media.EditMedia
import documentation.edit_media.EditVideoDialog
import documentation.models.BlogDocInteraction
import documentation.models.CurriculumGoTo
import documentation.models.MediaFormat
import documentation.models.PublishAs
import documentation.models.UploadItem
import documentation.models.UploadMediaItem
import interfaces.CustomOnBackPressHandling
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import model.BPDocument
import model.BlogDoc
import model.Curriculum
import model.IMedia
import model.KidSubClassKotlin
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogBubbleSelectImageTakerBinding
import se.weltalor.android.tyra.databinding.DialogBubbleSelectVideoTakerBinding
import se.weltalor.android.tyra.databinding.FragmentUploadBinding
import timber.log.Timber
import util.FragmentFactory
import util.createPopup
import util.dp
import util.getColor
import util.openFragment
import util.popFragment
import util.setBackgroundColorRes
import util.setHideKeyboardOnTouchAndClearFocus
import util.setUpSnackBar
import util.showBelowView
import util.toMMSS
import util.watchAsFlow
import java.util.UUID

/**
 * This Fragment is used for editing and uploading to the blog/port.
 */
class UploadFragment : ViewBindingFragment<FragmentUploadBinding>(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener, CustomOnBackPressHandling {

    /**
     * Keeps the host only when it implements CurriculumGoTo. Otherwise curriculumFetch stays null,
     * and tapping the governing-document row does nothing because of the safe call in onClick.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CurriculumGoTo) {
            curriculumFetch = context
        }
    }

    /**
     * Dropping the reference on detach means the fragment never calls into a host it is no longer
     * attached to.
     */
    override fun onDetach() {
        super.onDetach()
        curriculumFetch = null
    }

    /**
     * attachToParent is false because the fragment manager adds the returned root to the container
     * itself.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentUploadBinding.inflate(inflater, container, false)

    /**
     * The view model is scoped to this fragment, so it outlives view recreation and configuration
     * changes but not the fragment itself.
     */
    private val vm: UploadViewModel by viewModels<UploadViewModel>()
    /**
     * Set in onAttach and cleared in onDetach. It is non-null only while the host implements
     * CurriculumGoTo.
     */
    private var curriculumFetch: CurriculumGoTo? = null

    /**
     * The order matters: the edit mode is passed to the view model first, then the views are set
     * up, then the flow collectors start, and last the click and text listeners are attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // invoked.
        setHasOptionsMenu(true)

        // A fragment built by newInstance has no arguments, so both values are null. A value of
        // the wrong type is also turned into null by the safe casts.
        val doc: BlogDoc? = arguments?.get(DOCUMENT) as? BlogDoc
        val action: BlogPortEditAction? = arguments?.get(ACTION) as? BlogPortEditAction
        isEditMode(doc, action)
        initViews()
        initObservers()
        initListeners()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first removes items added by the host or other fragments, so only the draft
        // entry from R.menu.upload_draft is shown.
        menu.clear()
        inflater.inflate(R.menu.upload_draft, menu)
    }

    /**
     * Opening the draft list does not mark the item as consumed here. The method returns whatever
     * the base class reports.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.draft) {
            openFragment(BlogPortDraftFragment)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The safe cast passes null to the view model for any BPDocument that is not a BlogDoc, in the
     * same way as a missing document.
     */
    fun isEditMode(document: BPDocument?, action: BlogPortEditAction?) {
        vm.isEditMode(document as? BlogDoc, action)
    }

    /**
     * Besides hiding the keyboard on outside touches, this sets up the touch handling that lets
     * the multi-line content field scroll its own text.
     */
    private fun initViews() {
        setHideKeyboardOnTouchAndClearFocus(binding.root)
        binding.apply {
            // While the content field has focus, its parent is told not to intercept touches, so
            // drags scroll the text instead of the surrounding page. Returning false leaves the
            // event to the EditText's normal handling.
            contentInput.setOnTouchListener { v, event ->
                if (v.hasFocus()) {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    when (event.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_SCROLL -> {
                            // This reaches exactly three levels up the view tree, so any change to
                            // how contentInput is nested in the layout changes which view is
                            // addressed here. The event is then reported as consumed.
                            v.parent.parent.parent.requestDisallowInterceptTouchEvent(false)
                            return@setOnTouchListener true
                        }
                        else -> {
                        }
                    }
                }
                return@setOnTouchListener false
            }
        }
    }

    /**
     * Each collector runs inside repeatOnLifecycle(RESUMED). It is cancelled when the fragment
     * leaves the resumed state and restarted on every resume, and it never outlives the view
     * lifecycle owner.
     */
    private fun initObservers() {
        // Links the view model's snackbar channel to this fragment so that messages such as the
        // error in openMediaItem are displayed.
        setUpSnackBar(vm.snackbar)

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Each emitted UploadItem redraws the whole form. The media grid is hidden when
                // the item has no media, and every section setter reads the same snapshot.
                vm.uploadItem.collect { item ->
                    with(binding.mediaItemsRecyclerList) {
                        mediaAdapter.submitList(item.media)
                        visibility = when (item.media.isNotEmpty()) {
                            true -> View.VISIBLE
                            false -> View.GONE
                        }
                    }
                    setTitleContent(item)
                    setGoverningItem(item)
                    setPublishToItem(item)
                    setPublishedDate(item)
                    setSelectionState(item)
                    // The mode is read at the moment of each item emission. The port switches are
                    // synced only while the mode is PORT, and a change of mode on its own does not
                    // re-run this block.
                    when (vm.mode.value) {
                        BlogPortEditAction.PORT -> {
                            setPortOptions(item.portInteraction)
                        }
                        else -> {
                            // nothing
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Each tag is a pair whose second value marks it as selected. The title counts
                // only selected tags, so three tags with two selected show "(2)".
                vm.selectedTags.collect { tags ->
                    tagAdapter.submitList(tags)
                    val tagString = getString(R.string.admin_port_tags)
                    binding.tagsTitle.text = "$tagString (${tags.count { it.second }})"
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // The row of add-media buttons disappears once the remaining media count reaches
                // zero. A count of 0 gives GONE and 1 or more gives VISIBLE.
                vm.remainingNumbers.collect {
                    binding.mediaButtonsFlow.visibility = when (it > 0) {
                        false -> View.GONE
                        true -> View.VISIBLE
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Each mode restyles the bottom buttons. BLOG and PORT hide the port card, and
                // PORT also hides the blog card and shows the three interaction switches. DRAFT
                // changes only the draft button, and NEW and COPY_TO relabel both buttons for a
                // first publish.
                vm.mode.collect { action ->
                    when (action) {
                        BlogPortEditAction.BLOG -> {
                            binding.portLayout.visibility = View.GONE
                            binding.saveDraftButton.setText(R.string.upload_move_to_draft)
                            binding.saveDraftButton.setBackgroundColorRes(R.color.white)
                            binding.saveDraftButton.setTextColor(
                                getColor(R.color.text_dark)
                            )
                            binding.savePublishButton.setText(R.string.update_app)
                        }
                        BlogPortEditAction.PORT -> {
                            binding.portLayout.visibility = View.GONE
                            binding.publishHeader.setText(R.string.firstpage_settings)
                            binding.blogLayout.visibility = View.GONE
                            binding.saveDraftButton.setText(R.string.upload_move_to_draft)
                            binding.optionLayout.visibility = View.VISIBLE
                            // The switch listeners are attached only in PORT mode, so in other
                            // modes onCheckedChanged is never reached from these switches.
                            binding.commentSwitch.setOnCheckedChangeListener(this@UploadFragment)
                            binding.likeSwitch.setOnCheckedChangeListener(this@UploadFragment)
                            binding.reflectionSwitch.setOnCheckedChangeListener(this@UploadFragment)
                            binding.saveDraftButton.setBackgroundColorRes(R.color.white)
                            binding.saveDraftButton.setTextColor(
                                getColor(R.color.text_dark)
                            )
                            binding.savePublishButton.setText(R.string.update_app)
                        }
                        // DRAFT leaves the publish button as the layout defines it and only
                        // colours the draft button green.
                        BlogPortEditAction.DRAFT -> {
                            binding.saveDraftButton.setText(R.string.upload_update_draft)
                            binding.saveDraftButton.setBackgroundColorRes(R.color.green_check_in_color)
                            binding.saveDraftButton.setTextColor(
                                getColor(R.color.white)
                            )
                        }
                        BlogPortEditAction.COPY_TO, BlogPortEditAction.NEW -> {
                            binding.saveDraftButton.setText(R.string.upload_add_to_draft_str)
                            binding.saveDraftButton.setBackgroundColorRes(R.color.white)
                            binding.saveDraftButton.setTextColor(
                                getColor(R.color.text_dark)
                            )
                            binding.savePublishButton.setBackgroundColorRes(R.color.ab_blue)
                            binding.savePublishButton.setTextColor(
                                getColor(R.color.white)
                            )
                            binding.savePublishButton.setText(R.string.tyra_publish)
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Only the list of kids blocked from the blog is taken from the settings here. The
                // video duration limit is read from settings elsewhere through replayCache or
                // first().
                vm.settings.collect { settings ->
                    handleBlockedBlogKids(settings.kidsBlockedInBlog)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // The request is stored in editedMedia so that editMediaActivityResult can tell
                // which item the returned uri belongs to. Because only one field exists, a second
                // request before the first result arrives replaces the first.
                vm.editedMedia.collect { editedMedia ->
                    this@UploadFragment.editedMedia = editedMedia
                    // When edit is true, the intent uses the generic ACTION_EDIT. Otherwise it
                    // uses the crop action with the crop's aspect ratio, which falls back to 1:1
                    // when crop is null.
                    val intent = Intent().apply {
                        when (editedMedia.edit) {
                            true -> {
                                action = Intent.ACTION_EDIT
                            }
                            false -> {
                                action = "com.android.camera.action.CROP"
                                putExtra("crop", "true")
                                putExtra("aspectX", editedMedia.crop?.aspectX ?: 1)
                                putExtra("aspectY", editedMedia.crop?.aspectY ?: 1)
                            }
                        }
                        // The MIME type is only a wildcard for the media family, so any installed
                        // editor for that family can be offered.
                        setDataAndType(
                            editedMedia.uri,
                            when (editedMedia.mediaType) {
                                MediaFormat.Video -> {
                                    "video/*"
                                }
                                MediaFormat.Audio -> {
                                    "audio/*"
                                }
                                MediaFormat.Image -> {
                                    "image/*"
                                }
                            }
                        )
                        // The output is set to the input uri, so an editor that honours
                        // EXTRA_OUTPUT writes over the same file. Both grant flags let the
                        // external app read and write that uri.
                        putExtra(MediaStore.EXTRA_OUTPUT, editedMedia.uri)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    }
                    // Wrapping the intent in a chooser makes the user pick an editor on each edit,
                    // even when a default exists for the action.
                    editMediaActivityResult.launch(
                        Intent.createChooser(
                            intent,
                            getString(R.string.tyra_edit)
                        )
                    )
                    // This runs right after the editor is launched. A video that is already marked
                    // invalid also gets the max-duration toast, so the user knows it must be
                    // trimmed.
                    if (editedMedia.mediaType == MediaFormat.Video) {
                        (editedMedia.origin as? UploadMediaItem)?.let {
                            if (!it.isValid) {
                                showMaxVideoDurationToast()
                            }
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // The shared-with card appears only when the draft is shared with at least one
                // role. Its title shows the count, so two roles give "(2)".
                vm.userSharedWith.collect { userRoles ->
                    with(binding.draftSharedWithLayout) {
                        visibility = when (userRoles.isEmpty()) {
                            false -> View.VISIBLE
                            else -> View.GONE
                        }
                        // When the list is empty, the adapter is not updated. Its old rows remain
                        // but are hidden inside the GONE layout.
                        if (userRoles.isNotEmpty()) {
                            binding.draftSharedWithTitle.text =
                                getString(R.string.groups_shared_with) + " (" + userRoles.size + ")"
                            sharedWithDraftAdapter.submitList(userRoles)
                        }
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Drives the loading overlay from the view model's busy state.
                vm.isLoading.collect {
                    binding.loading.visibility = when (it) {
                        true -> View.VISIBLE
                        false -> View.GONE
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Every emission closes the screen. Only a non-null document is returned to the
                // caller first, and for a null emission the fragment just pops.
                vm.goBack.collect {
                    if (it != null) {
                        // The position comes from the arguments set in edit(). A missing or null
                        // position is sent back as 0.
                        setFragmentResult(
                            REQUEST_KEY, bundleOf(
                                DOCUMENT to it,
                                POSITION to (arguments?.get(POSITION) as? Int ?: 0)
                            )
                        )
                    }
                    popFragment()
                }
            }
        }
    }

    /**
     * The lazy adapters bind themselves to their RecyclerView on first access. That access happens
     * inside view-lifecycle collectors, so binding must already hold a view at that point.
     */
    private val notInBlogAdapter: SmallViewKidAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        SmallViewKidAdapter().apply {
            with(binding.notInBlogList) {
                adapter = this@apply
                layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                setHasFixedSize(false)
            }
        }
    }

    /**
     * Tapping a tag goes to the view model, which sends the updated list back through
     * selectedTags.
     */
    private val tagAdapter: TagAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        TagAdapter({
            vm.selectedTag(it)
        }).apply {
            with(binding.tagsList) {
                adapter = this@apply
                layoutManager =
                    LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                setHasFixedSize(false)
            }
        }
    }

    /**
     * The click callback is empty, so the department chips here are display-only. Items arrive as
     * pairs marked true in setPublishToItem.
     */
    private val blogDepartmentAdapter: SmallDepartmentSelectorAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        SmallDepartmentSelectorAdapter({
        }, false).apply {
            with(binding.blogDepartmentList) {
                adapter = this@apply
                layoutManager =
                    LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                setHasFixedSize(false)
            }
        }
    }


    /**
     * Shows the kids tagged for the portfolio. The list is filled from item.portKids in
     * setPublishToItem.
     */
    private val portTaggedKidAdapter: SmallViewKidAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        SmallViewKidAdapter().apply {
            with(binding.portTaggedKidsList) {
                adapter = this@apply
                layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                setHasFixedSize(false)
            }
        }
    }

    /**
     * Shows the roles a draft is shared with. The click callback is empty, so the chips cannot be
     * changed from here.
     */
    private val sharedWithDraftAdapter: SmallUserRolePickerAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        SmallUserRolePickerAdapter({
        }, false).apply {
            with(binding.draftSharedWithList) {
                adapter = this@apply
                layoutManager =
                    LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
                setHasFixedSize(false)
            }
        }
    }

    /**
     * A tap opens the matching editor through openMediaItem. A drag reports the from and to
     * adapter positions to vm.moveMediaItem, which owns the real order.
     */
    private val mediaAdapter: MediaItemAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        MediaItemAdapter({
            openMediaItem(it)
        }, { from, to ->
            vm.moveMediaItem(from, to)
        }).apply {
            with(binding.mediaItemsRecyclerList) {
                adapter = this@apply
                // Uses six columns when the isTablet resource is true and four otherwise. With
                // nine items on a phone, that makes three rows of 4, 4 and 1.
                layoutManager = GridLayoutManager(
                    requireContext(),
                    if (requireContext().resources.getBoolean(
                            R.bool.isTablet
                        )
                    ) 6 else 4
                )
                setHasFixedSize(false)
                // Items can be dragged in any of the four directions. swipeDirs is 0, so swipe
                // gestures do not remove anything.
                addDragSwipeItemTouchHelper(
                    this@apply,
                    dragDirs = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END,
                    swipeDirs = 0
                )
            }
        }
    }

    /**
     * The selected border is 1 dp, converted to pixels, while an unselected border is a raw 1
     * pixel. On a density of 3 that is 3 px against 1 px.
     */
    private val selectionStrokeWidth = 1.dp

    /**
     * Lazy because resolving a colour needs the fragment's context, which does not exist when
     * fields are initialised.
     */
    private val selectionStrokeColor by lazy { getColor(R.color.primary_dark) }

    /**
     * A checkbox shows only in selection state and only for a destination that is set. The border
     * is highlighted only when that destination is also selected. For example, selection state
     * with a blog destination that is not selected gives a visible, unchecked box with a 1 px
     * light-grey border.
     */
    private fun setSelectionState(item: UploadItem) {
        binding.apply {
            blogCheckbox.visibility = when {
                item.isSelectionState && item.hasBlogDestination -> View.VISIBLE
                else -> View.GONE
            }
            portCheckbox.visibility = when {
                item.isSelectionState && item.hasPortDestination -> View.VISIBLE
                else -> View.GONE
            }
            // Setting isChecked here does not trigger onCheckedChanged, because blogCheckbox and
            // portCheckbox are never given that listener.
            if (item.isSelectionState && item.isBlogSelected) {
                blogCheckbox.isChecked = true
                blogLayout.strokeWidth = selectionStrokeWidth
                blogLayout.setStrokeColor(selectionStrokeColor)
            } else {
                blogCheckbox.isChecked = false
                blogLayout.strokeWidth = 1
                blogLayout.setStrokeColor(Color.LTGRAY)
            }
            if (item.isSelectionState && item.isPortSelected) {
                portCheckbox.isChecked = true
                portLayout.strokeWidth = selectionStrokeWidth
                portLayout.setStrokeColor(selectionStrokeColor)
            } else {
                portCheckbox.isChecked = false
                portLayout.strokeWidth = 1
                portLayout.setStrokeColor(Color.LTGRAY)
            }
        }
    }

    /**
     * Each listener is removed before isChecked is set and added back afterwards. Without that,
     * redrawing from the view model would call setPortInteraction, which could emit a new item and
     * redraw again.
     */
    private fun setPortOptions(portInteraction: BlogDocInteraction) {
        binding.commentSwitch.apply {
            setOnCheckedChangeListener(null)
            isChecked = portInteraction.allowComment
            setOnCheckedChangeListener(this@UploadFragment)
        }
        binding.likeSwitch.apply {
            setOnCheckedChangeListener(null)
            isChecked = portInteraction.allowLike
            setOnCheckedChangeListener(this@UploadFragment)
        }
        binding.reflectionSwitch.apply {
            setOnCheckedChangeListener(null)
            isChecked = portInteraction.allowReflection
            setOnCheckedChangeListener(this@UploadFragment)
        }
    }


    /**
     * The card is hidden when no kid is blocked. The title always shows the count, for example
     * "(0)" while hidden.
     */
    private fun handleBlockedBlogKids(kidsBlockedInBlog: List<KidSubClassKotlin>) {
        notInBlogAdapter.submitList(kidsBlockedInBlog)
        binding.notInBlogCard.isVisible = kidsBlockedInBlog.isNotEmpty()
        binding.notInBlogTitle.text = getString(R.string.menu_cant_be_in_blog) + " (" + kidsBlockedInBlog.size + ")"
    }

    /**
     * A null date and today's date are both shown as today. Any other date is shown in ISO form
     * with no suffix.
     */
    private fun setPublishedDate(item: UploadItem) {
        val date = item.eventDate.takeIf { it != LocalDate.now() }
        // String concatenation binds tighter than the elvis operator, so the "today" label is
        // added only on the fallback branch.
        binding.publishDateLabel.text =
            date?.toString() ?: LocalDate.now()
                .toString() + " " + getString(R.string.upload_today)
    }

    /**
     * Fills both destination cards. Each title carries a count of departments or tagged kids, and
     * the like, comment and reflection icons mirror the interaction flags.
     */
    private fun setPublishToItem(item: UploadItem) {
        this.binding.apply {
            blogTitle.text =
                getString(R.string.tyra_blogg_module) + " (${item.departments.size})"
            blogLikeIcon.isVisible = item.blogInteraction.allowLike
            blogCommentIcon.isVisible = item.blogInteraction.allowComment
            blogReflectionIcon.isVisible = item.blogInteraction.allowReflection
            // Every department in the item is passed as selected, because this adapter only lists
            // the chosen ones.
            blogDepartmentAdapter.submitList(item.departments.map { it to true })
            blogDepartmentList.isVisible = item.departments.isNotEmpty()
            // A card without a destination shows an arrow that invites setup. A card with one
            // shows the edit button instead, and its checkbox follows the selection state, in line
            // with setSelectionState.
            when (item.hasBlogDestination) {
                true -> {
                    blogArrow.isVisible = false
                    blogEdit.isVisible = true
                    blogCheckbox.isVisible = item.isSelectionState
                }
                false -> {
                    blogArrow.isVisible = true
                    blogEdit.isVisible = false
                    blogCheckbox.isVisible = false
                }
            }

            portTitle.text =
                getString(R.string.tyra_port_module) + " (${item.portKids.size})"
            portLikeIcon.isVisible = item.portInteraction.allowLike
            portCommentIcon.isVisible = item.portInteraction.allowComment
            portReflectionIcon.isVisible = item.portInteraction.allowReflection
            portTaggedKidAdapter.submitList(item.portKids)
            portTaggedKidsList.isVisible = item.portKids.isNotEmpty()
            when (item.hasPortDestination) {
                true -> {
                    portArrow.isVisible = false
                    portEdit.isVisible = true
                    portCheckbox.isVisible = item.isSelectionState
                }
                false -> {
                    portArrow.isVisible = true
                    portEdit.isVisible = false
                    portCheckbox.isVisible = false
                }
            }
        }
    }

    /**
     * The governing-document title carries the number of linked curriculums, for example "(0)"
     * when none are linked.
     */
    private fun setGoverningItem(item: UploadItem) {
        binding.governingDocumentTitle.text =
            getString(R.string.upload_title_add_governing_document) + " (${item.curriculums.size})"
    }

    /**
     * Updates the title and content fields from the view model's item.
     */
    private fun setTitleContent(item: UploadItem) {
        with(binding.titleInput) {
            // A focused field is never overwritten, so the user's typing and cursor stay put.
            // Equal text is skipped, so the text watcher flow does not echo the same value back to
            // the view model.
            if (!isFocused && text.toString() != item.title) {
                setText(item.title)
            }
        }
        with(binding.contentInput) {
            if (!isFocused && text.toString() != item.content) {
                setText(item.content)
            }
        }
    }

    /**
     * The same click handler serves all listed views, and onClick tells them apart by identity.
     */
    private fun initListeners() {
        binding.apply {
            imageButton.setOnClickListener(this@UploadFragment)
            videoButton.setOnClickListener(this@UploadFragment)
            audioButton.setOnClickListener(this@UploadFragment)
            notInBlogCard.setOnClickListener(this@UploadFragment)
            tagsLayout.setOnClickListener(this@UploadFragment)
            governingDocumentLayout.setOnClickListener(this@UploadFragment)
            blogLayout.setOnClickListener(this@UploadFragment)
            blogEdit.setOnClickListener(this@UploadFragment)
            portEdit.setOnClickListener(this@UploadFragment)
            portLayout.setOnClickListener(this@UploadFragment)
            publishDateLayout.setOnClickListener(this@UploadFragment)
            saveDraftButton.setOnClickListener(this@UploadFragment)
            savePublishButton.setOnClickListener(this@UploadFragment)
        }

        // Typing reaches the view model at most once per quiet 100 ms. Typing "abc" quickly sends
        // only "abc", and distinctUntilChanged drops repeats of the same text.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                binding.titleInput.watchAsFlow()
                    .distinctUntilChanged()
                    .debounce(100)
                    .collect {
                        vm.setTitle(it)
                    }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                binding.contentInput.watchAsFlow()
                    .distinctUntilChanged()
                    .debounce(100)
                    .collect {
                        vm.setContent(it)
                    }
            }
        }

        // These string keys must match the ones the dialogs use when they post results. A mismatch
        // means the result is silently never delivered.
        setFragmentResultListener("BlogPortSelectionFragment.TAG.result", BlogPortSelectionHandler(this))

        setFragmentResultListener("PublishAsDialog.TAGREQUEST_KEY_UPLOAD", PublishAsHandler(this))

        // Results from the image and video edit dialogs come in under this key. A null parcelable
        // is still forwarded to the view model.
        setFragmentResultListener("EditMedia.REQUEST_KEY") { _, arguments ->
            val media: EditMedia? = arguments.getParcelable("EditMedia.MEDIA")
            vm.handleEditedMedia(media)
        }

        // Audio recorded in RecordAudioDialog returns here and is checked in handleAddAudio before
        // it is added.
        setFragmentResultListener("RecordAudioDialog.TAGRESULT_KEY") { _, args ->
            handleAddAudio(args)
        }
    }

    /**
     * Keys missing from the bundle fall back to false or null. The three publish-as values are
     * combined into one PublishAs before the mode decides between uploading and updating.
     */
    internal fun handlePublishAs(requestKey: String, bundle: Bundle) {
        val isDraft = bundle.getBoolean("PublishAsDialog.TAGAS_DRAFT", false)
        val as_ = PublishAs.from(
            bundle.getString("PublishAsDialog.TAGAS_DEPARTMENT", null),
            bundle.getBoolean("PublishAsDialog.TAGAS_SCHOOL", false),
            bundle.getBoolean("PublishAsDialog.TAGAS_ANONYMOUS", false)
        )
        val sharingWithRoles = bundle.getStringArray("PublishAsDialog.TAGSHARE_WITH")
        // New, copied and draft items are uploaded as a new document, with the draft flag and the
        // roles the user shares it with.
        when (vm.mode.value) {
            BlogPortEditAction.NEW, BlogPortEditAction.COPY_TO, BlogPortEditAction.DRAFT -> {
                vm.upload(isDraft, as_, sharingWithRoles)
            }
            // Editing a published blog or portfolio item only updates it. The draft flag and the
            // shared roles from the bundle are not used in this branch.
            BlogPortEditAction.BLOG, BlogPortEditAction.PORT -> {
                vm.updateItem(as_)
            }
        }
    }

    /**
     * Gathers the destination settings chosen in BlogPortSelectionDialog and passes them to the
     * view model in one call.
     */
    internal fun handleBlogPortSelection(requestKey: String, bundle: Bundle) {
        // A missing key defaults to BLOG. A string that matches no BlogOrPort constant makes
        // valueOf throw IllegalArgumentException.
        val blogOrPort = BlogPortSelectionDialog.BlogOrPort.valueOf(
            bundle.getString("BlogPortSelectionFragment.TAG.BLOG_OR_PORT", "BLOG")
        )
        val isLiked = bundle.getBoolean("BlogPortSelectionFragment.TAG.IS_LIKE_ACTIVE", false)
        val isCommented =
            bundle.getBoolean("BlogPortSelectionFragment.TAG.IS_COMMENT_ACTIVE", false)
        val isReflection =
            bundle.getBoolean("BlogPortSelectionFragment.TAG.IS_REFLECTION_ACTIVE", false)
        // Missing department or kid arrays become empty arrays, so the view model always gets
        // non-null arrays.
        val departments =
            bundle.getStringArray("BlogPortSelectionFragment.TAG.DEPARTMENTS_SELECTED") ?: emptyArray()
        val kids = bundle.getStringArray("BlogPortSelectionFragment.TAG.KIDS_SELECTED") ?: emptyArray()
        vm.setBlogPortSelectionData(
            blogOrPort,
            isLiked,
            isCommented,
            isReflection,
            departments,
            kids
        )
    }

    internal fun handleEditMedia(requestKey: String, arguments: Bundle) {
        val media: EditMedia? = arguments.getParcelable("EditMedia.MEDIA")
        vm.handleEditedMedia(media)
    }

    /**
     * getLong returns 0 for a missing key, so a result without a duration is ignored, as is one
     * without a path. The duration is in milliseconds, so 5000 gives a five-second clip.
     */
    internal fun handleAddAudio(args: Bundle) {
        val path: String? = args.getString("RecordAudioDialog.TAGFILE_PATH")
        val duration: Long = args.getLong("RecordAudioDialog.TAGDURATION")
        // Only when both values are present is a new audio item built from the file path and added
        // to the media list.
        if (path != null && duration != 0L) {
            vm.addMediaItem(
                UploadMediaItem(
                    uriPath = path,
                    mediaFormat = MediaFormat.Audio,
                    length = Duration.ofMillis(duration)
                )
            )
        }
    }

    /**
     * The camera opens only once the permission is granted. A denial does nothing. The target uri
     * is created by the view model for each capture.
     */
    private val takeImagePermission = this.registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
        if (it == true) {
            takeImage.launch(vm.getTakeMediaUri(MediaFormat.Image))
        }
    }

    /**
     * The Boolean success flag from TakePicture is passed on with the format, so the view model
     * decides whether to keep the file at the uri it handed out.
     */
    private val takeImage = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) {
        vm.acceptedMedia(it, MediaFormat.Image)
    }

    /**
     * Holds the pending external edit from the moment the chooser is launched until its result
     * arrives. It is reset to null after every result, including a cancelled one.
     */
    private var editedMedia: EditMedia? = null

    /**
     * The selection limit is read when the picker launches, from the latest cached
     * remainingNumbers value, or 0 if nothing has been emitted yet.
     */
    private val pickImageMedia = registerForActivityResult(
        PickDynamicMultipleVisualMedia({
            vm.remainingNumbers.replayCache.firstOrNull() ?: 0
        })
    ) { uriArray ->
        vm.addImages(uriArray)
    }

    /**
     * this is for videos
     */
    private val takeVideoPermission = this.registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        // The camera starts only when every requested permission is granted. The max-duration
        // toast is shown as capture begins.
        val isPermissionsGranted = it.values.all { granted -> granted }
        if (isPermissionsGranted || it.values.isEmpty()) {
            takeVideo.launch(vm.getTakeMediaUri(MediaFormat.Video))
            showMaxVideoDurationToast()
        }
    }

    /**
     * The duration limit is read lazily from the cached settings, with 15 seconds as the fallback.
     * The lazy value is computed on first use and then kept, so later settings changes do not
     * reach this launcher.
     */
    private val takeVideo = registerForActivityResult(
        CaptureVideoWithDuration(lazy {
            vm.settings.replayCache.firstOrNull()?.maxVideoDuration ?: Duration.ofSeconds(15)
        })
    ) {
        vm.acceptedMedia(it, MediaFormat.Video)
    }

    /**
     * For a picked video, this app is granted read access to the uri.
     */
    private val pickVideoMedia = registerForActivityResult(
        PickPersistentVisualMedia()
    ) { uri ->
        if (uri != null) {
            requireContext().grantUriPermission(
                requireContext().packageName,
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        // addVideo is called even when the picker was cancelled and the uri is null.
        vm.addVideo(uri)
    }

    /**
     * Pairs the external editor's output with the request stored in editedMedia.
     */
    private val editMediaActivityResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // An editor may return no data, so a null uri can be passed. Only a RESULT_OK
                // result is forwarded.
                vm.updateEditedMedia(editedMedia, result.data?.data)
            }
            // Cleared on every outcome, so a stale request cannot be matched with a later result.
            editedMedia = null
        }


    /**
     * Matches the clicked view against the binding's views by identity. Views not listed here are
     * ignored.
     */
    override fun onClick(view: View) {
        when (view) {
            binding.imageButton -> handleImageAction(view)
            binding.videoButton -> handleVideoAction(view)
            binding.audioButton -> handleAudioAction(view)
            binding.tagsLayout -> handleCardVisibility(binding.tagsList, binding.tagsArrow)
            binding.notInBlogCard -> handleCardVisibility(
                binding.notInBlogList,
                binding.notInBlogArrow
            )
            // The curriculums are copied into an ArrayList, a type the navigation call accepts.
            // The item's own list is not handed over.
            binding.governingDocumentLayout -> {
                curriculumFetch?.goToChooseCurriculums(
                    whereFrom = WhereFrom.Upload,
                    curriculums = ArrayList(vm.uploadItem.value.curriculums)
                )
            }
            binding.blogLayout -> handleDestinationClick(BlogPortSelectionDialog.BlogOrPort.BLOG)
            binding.portLayout -> handleDestinationClick(BlogPortSelectionDialog.BlogOrPort.PORT)
            binding.blogEdit -> openBlogPortSelection(BlogPortSelectionDialog.BlogOrPort.BLOG)
            binding.portEdit -> openBlogPortSelection(BlogPortSelectionDialog.BlogOrPort.PORT)
            binding.publishDateLayout -> handlePublishedDatePicker()
            binding.savePublishButton -> handleAction(true)
            binding.saveDraftButton -> handleAction(false)
        }
    }

    /**
     * Outside selection state, a tap always opens the destination dialog. In selection state, a
     * tap toggles an existing destination and opens the dialog only when that destination is not
     * set up yet.
     */
    private fun handleDestinationClick(blogOrPort: BlogPortSelectionDialog.BlogOrPort) {
        val uploadItem = vm.uploadItem.value
        if (!uploadItem.isSelectionState) {
            openBlogPortSelection(blogOrPort)
        } else {
            val hasDestination = when (blogOrPort) {
                BlogPortSelectionDialog.BlogOrPort.BLOG -> uploadItem.hasBlogDestination
                BlogPortSelectionDialog.BlogOrPort.PORT -> uploadItem.hasPortDestination
            }
            if (!hasDestination) {
                openBlogPortSelection(blogOrPort)
            } else {
                vm.changeSelection(blogOrPort)
            }
        }
    }

    /**
     * Launched in a coroutine because defaultSettings.first() suspends until the view model has
     * provided defaults. The dialog appears only after that.
     */
    private fun openBlogPortSelection(blogOrPort: BlogPortSelectionDialog.BlogOrPort) {
        viewLifecycleOwner.lifecycleScope.launch {
            BlogPortSelectionDialog.show(
                this@UploadFragment,
                blogOrPort,
                vm.uploadItem.value,
                vm.defaultSettings.first()
            )
        }
    }


    /**
     * The switches are told apart by identity. Each one changes only its own interaction flag
     * through a named argument.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView) {
            binding.commentSwitch -> vm.setPortInteraction(isCommentActive = isChecked)
            binding.likeSwitch -> vm.setPortInteraction(isLikeActive = isChecked)
            binding.reflectionSwitch -> vm.setPortInteraction(isReflectionActive = isChecked)
        }
    }

    /**
     * Validation receives the draft flag, which is true for the draft button, so the view model
     * can apply draft rules. When it fails, nothing else happens here.
     */
    private fun handleAction(publish: Boolean) {
        val allDataIsSet = vm.checkCurrentItemValidForUpload(!publish)
        when {
            !allDataIsSet -> return
            else -> {
                when (vm.mode.value) {
                    BlogPortEditAction.NEW,
                    BlogPortEditAction.COPY_TO,
                    BlogPortEditAction.DRAFT,
                    -> {
                        // For a new, copied or draft item, both buttons open the publish-as
                        // dialog. The second argument tells it whether this is a draft save, and
                        // false marks it as a fresh upload.
                        PublishAsDialog.show(
                            this@UploadFragment,
                            !publish,
                            vm.uploadItem.value,
                            false
                        )
                    }
                    // For an existing blog or portfolio item, publishing opens the dialog in
                    // update mode, shown by the final true. The draft button moves the item to
                    // drafts at once, with no dialog.
                    BlogPortEditAction.BLOG, BlogPortEditAction.PORT -> {
                        if (publish) {
                            PublishAsDialog.show(this@UploadFragment, false, vm.uploadItem.value, true)
                        } else {
                            vm.moveToDraft()
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a bubble popup anchored under the image button that offers camera or library.
     */
    private fun handleImageAction(view: View) {
        var window: PopupWindow? = null
        val contentView = requireContext().createPopup(
            R.layout.dialog_bubble_select_image_taker
        ).also {
            // The window is captured here so the click handlers below can dismiss the popup once
            // an option is chosen.
            window = it
        }.contentView
        val binding = DialogBubbleSelectImageTakerBinding.bind(contentView)
        binding.root.setArrowPosition(42.dp.toFloat())
        // Camera use first asks for the CAMERA permission. The result launcher then starts the
        // capture.
        binding.imageCameraClick.setOnClickListener {
            AppController.stopRunningIfMultiUser()
            takeImagePermission.launch(Manifest.permission.CAMERA)
            window?.dismiss()
        }
        binding.imageLibraryClick.setOnClickListener {
            AppController.stopRunningIfMultiUser()
            try {
                // The library is first opened with the flag set to false.
                pickImageMedia.launch(
                    PickVisualMediaRequest(
                        ActivityResultContracts.PickVisualMedia.ImageOnly
                    ) to false
                )
            } catch (e: Exception) {
                // If that launch throws, the same image-only request is sent again with the flag
                // set to true.
                pickImageMedia.launch(
                    PickVisualMediaRequest(
                        ActivityResultContracts.PickVisualMedia.ImageOnly
                    ) to true
                )
            }
            window?.dismiss()
        }
        // The popup is shown with no offset, directly below the tapped button.
        window?.showBelowView(view, 0f, 0f)
    }

    /**
     * Works like handleImageAction, but for video, and the library pick is limited to a single
     * video.
     */
    private fun handleVideoAction(view: View) {
        var window: PopupWindow? = null
        val contentView = requireContext().createPopup(
            R.layout.dialog_bubble_select_video_taker
        ).also {
            window = it
        }.contentView
        val binding = DialogBubbleSelectVideoTakerBinding.bind(contentView)
        binding.root.setArrowPosition(42.dp.toFloat())
        binding.videoCameraClick.setOnClickListener {
            AppController.stopRunningIfMultiUser()
            // Video capture needs both the camera and the microphone, so both permissions are
            // requested in one call.
            takeVideoPermission.launch(
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            )
            window?.dismiss()
        }
        binding.videoLibraryClick.setOnClickListener {
            AppController.stopRunningIfMultiUser()
            pickVideoMedia.launch(
                PickVisualMediaRequest(
                    ActivityResultContracts.PickVisualMedia.VideoOnly
                )
            )
            window?.dismiss()
        }
        window?.showBelowView(view, 0f, 0f)
    }

    private fun handleAudioAction(view: View) {
        RecordAudioDialog.show(this@UploadFragment)
    }

    /**
     * The picker starts on the item's event date, or today if none is set. The validator allows
     * only today or earlier dates.
     */
    private fun handlePublishedDatePicker() {
        val currentSelection: LocalDate = vm.uploadItem.value.eventDate
            ?: LocalDate.now()
        val constraintBuilder = CalendarConstraints.Builder()
            .setValidator(DateValidatorPointBackward.now())
        val dateRangePicker = MaterialDatePicker.Builder
            .datePicker()
            .setTitleText(R.string.bp_event_date_label)
            .setTheme(R.style.AbsenceCalendarTheme)
            .setSelection(currentSelection.atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli())
            .setCalendarConstraints(constraintBuilder.build())
            .setPositiveButtonText(R.string.tyra_ok)
            .setNegativeButtonText(R.string.upload_set_publish_date_today)
            .build()
        // The listeners are added right after show, which is fine because they are only invoked
        // when a button is pressed.
        dateRangePicker.show(parentFragmentManager, DATE_PICKER_TAG)
        dateRangePicker.addOnPositiveButtonClickListener {
            // The picked millis are UTC midnight, so they are read back as a date in UTC.
            val date = Instant.ofEpochMilli(it)
                .atZone(ZoneOffset.UTC)
                .toLocalDate()
            vm.setEventDate(date)
        }
        // The negative button is labelled as "today" and clears the date. setPublishedDate then
        // shows a null date as today.
        dateRangePicker.addOnNegativeButtonClickListener {
            vm.setEventDate(null)
        }
    }

    /**
     * Toggles a card's list and turns its arrow. The rotation is absolute, so repeated taps switch
     * between 90 degrees when hidden and -90 when shown.
     */
    private fun handleCardVisibility(list: RecyclerView, arrow: ImageView) {
        val visible = list.visibility == View.VISIBLE
        list.visibility = if (visible) View.GONE else View.VISIBLE
        arrow.animate().rotation(if (visible) 90f else -90f)
            .setDuration(360)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .start()
    }

    /**
     * Opens the editor that matches the media type. Local UploadMediaItems use their own uri, and
     * stored media use their file url. An item without an id gets a random UUID for this edit.
     */
    internal fun openMediaItem(item: IMedia) {
        try {
            when (item.type) {
                MediaFormat.Video -> {
                    EditVideoDialog.editVideo(
                        this@UploadFragment,
                        media = EditMedia(
                            origin = item as Parcelable,
                            id = item.id ?: UUID.randomUUID().toString(),
                            uri = when (item) {
                                is UploadMediaItem -> item.uri
                                else -> Uri.parse(item.file?.url)
                            },
                            mediaType = MediaFormat.Video
                        ),
                        maxVideoDuration = vm.settings.replayCache.firstOrNull()?.maxVideoDuration ?: Duration.ofSeconds(15)
                    )
                }
                MediaFormat.Image -> {
                    EditImageDialog.editImage(
                        this@UploadFragment,
                        media = EditMedia(
                            origin = item as Parcelable,
                            id = item.id ?: UUID.randomUUID().toString(),
                            uri = when (item) {
                                is UploadMediaItem -> item.uri
                                else -> Uri.parse(item.file?.url)
                            },
                            mediaType = MediaFormat.Image
                        )
                    )
                }
                MediaFormat.Audio -> {
                    RecordAudioDialog.show(
                        this@UploadFragment,
                        editMedia = EditMedia(
                            origin = item as Parcelable,
                            id = item.id ?: UUID.randomUUID().toString(),
                            uri = when (item) {
                                is UploadMediaItem -> item.uri
                                else -> Uri.parse(item.file?.url)
                            },
                            mediaType = MediaFormat.Audio
                        )
                    )
                }
            }
        } catch (exception: Exception) {
            // Any failure while building or showing the editor lands here. This includes an item
            // that is not Parcelable, or Uri.parse rejecting a null file url.
            vm.snackbar.showError()
            try {
                // The failure is sent to the view model as an EditMedia with an empty uri and
                // error set to true.
                vm.handleEditedMedia(
                    EditMedia(
                        origin = item as Parcelable,
                        id = item.id ?: UUID.randomUUID().toString(),
                        uri = Uri.EMPTY,
                        mediaType = item.type,
                        error = true
                    )
                )
            } catch (e: Exception) {
                // If even the error report fails, for example because the same Parcelable cast
                // throws again, the exception is only logged.
                Timber.e(e)
            }
        }
    }

    /**
     * Passes a curriculum list chosen outside this fragment to the view model. The new count then
     * appears through setGoverningItem.
     */
    fun updateCurriculums(curriculums: List<Curriculum>) {
        vm.setCurriculums(curriculums)
    }

    /**
     * Main.immediate runs the block at once when already on the main thread. The toast waits for
     * the first settings value, so it can show after a short delay.
     */
    private fun showMaxVideoDurationToast() =
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
            val duration = vm.settings.first().maxVideoDuration.toMMSS()
            val text =
                getString(R.string.upload_video_max_length, duration)
            Toast.makeText(
                requireContext(),
                text,
                Toast.LENGTH_LONG
            ).show()
        }

    /**
     * The back press is taken over only while the view model reports unsaved changes. Otherwise
     * normal back navigation happens.
     */
    override fun isHandlingOnBackPress(): Boolean {
        return vm.dataHasChanged
    }

    /**
     * This is reached only when isHandlingOnBackPress returned true. It always asks the user and
     * reports the press as consumed.
     */
    override fun onBackPress(activity: FirstPageActivity): Boolean {
        showChangedUnsavedDialog()
        return true
    }

    private fun showChangedUnsavedDialog() {
        AlertDialog.Builder(requireContext(), R.style.DeviceDialogTheme)
            .setMessage(R.string.locked_schedule_changed_but_unsaved)
            .setPositiveButton(R.string.tyra_cancel) { dialog, _ -> dialog.dismiss() }
            .setNegativeButton(R.string.tyra_discard) { _, _ ->
                vm.dataHasChanged = false
                // The changed flag is cleared before popping, so a back press during the
                // transition is not intercepted again.
                popFragment()
            }.create().show()
    }

    /**
     * The companion's own factory methods create an empty fragment for a fresh upload. edit()
     * returns a separate factory whose fragments carry the document, position and mode as
     * arguments.
     */
    companion object : FragmentFactory {
        @JvmStatic
        fun newInstance() = UploadFragment()
        override fun createFragment(context: Context): Fragment = UploadFragment.newInstance()
        override fun getTitle(context: Context) = context.getString(R.string.tyra_upload_module)
        override val tag: String get() = TAG
        /**
         * A null position is still placed in the bundle. The goBack handler later reads it back as
         * 0.
         */
        fun edit(document: BPDocument, position: Int? = null, action: BlogPortEditAction): FragmentFactory =
            object : FragmentFactory {
                // Each createFragment call builds a new fragment with a new bundle that refers to
                // the same document object.
                override fun createFragment(context: Context): Fragment = newInstance().apply {
                    arguments = bundleOf(
                        DOCUMENT to document,
                        POSITION to position,
                        ACTION to action
                    )
                }

                override fun getTitle(context: Context) = context.getString(R.string.tyra_upload_module)
                override val tag: String get() = TAG
            }

        /**
         * These keys are shared with callers: REQUEST_KEY carries the edited document back, and
         * DOCUMENT, ACTION and POSITION name the argument entries.
         */
        const val DATE_PICKER_TAG = "UploadFragment.DatePicker.TAG"
        const val REQUEST_KEY = "UploadFragment.TAG.REQUEST_KEY"
        const val TAG = "UploadFragment.TAG"
        const val DOCUMENT = "UploadFragment.TAG.DOCUMENT"
        const val ACTION = "UploadFragment.TAG.ACTION"
        const val POSITION = "UploadFragment.TAG.POSITION"
    }

    /**
     * Parcelable so the mode can be stored in the arguments bundle through bundleOf and read back
     * with a safe cast in onViewCreated.
     */
    @Parcelize
    enum class BlogPortEditAction : Parcelable {
        NEW, BLOG, PORT, DRAFT, COPY_TO
    }
}
