/*
 * Shows the notes of one child as a searchable list, driven by a view model built from this
 * fragment's arguments. Flows from the view model are observed as LiveData and pushed into the
 * list, tabs, progress bar, add button and archived menu item. The notes, progress, tab, counter
 * and archived flows are handled that way. User actions write back into view model state or call
 * its operations; those actions are search text, tab picks, menu toggles and per-note drop-down
 * choices. Opened note screens and confirmation dialogs report back through fragment result
 * listeners that update, remove or change notes in the view model. Arguments must come from the
 * companion factory, because a missing child id makes view model creation throw.
 */
package notes.screens.overview

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.core.os.bundleOf
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import custom.viewbinding.ViewBindingFragment
import dialogs.DialogAreYouSure
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.combine
import live_data.SnackBarLiveData
import model.NotesWrapper
import notes.screens.add.NoteAddFragment
import notes.screens.view.NoteViewFragment
import object_version.ObjectVersionLiveData
import object_version.ObjectVersionUtil
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.NotesOverviewFragmentBinding
import util.FragmentFactory
import util.addOnTabSelectListener
import util.getColor
import util.initABSearchCursor
import util.openDropDownMenu
import util.openFragment
import util.getPossessiveString
import util.setUpSnackBar

class NotesOverviewFragment: ViewBindingFragment<NotesOverviewFragmentBinding>() {
    private lateinit var adapter: NoteOverviewListAdapter

    /**
     * Read once, on first access, from the arguments; a missing or non-Boolean value gives false,
     * so the tabs, counters and archive controls stay off.
     */
    private val isStaff by lazy { this.arguments?.get(IS_STAFF_KEY) as? Boolean ?: false }
    private val isAdmin by lazy { this.arguments?.get(IS_ADMIN_KEY) as? Boolean ?: false }

    /**
     * Built on first access, which happens in initAdapter during onViewCreated, so the context and
     * arguments are available by then. ViewModelProvider returns the instance it already keeps for
     * this fragment, so the factory below runs only when none exists yet.
     */
    private val vm by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                // The factory ignores aClass and always builds this view model, which fits because
                // get is only ever called with NotesOverviewViewModel. A missing or non-String
                // child id throws IllegalStateException here.
                return NotesOverviewViewModel(
                    context = requireContext(),
                    objectVersionLive = ObjectVersionLiveData(),
                    snackBarLiveData = SnackBarLiveData(requireContext()),
                    kidId = this@NotesOverviewFragment.arguments?.get(KID_ID_KEY) as? String ?: throw IllegalStateException(),
                    isStaff = isStaff,
                    isAdmin = isAdmin,
                ) as T
            }
        }).get(NotesOverviewViewModel::class.java)
    }

    /**
     * Null until onCreateOptionsMenu stores the admin's archived item; the title observer filters
     * nulls so it only runs once the menu exists.
     */
    private val showArchivedMenuItem = MutableStateFlow<MenuItem?>(null)

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): NotesOverviewFragmentBinding
        = NotesOverviewFragmentBinding.inflate(inflater, container, false)

    /**
     * setPadding takes pixels, so tablets get 32 px on the left and right and phones none.
     */
    override fun onSetupView(binding: NotesOverviewFragmentBinding, savedInstanceState: Bundle?) {
        if (requireContext().resources.getBoolean(R.bool.isTablet)) {
            binding.root.setPadding(32,0,32,0)
        } else {
            binding.root.setPadding(0,0,0,0)
        }

        // The tabs are only made visible for staff; for other users they keep the visibility set
        // by the layout.
        if (isStaff) {
            binding.notesAssignedTabs.isVisible = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter must be set before the observers, because the notes observer calls
        // submitList on the lateinit adapter.
        initAdapter()
        initObservers()
        initListeners()

        // Enable search menu
        setHasOptionsMenu(true)
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first drops any items already in the menu, so only the search and archived
        // items from this menu resource remain.
        menu.clear()
        inflater.inflate(R.menu.search_menu_show_archived, menu) // The search menu that expands when clicked

        // The cast throws if the action view of this item is not a SearchView.
        val searchView = (menu.findItem(com.hbb20.R.id.search_button).actionView as SearchView).apply {
            queryHint = getString(R.string.document_search_hint)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES

            // Make sure to open search panel
            // until the query has been emptied.
            initABSearchCursor(this)
            // A query kept in the view model, for example after recreation, reopens the search
            // field so the restored text is visible.
            if(!vm.searchQuery.value.isNullOrBlank())
                this.isIconified = false

            // The text listener is attached only after this call, so restoring the query does not
            // write it back into the view model.
            setQuery(vm.searchQuery.value, false)
            setOnQueryTextListener(object: SearchView.OnQueryTextListener {
                /**
                 * Changes the internal list in the RecyclerView depending on the provided
                 * search query.
                 */
                override fun onQueryTextChange(newText: String?): Boolean {
                    // Every keystroke, including clearing to empty or null, goes straight to the
                    // view model, which does the filtering; no submit is needed.
                    vm.searchQuery.value = newText
                    return true
                }

                // Submitting is consumed and does nothing more, since filtering already follows
                // each change.
                override fun onQueryTextSubmit(query: String?): Boolean = true
            })
        }

        // Only admins get the archived toggle; storing the item lets the observer retitle it
        // whenever showArchived changes.
        if (isAdmin) {
            showArchivedMenuItem.value = menu.findItem(R.id.show_archived)
            showArchivedMenuItem.value?.isVisible = true
        }
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.show_archived) {
            // Flips the current state: a false value asks the view model to show archived notes, a
            // true value to hide them.
            vm.showArchived(!vm.showArchived.value)
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * Initializes the [adapter] that controls how the list of notes is displayed.
     */
    private fun initAdapter() {
        // The adapter gets the showArchived flow itself rather than its current value, plus method
        // references for taps and for the per-note menu button.
        adapter = NoteOverviewListAdapter(
            vm.showArchived,
            itemClick = ::openNote,
            menuClick = ::openNoteMenu
        )
        binding.list.adapter = adapter
        binding.list.layoutManager = LinearLayoutManager(requireContext())

        binding.list.setHasFixedSize(true)
    }

    /**
     * Initializes listeners such as for when the [binding.addButton] is clicked and when the list
     * is scrolled.
     */
    private fun initListeners() {
        // Read-only users get no scroll listener. The role is checked once, at setup, not again on
        // each scroll.
        if (!vm.isReadOnlyUserRole.value) {
            binding.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // A positive dy means the list moved toward later items, so the add button
                    // hides; scrolling back or a zero delta shows it again. The nullable
                    // safeBinding avoids the calls when it is null.
                    if (dy > 0)
                        safeBinding?.addButton?.hide()
                    else
                        safeBinding?.addButton?.show()
                }
            })
        }

        binding.addButton.setOnClickListener {
            openAddNote()
        }

        // Tab 0 holds staff notes and tab 1 notes shared with parents; any other position or a
        // null tab leaves the view model unchanged.
        binding.notesAssignedTabs.addOnTabSelectListener({
            when(it?.position) {
                0 -> vm.showParentNotes.value = false
                1 -> vm.showParentNotes.value = true
            }
        })
    }

    /**
     * Sets up observers that observe changes in the view model so what is displayed also changes.
     * For example the list and progress bar and snack bars.
     */
    private fun initObservers() {
        setUpSnackBar(vm.snackBarLiveData)
        ObjectVersionUtil.setUpDialog(vm.objectVersionLive, this)

        // With debounce(500) the progress bar only changes once isInProgress has held a value for
        // 500 ms, so loads shorter than that never show it.
        vm.isInProgress
            .debounce(500)
            .asLiveData()
            .observe(this) { value ->
                value?.let { isInProgress ->
                    binding.progressBar.isGone = !isInProgress
                }
            }

        vm.showParentNotes
            .asLiveData()
            .observe(this) { showParentNotes ->
                showParentNotes?.let {
                    // Mirrors the view model state onto the tabs, so the right tab is selected
                    // again when the view is rebuilt.
                    binding.notesAssignedTabs.getTabAt(if (it) 1 else 0)?.select()
                }
            }

        // Each new list replaces the adapter contents and shows the empty view only for an empty
        // list. The add button's visibility is set again on every emission, which also overrides
        // any hide done by scrolling.
        vm.notes
            .asLiveData()
            .observe(this) { notes ->
                notes?.let { newNotes ->
                    adapter.submitList(newNotes)

                    binding.emptyView.isGone = newNotes.isNotEmpty()

                    if (vm.isReadOnlyUserRole.value) {
                        binding.addButton.hide()
                    }
                    else {
                        binding.addButton.show()
                    }
                }
            }

        if (isStaff) {
            // Counters are destructured as staff count then parent count. Tablets get one line
            // such as "label (3)". Phones put the count on a second line, "label" then "(3)".
            vm.noteCounter
                .asLiveData()
                .observe(this) { counters ->
                    counters?.let { (staffCount, parentCount) ->
                        if (requireContext().resources.getBoolean(R.bool.isTablet)) {
                            binding.notesAssignedTabs.getTabAt(0)?.text =
                                getString(R.string.notes_staff_notes) + " (${staffCount})"
                            binding.notesAssignedTabs.getTabAt(1)?.text =
                                getString(R.string.notes_shared_with_parents) + " (${parentCount})"
                        } else {
                            binding.notesAssignedTabs.getTabAt(0)?.text =
                                getString(R.string.notes_staff_notes)+"\n"+ "(${staffCount})"
                            binding.notesAssignedTabs.getTabAt(1)?.text =
                                getString(R.string.notes_shared_with_parents)+"\n"+ "(${parentCount})"
                        }
                    }
                }
        }

        if (isAdmin) {
            // combine emits only after both flows have a value, so the title is set once the menu
            // item exists and again on each showArchived change. For example, showArchived true
            // gives the hide-archived title.
            showArchivedMenuItem.filterNotNull().combine(vm.showArchived) { menuItem, showArchived ->
                Pair(showArchived, menuItem)
            }.asLiveData().observe(this) {
                it?.let { (showArchived, menuItem) ->
                    menuItem.title = if (showArchived) {
                        getString(R.string.tyra_hide_archived)
                    } else {
                        getString(R.string.tyra_show_archived)
                    }
                }
            }
        }
    }

    /**
     * Opens the selected [note] in a [NoteViewFragment].
     */
    internal fun openNote(note: NotesWrapper) {
        // The request and note keys are literals that must match the strings the opened screen
        // uses when it sets its result.
        handleViewFragmentCallback(
            openFragment(
                NoteViewFragment.newFragmentFactory(
                    childName = vm.getChildName(),
                    note = note,
                    showArchived = vm.showArchived.value,
                )
            ),
            "NoteViewFragment.request_key",
            "NoteViewFragment.note_key",
        )
    }

    /**
     * Opens a [NoteAddFragment] so that the user can add/create a new note.
     */
    private fun openAddNote() {
        // The add screen's result goes through the same handler, so a newly created note reaches
        // the view model through updateNote.
        handleViewFragmentCallback(
            openFragment(
                NoteAddFragment.createFragmentFactory(
                    childId = vm.getChildId(),
                )
            ),
            "NoteAddFragment.request_key",
            "NoteAddFragment.note_key",
        )
    }

    /**
     * Listens for the result of [fragment] and removes the returned note from the list if it was
     * deleted, otherwise updates it.
     */
    private fun handleViewFragmentCallback(fragment: Fragment?, requestKey: String, noteKey: String) {
        // The deletion flag is always read under the view screen's key; when it is absent, as for
        // a result without it, the note is passed to updateNote. The parcelable is handed on as
        // read, which may be null if the bundle lacks it.
        fragment?.setFragmentResultListener(requestKey) { _, args ->
            if (args.getBoolean("NoteViewFragment.deletion_key", false)) {
                vm.removeNoteFromList(args.getParcelable<NotesWrapper>(noteKey))
            } else {
                vm.updateNote(args.getParcelable<NotesWrapper>(noteKey))
            }
        }
    }

    /**
     * Opens the drop down menu with menu items such as "Favorite" or "Archive".
     */
    internal fun openNoteMenu(note: NotesWrapper, anchor: View) {
        // Action codes of the shown menu items, in the order they are displayed
        val posList = mutableListOf<Int>()
        // posList is filled in step with listOfNotNull: each branch adds its code before returning
        // its label, so the shown item at index i has code posList[i]. An admin on an archived
        // note gets only Delete, so posList is [40] and index 0 maps to 40.
        anchor.openDropDownMenu(
            listOfNotNull(
                if (!note.isArchived) {
                    posList.add(10) // Switch favorite
                    buildSpannedString {
                        color(getColor(R.color.ab_blue)) {
                            if (note.isFavorite) {
                                append(getString(R.string.tyra_unfavorite))
                            }
                            else {
                                append(getString(R.string.tyra_favorite))
                            }
                        }
                    }
                }
                else null,
                if (
                    (vm.showShareWithParentSwitch.value && !note.isEditLocked || note.isAuthor || isAdmin)
                    && !note.isArchived && !note.isSharedWithParents
                ) {
                    // Since && binds tighter than ||, sharing is offered when the switch is shown
                    // and the note is not edit-locked, or the user is the author, or an admin. It
                    // also needs a note that is not archived and not already shared.
                    posList.add(20) // Share with parent
                    buildSpannedString {
                        color(getColor(R.color.ab_blue)) {
                            append(getString(R.string.share_with_parents))
                        }
                    }
                }
                else null,
                if (
                    (vm.showShareWithParentSwitch.value || isAdmin)
                    && !note.isArchived
                ) {
                    // Archiving needs the share switch shown or an admin, and an unarchived note.
                    posList.add(30) // Archive
                    buildSpannedString {
                        color(getColor(R.color.red_check_out_merre_color)) {
                            append(getString(R.string.tyra_archive))
                        }
                    }
                }
                else null,
                if (isAdmin) {
                    // Delete is offered to admins for both archived and unarchived notes.
                    posList.add(40) // Delete
                    buildSpannedString {
                        color(getColor(R.color.red_check_out_merre_color)) {
                            append(getString(R.string.delete))
                        }
                    }
                }
                else null,
            )
        ) {
            // it is the index of the tapped item in the shown list, which posList turns back into
            // an action code.
            when (posList[it]) {
                10 -> vm.favoriteSwitchNote(note)

                20 -> askIfSureToSwitchParentSharing(note)

                30 -> askIfSureToArchive(note)

                40 -> askIfSureToDelete(note)
            }
        }
    }

    /**
     * Opens a popup dialog that asks the user if they'd like to switch the current setting of
     * display to guardians.
     */
    private fun askIfSureToSwitchParentSharing(note: NotesWrapper) {
        // The dialog is shown through the parent fragment manager and its result is read from the
        // dialog itself. Only a true confirmed flag acts, so a result without that key counts as a
        // cancel.
        DialogAreYouSure
            .newInstance(
                DialogAreYouSure.ActionType.SHARE,
                getString(R.string.notes_are_you_sure_share_with_guardians)+" "+
                        getString(R.string.note_shared_note_cannot_be_edited),
                null,
            ).also {
                it.show(parentFragmentManager, "AreYouSureDialog.TAG")
            }.setFragmentResultListener(requestKey = "AreYouSureDialog.request_key") { _, resultBundle ->
                val confirmed = resultBundle.getBoolean("AreYouSureDialog.confirmed_key", false)

                if (confirmed) {
                    // The context is taken when the user confirms, not when the menu was opened.
                    vm.switchParentSharing(
                        context = requireContext(),
                        note = note,
                    )
                }
            }
    }

    /**
     * Opens a popup dialog that asks the user if they'd like to archive the note.
     */
    private fun askIfSureToArchive(note: NotesWrapper) {
        DialogAreYouSure
            .newInstance(
                DialogAreYouSure.ActionType.ARCHIVE,
                note.topic,
            ).also {
                it.show(parentFragmentManager, "AreYouSureDialog.TAG")
            }.setFragmentResultListener(requestKey = "AreYouSureDialog.request_key") { _, resultBundle ->
                val confirmed = resultBundle.getBoolean("AreYouSureDialog.confirmed_key", false)

                // The note object captured when the menu was opened is the one that gets archived.
                if (confirmed) {
                    vm.archiveNote(
                        note = note,
                    )
                }
            }
    }

    /**
     * Opens a popup dialog that asks the user if they'd like to delete the note.
     */
    private fun askIfSureToDelete(note: NotesWrapper) {
        DialogAreYouSure
            .newInstance(
                DialogAreYouSure.ActionType.DELETE,
                note.topic,
            ).also {
                it.show(parentFragmentManager, "AreYouSureDialog.TAG")
            }.setFragmentResultListener(requestKey = "AreYouSureDialog.request_key") { _, resultBundle ->
                val confirmed = resultBundle.getBoolean("AreYouSureDialog.confirmed_key", false)

                if (confirmed) {
                    // Deletion runs only after confirmation, using the note captured when the menu
                    // was opened.
                    vm.deleteNote(
                        note = note,
                    )
                }
            }
    }

    /**
     * Will re-fetch the notes if [kidObjId] is the kid whose notes this fragment is showing.
     */
    fun updateIfKid(kidObjId: String) {
        // The view model compares kidObjId with its own child id and refetches only when they
        // match.
        vm.updateNotesIfCorrectKid(kidObjId)
    }

    companion object {
        const val TAG = "NotesOverviewFragment.TAG"

        /**
         * These argument keys are written by createFragment below and read by the lazy flags and
         * the view model factory.
         */
        const val KID_ID_KEY = "NotesOverviewFragment.KID_ID_KEY"
        const val IS_STAFF_KEY = "NotesOverviewFragment.IS_STAFF_KEY"
        const val IS_ADMIN_KEY = "NotesOverviewFragment.IS_ADMIN_KEY"

        /**
         * Allows users to get a [FragmentFactory] that can spawn a new [NotesOverviewFragment]
         * with the given arguments.
         *
         * @param id id of the child.
         * @param childName the name of the child. Used for the title.
         * @param isStaff if the user is staff or not. If true, the tabs for staff notes and notes
         * shared with parents are shown.
         * @param isAdmin if the user is admin or not. If true, archived notes can be shown and
         * notes can be deleted.
         *
         * @return the created [FragmentFactory].
         */
        @JvmStatic
        fun getFragmentFactory(
            id: String,
            childName: String,
            isStaff: Boolean,
            isAdmin: Boolean,
        ) = object: FragmentFactory {
            override val tag = NotesOverviewFragment.TAG

            // The context is not used. childName is not put in the bundle; it is only used to
            // build the title.
            override fun createFragment(context: Context): Fragment {
                return NotesOverviewFragment().apply {
                    arguments = bundleOf(
                        KID_ID_KEY to id,
                        IS_STAFF_KEY to isStaff,
                        IS_ADMIN_KEY to isAdmin,
                    )
                }
            }
            // The title is built from the notes_genetive string with the child's name passed in.
            override fun getTitle(context: Context) = context.getPossessiveString(R.string.notes_genetive, childName)
        }
    }
}
