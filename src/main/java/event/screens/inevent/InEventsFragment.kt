/*
 * Shows one event in full, taken from a passed Event or loaded by object id through
 * InEventsViewModel, and fills the title, content, dates, type colour, departments and author each
 * time the view model's event LiveData emits. An attached image is fetched with Picasso into a
 * Target, or a PDF icon is shown instead. Rebound springs created in checkPic scale the image
 * holder in and animate presses, and a spring coming to rest after a release opens the PDF viewer
 * or the image viewer. The options menu adds the event to the device calendar or opens editing, a
 * translate button toggles topic and content between original and translated text, and notices for
 * the event are marked read from onCreate.
 */
package event.screens.inevent

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.text.util.LinkifyCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import base_data.BaseDataFactory
import com.facebook.rebound.BaseSpringSystem
import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.Spring
import com.facebook.rebound.SpringSystem
import com.parse.ParseException
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import custom.viewbinding.ViewBindingFragment
import documentation.MediaDisplayItem
import documentation.StartImageActivity
import enums.Module
import event.EventRepository
import event.getCheckTypeColor
import java.text.SimpleDateFormat
import java.time.ZonedDateTime
import java.util.Locale
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.DestType
import model.Event
import model.IsReadOnly
import model.UserRole
import milenex.NoticeController
import milenex.SetNoticesReadTask
import pdf.OpenPdfViewer
import repositories.ActionStateRepository
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsInEventBinding
import timber.log.Timber
import translation.Translation
import user_role.RealmController
import util.SnackColor
import util.TranslationStrings
import util.createSnackData
import util.getColor
import util.getCurrentUserRole
import util.getCurrentUserRoleOrNull
import util.getDp
import util.getSchoolName
import util.loadImage
import util.setTint
import util.showSnackBar
import util.translateEventType
import util.translateMany

class InEventsFragment : ViewBindingFragment<EventsInEventBinding>() {
    /**
     * Labels for the translate button's three states, read once in onCreate from
     * TranslationStrings, before any view exists.
     */
    internal var mTranslateText: String? = null
    private var mShowOriginalText: String? = null
    private var mTranslatingText: String? = null
    /**
     * The translated topic and content from the first successful translateMany call are cached
     * here, so later toggles swap text without a new request.
     */
    private var mTranslatedContent: String? = null
    private var mTranslatedHeader: String? = null
    private var mShowingTranslated = false
    /**
     * Changes the translated-by logo's visibility only when the flag actually changes; with no
     * view, safeBinding is null and only the flag is updated.
     */
    private fun setMShowingTranslated(value: Boolean) {
        if (mShowingTranslated != value) {
            safeBinding?.translatedByLogo?.visibility = if (value) View.VISIBLE else View.GONE
        }
        mShowingTranslated = value
    }

    /**
     * Created lazily with a factory that reads the fragment arguments, so its first use must come
     * after arguments are set and the fragment has a context. The Boolean after
     * ActionStateRepository is true when no Event was passed, which is the id-based newInstance
     * path. The id is taken from the passed Event first and falls back to EVENT_OBJ_ID.
     */
    private val vm: InEventsViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                val eventArg = arguments?.get(EVENT_ITEM) as? Event
                return InEventsViewModel(
                    requireContext(),
                    SnackBarLiveData(requireContext()),
                    ActionStateRepository(),
                    eventArg == null,
                    arguments?.get(EVENT_FROM_PUSH) as? Boolean ?: false,
                    arguments?.get(EVENT_DEST_TYPE) as? DestType,
                    eventArg?.id ?: arguments?.get(EVENT_OBJ_ID) as? String,
                    eventArg,
                ) as T
            }
        }).get(InEventsViewModel::class.java)
    }

    /**
     * Set to true only on ACTION_UP of the image holder. The image spring listener reads it when a
     * spring comes to rest to decide whether to open the PDF or image viewer.
     */
    private var mOpenDialog = false
    /**
     * Screen width in pixels, measured from the default display the first time it is needed and
     * then kept.
     */
    private var mWidth = 0
    private val eventsItemCircleSpringListener = CircleSpringListener()
    /**
     * Drives spring 0: maps the spring value 0..1 to a scale of 0.5..1 on the image holder, so a
     * value of 0.4 gives a scale of 0.7.
     */
    private inner class CircleSpringListener : SimpleSpringListener() {
        override fun onSpringUpdate(spring: Spring) {
            val mAnimValue = spring.currentValue.toFloat() * 0.5f + 0.5f
            safeBinding?.apply {
                imageHolder.scaleX = mAnimValue
                imageHolder.scaleY = mAnimValue
            }
        }

        override fun onSpringAtRest(spring: Spring) {
            super.onSpringAtRest(spring)
        }

        override fun onSpringEndStateChange(spring: Spring) {
            super.onSpringEndStateChange(spring)
        }
    }

    /**
     * Filled by createSprings. Index 0 uses the circle listener, and indices 1 and 2 use the image
     * listener. Each checkPic call appends three more springs, but indices 0 to 2 always refer to
     * the first three, and indexing before the first checkPic throws.
     */
    private val mModSprings = ArrayList<Spring>()
    private var mGoToModule: GoToModule? = null
        get() {
            return field
        }
    private var mOpenPDFView: OpenPdfViewer? = null
        get() {
            return field
        }
    private var mOpenImage: StartImageActivity? = null
        get() {
            return field
        }

    /**
     * Picasso keeps a Target only weakly, so this one is held in a field for as long as the
     * fragment lives. The view is touched only while the fragment is attached.
     */
    private val target: Target = object : Target {
        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
            // A 600x400 bitmap gives mHeightIsLarger false and a ratio of 600/400 = 1.5. A 400x600
            // bitmap gives true and the same 1.5.
            mHeightIsLarger = bitmap.height >= bitmap.width
            mImageAspectRatio = if (mHeightIsLarger) {
                bitmap.height / bitmap.width.toFloat()
            } else {
                bitmap.width / bitmap.height.toFloat()
            }
            if (mInFragment) {
                safeBinding?.image?.setImageBitmap(bitmap)
                safeBinding?.imageHolder?.visibility = View.VISIBLE
                safeBinding?.progressBar?.visibility = View.GONE
                if (mInFragment) triggerImageSprings()
            }
        }

        // On failure the holder is hidden, but only while attached, and the exception is logged.
        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            if (mInFragment) safeBinding?.imageHolder?.visibility = View.GONE
            e?.let {
                Timber.e(it)
            }
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
    }
    /**
     * True from onAttach until onDetach. Callbacks that can arrive late, such as Picasso results,
     * spring updates and the options menu, check it before touching the view or the host.
     */
    private var mInFragment = false
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each of the three host interfaces is required: a context missing any of them makes
        // attach throw a RuntimeException.
        mGoToModule = if (context is GoToModule) {
            context
        } else {
            throw RuntimeException(context.toString() + " must implement GoToModule")
        }
        mOpenPDFView = if (context is OpenPdfViewer) {
            context
        } else {
            throw RuntimeException("$context must implement OpenPdfViewer")
        }
        mOpenImage = if (context is StartImageActivity) {
            context
        } else {
            throw RuntimeException(context.toString() + " must implement BlogFragment.GoToModule")
        }
        mInFragment = true
    }

    /**
     * Drops the host references so nothing calls into a detached activity, and marks the fragment
     * as no longer attached.
     */
    override fun onDetach() {
        super.onDetach()
        Timber.v("onDetach")
        mGoToModule = null
        mOpenPDFView = null
        mOpenImage = null
        mInFragment = false
    }

    private val mSpringSystem: BaseSpringSystem = SpringSystem.create()
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): EventsInEventBinding {
        return EventsInEventBinding.inflate(inflater, container, false)
    }

    /**
     * Before the first emission, the view shows a progress bar when the view model reports
     * fromNotice, or the empty layout when it has no event yet.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (vm.fromNotice) {
            binding.progressBar.visibility = View.VISIBLE
        } else if (vm.event.value == null) {
            binding.emptyResult.visibility = View.VISIBLE
        }

        setHasOptionsMenu(true)

        // LiveData sends its current value right away on observe. A null first value is therefore
        // skipped so the initial state set above stays, and only a later null switches to the
        // empty layout.
        var isFirst = true
        vm.event.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = View.GONE
            if (it != null) {
                checkPic()
                setEventDataToView(binding.root)
                // Each non-null emission marks the event read again through EventRepository.
                EventRepository.setRead(requireContext(), vm.event.value)
            } else if (!isFirst) {
                showEmptyRelLay()
            }
            isFirst = false
        }

        // The report button is wired and shown only when the current role for the destination type
        // is staff. With no role it stays as inflated.
        lifecycleScope.launch {
            RealmController.getCurrentUserRoleOrNull(
                requireContext(),
                vm.destType
            )?.let {
                if (it.isStaff) {
                    binding.reportButton.setOnClickListener {
                        vm.event.value?.let { event ->
                            mGoToModule?.OnGoToEventReport(event, vm.destType)
                        }
                    }
                    binding.reportButton.visibility = View.VISIBLE
                }
            }
        }
    }

    private var mImageAspectRatio = 0f
    private var mHeightIsLarger = false

    /**
     * The calendar menu item may still be null if the menu has not been created yet, so it is
     * hidden through a safe call.
     */
    private fun showEmptyRelLay() {
        if (binding.progressBar.visibility == View.VISIBLE) {
            binding.progressBar.visibility = View.GONE
        }
        mCalendarActionButton?.isVisible = false
        binding.emptyResult.visibility = View.VISIBLE
    }

    private var mHasPDF = false
    /**
     * The image takes precedence over the PDF. For an image, a progress bar shows while Picasso
     * loads and the springs start from the target callback. For a PDF, a local icon with a red
     * border is set, so the springs start right away. With neither, the holder is left as it was.
     */
    private fun checkPic() {
        if (vm.event.value != null) {
            createSprings()
            if (vm.event.value?.image != null) {
                mHasPDF = false
                binding.progressBar.visibility = View.VISIBLE
                if (binding.imageHolder.visibility == View.GONE) binding.imageHolder.visibility =
                    View.VISIBLE
                vm.event.value?.image?.let {
                    Picasso.get()
                        .load(Uri.parse(it))
                        .placeholder(R.drawable.temp_placeholder_round).into(target)
                }
            } else if (vm.event.value!!.pdf != null) {
                mHasPDF = true
                if (binding.imageHolder.visibility == View.GONE) binding.imageHolder.visibility =
                    View.VISIBLE
                binding.image.setImageResource(R.drawable.ic_file_pdf_solid_border)
                binding.imageHolder.setCardBackgroundColor(Color.WHITE)
                binding.imageHolder.strokeColor = Color.RED
                binding.imageHolder.strokeWidth = getDp(1)
                binding.imageHolder.setOnClickListener { openDocumentInPdfViewer() }
            }

            if (mHasPDF) triggerImageSprings()
        } else {
            binding.imageHolder.visibility = View.INVISIBLE
        }
    }

    /**
     * Requires a loaded event with a non-null pdf. It is reached from the PDF click listener and
     * from the image spring listener when a press is released.
     */
    fun openDocumentInPdfViewer() {
        if (mInFragment) {
            mOpenPDFView!!.openPDF(
                vm.event.value!!.pdf!!.url,
                vm.event.value!!.topic
            )
        }
    }

    private var mFirstImageAnimationDone = false
    /**
     * Restarting spring 1 from 0 to 1 makes the image spring listener scale the holder from 0.5 up
     * to 1 while the first animation is not yet done. Touches on the holder are handled only after
     * this runs.
     */
    private fun triggerImageSprings() {
        if (mWidth == 0 && mInFragment) {
            val wm =
                requireActivity().windowManager
            val display = wm.defaultDisplay
            val size = Point()
            display.getSize(size)
            mWidth = size.x
        }

        mModSprings[1].currentValue = 0.0
        mModSprings[1].endValue = 1.0

        binding.imageHolder.setOnTouchListener { _, event ->
            onImagePDFTouch(event)
        }
    }

    /**
     * A press drives spring 2 to 1. Once the first animation is done, the image listener maps that
     * to a scale of 0.5, and a release returns it to 1. Every event is consumed, so opening
     * happens through the spring rest callback after ACTION_UP rather than through a click.
     */
    private fun onImagePDFTouch(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mModSprings[2].endValue = 1.0
                mOpenDialog = false
            }

            MotionEvent.ACTION_MOVE -> {
            }

            MotionEvent.ACTION_UP -> {
                if (mWidth == 0) {
                    val wm =
                        requireActivity().windowManager
                    val display = wm.defaultDisplay
                    val size = Point()
                    display.getSize(size)
                    mWidth = size.x
                }
                mModSprings[2].endValue = 0.0
                mOpenDialog = true
            }

            MotionEvent.ACTION_CANCEL -> {
                mModSprings[2].endValue = 0.0
                mOpenDialog = false
            }

            MotionEvent.ACTION_OUTSIDE -> {
                mModSprings[2].endValue = 0.0
                mOpenDialog = false
            }

            else -> {
                // Any other action sends spring 1, not spring 2, back to 0.
                mModSprings[1].endValue = 0.0
                mOpenDialog = false
            }
        }

        return true
    }

    /**
     * Every emission resets the view to the original text and hides the translated-by logo before
     * the translate button is set up again.
     */
    private fun setEventDataToView(rootView: View) {
        if (!mInFragment) return

        setMShowingTranslated(false)
        binding.titleLabel.text = (vm.event.value!!.topic)
        binding.contentLabel.text =
            (if (vm.event.value!!.content != null) vm.event.value!!.content else "")
        if (vm.event.value!!.schoolDisplayName != null) {
            binding.schoolName.visibility = View.VISIBLE
            binding.schoolName.text = vm.event.value!!.schoolDisplayName
        } else {
            binding.schoolName.visibility = View.INVISIBLE
        }

        handleTranslationViews(rootView)

        // The weekday, day of month and full date come from the event date, and the sub-date comes
        // from the published date, all through the shared companion formats.
        binding.dayOfWeekLabel.text = weekDayFormat.format(vm.event.value!!.date)
        binding.dateOfMonthLabel.text = dayFormat.format(vm.event.value!!.date)
        binding.dateLabel.text = dateFormat.format(vm.event.value!!.date)
        binding.subDateLabel.text = dateFormat.format(vm.event.value!!.publishedDate)
        binding.typeLabel.text = requireContext().translateEventType(vm.event.value!!.type)

        val color = getCheckTypeColor(vm.event.value!!.type)
        binding.ballImage.setTint(color)
        binding.typeLabel.setTextColor(getColor(color))

        // Restarting spring 0 replays the scale-in of the holder from 0.5 to 1 through
        // CircleSpringListener.
        mModSprings[0].currentValue = 0.0
        mModSprings[0].endValue = 1.0
        checkDepNames()

        setAuthor()
        // Links are added to the content text set above. Text later swapped in by the translate
        // toggle is plain assignment.
        LinkifyCompat.addLinks(binding.contentLabel, Linkify.ALL)
    }

    /**
     * Runs in the view's lifecycle scope, so the check and any translation request are cancelled
     * with the view. The button is shown only when Translation reports that the content and topic
     * in the event's language code can and need to be translated.
     */
    private fun handleTranslationViews(rootView: View?) {
        rootView ?: return

        viewLifecycleOwner.lifecycleScope.launch {
            val currentLocale: String? = vm.event.value?.languageCode
            if (
                Translation.canAndNeedsTranslation(
                    currentLocale,
                    arrayOf(vm.event.value?.content,
                    vm.event.value?.topic)
                )
            ) {
                binding.translateButton.visibility = View.VISIBLE
                binding.translateButton.text = mTranslateText
                binding.translateButton.setOnClickListener {
                    if (!mShowingTranslated) {
                        // Cached translations are shown without a request. Otherwise the button is
                        // disabled and shows the translating label until the request ends.
                        if (mTranslatedHeader != null && mTranslatedContent != null) {
                            binding.titleLabel.text =
                                mTranslatedHeader
                            binding.contentLabel.text =
                                mTranslatedContent
                            binding.translateButton.text =
                                mShowOriginalText
                        } else {
                            it.isEnabled = false
                            binding.translateButton.text =
                                mTranslatingText
                            viewLifecycleOwner.lifecycleScope.launch {
                                try {
                                    // Topic goes first and content second, so translated[0] is the
                                    // header and translated[1] is the content.
                                    val strArr = listOf(
                                        vm.event.value?.topic,
                                        vm.event.value?.content,
                                    )
                                    val translated = translateMany(strArr, currentLocale)
                                    mTranslatedHeader = translated[0]
                                    mTranslatedContent = translated[1]
                                    binding.titleLabel.text = mTranslatedHeader
                                    binding.contentLabel.text = mTranslatedContent
                                    setMShowingTranslated(true)
                                    binding.translateButton.isEnabled = true
                                    binding.translateButton.text = mShowOriginalText
                                } catch (e: Exception) {
                                    // ensureActive rethrows if the scope was cancelled, for
                                    // example when the view was destroyed, so the button is
                                    // touched only for real failures. In that case it is
                                    // re-enabled with the translate label.
                                    ensureActive()
                                    binding.translateButton.isEnabled = true
                                    binding.translateButton.text = mTranslateText
                                }
                            }
                        }
                        setMShowingTranslated(true)
                    } else {
                        // Switching back restores the event's own topic and content, using an
                        // empty string when either is null.
                        binding.titleLabel.text =
                            (vm.event.value?.topic ?: "")
                        binding.contentLabel.text =
                            (vm.event.value?.content ?: "")
                        setMShowingTranslated(false)
                        binding.translateButton.text =
                            mTranslateText
                    }
                }
            } else {
                binding.translateButton.visibility = View.GONE
            }
        }
    }

    /**
     * Reads departmentsStr before the attached check, so it needs a loaded event even when
     * detached.
     */
    private fun checkDepNames() {
        val depStr =
            vm.event.value!!.departmentsStr

        if (!mInFragment) return
        // An empty or null department string shows a warning sign plus the missing-department text
        // instead.
        if (depStr.isNullOrEmpty()) {
            val alertString = "⚠️ " + getString(R.string.personel_missing_dep)
            binding.classroomLabel.text = alertString
            return
        }

        // When the shared base data holds a non-empty department list without error, an event
        // whose department count equals the school's count shows the all-departments text. For
        // example, 3 of 3 does, while 2 of 3 shows depStr. A null department list on the event
        // never matches a count.
        val baseDataController = BaseDataFactory.getBaseDataController(requireContext())
        val hasError =
            baseDataController.departments.value == null
                    || baseDataController.departments.value!!.hasError()
                    || baseDataController.departments.value!!.data == null
                    || baseDataController.departments.value!!.data!!.isEmpty()
        if (!hasError) {
            val eventDepSize: Int? = vm.event.value!!.departments?.size
            val schoolDepSize =
                baseDataController.departments.value!!.data!!.size

            if (eventDepSize == schoolDepSize) {
                binding.classroomLabel.text = getString(R.string.tyra_all_deps)
                return
            }
        }
        binding.classroomLabel.text = depStr
    }

    /**
     * A null author means the user was deleted, and the relation label then shows "-".
     */
    private fun setAuthor() {
        if (!mInFragment) return

        if (vm.event.value!!.author != null) {
            binding.authorImage.loadImage(
                vm.event.value?.author?.thumbImage
            )
            // The event counts as edited when the string forms of its created and updated dates
            // differ in any way.
            val createdStr = vm.event.value!!.getCreatedAt(true).toString()
            val updateStr = vm.event.value!!.getUpdatedAt(true).toString()
            val isEdited = createdStr != updateStr
            // Only the updated-by text replaces missing first or last names with "?". The
            // created-by text passes them through as they are.
            val byStr = if (isEdited) {
                getString(
                    R.string.tyra_post_updated_by,
                    vm.event.value?.author?.firstName ?: "?",
                    vm.event.value?.author?.lastName ?: "?"
                )
            } else {
                getString(
                    R.string.tyra_post_created_by,
                    vm.event.value?.author?.firstName,
                    vm.event.value?.author?.lastName
                )
            }
            binding
                .authorNameLabel.text = byStr
            binding
                .autherRelationLabel.text = vm.event.value?.author?.relation ?: ""
        } else {
            binding
                .autherRelationLabel.text = "-"
            binding.authorNameLabel.text = requireActivity().getString(R.string.tyra_user_deleted)
        }
    }

    /**
     * Item 0 of the in_event menu is the calendar action and item 1 the edit action, so the menu
     * resource must keep that order.
     */
    private var mCalendarActionButton: MenuItem? = null
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
        inflater.inflate(R.menu.in_event, menu)
        mCalendarActionButton = menu.getItem(0)
        val editActionMenu = menu.getItem(1)

        // Waits until the fragment is resumed before looking up the role. Edit is made visible
        // only for staff whose role is not read-only for events.
        lifecycleScope.launchWhenResumed {
            RealmController.getCurrentUserRoleOrNull(
                requireContext(),
                vm.destType
            )?.let {
                if (it.isStaff && !it.isReadOnly(IsReadOnly.EVENT)) {
                    editActionMenu.isVisible = true
                }
            }
        }
    }

    /**
     * The result of super is returned even for items handled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_add_event_to_cal -> {
                if (vm.event.value != null) openCalendar()
            }

            R.id.action_go_edit -> {
                if (vm.event.value != null) {
                    // With no loaded event, tapping edit only shows a red snackbar while attached.
                    mGoToModule!!.OnGoToEditEvent(vm.event.value!!, vm.destType)
                } else if (mInFragment) {
                    showSnackBar(
                        createSnackData(
                            requireContext(),
                            SnackColor.Red,
                            getString(R.string.event_wait_loading_info)
                        )
                    )
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The role is fetched only for the school name used as the event location. A ParseException
     * ends the action with a red snackbar before any intent is built.
     */
    private fun openCalendar() {
        lifecycleScope.launch {
            val role = try {
                RealmController.getCurrentUserRole(requireContext(), vm.destType, null)
            } catch (e: ParseException) {
                showSnackBar(
                    createSnackData(
                        context = requireContext(),
                        snackColor = SnackColor.Red,
                        message = getString(R.string.tyra_something_went_wrong_base_less),
                    )
                )
                return@launch
            }

            // Times use the destination type's time zone. The start is the event date at 08:30,
            // and the end is the stop date at 16:30, or the same date at 16:30 when there is no
            // stop date, so a one-day event becomes 08:30 to 16:30 local time.
            val timeZone = RealmController.getTimeZone(vm.destType)
            val startDate = ZonedDateTime.ofInstant(vm.event.value?.date?.toInstant(), timeZone)
                .withHour(START_HOUR_VALUE)
                .withMinute(START_MIN_VALUE)
            val endDate = ZonedDateTime.ofInstant(
                vm.event.value?.stopDate?.toInstant()
                    ?: vm.event.value?.date?.toInstant(),
                timeZone
            ).withHour(END_HOUR_VALUE).withMinute(END_MIN_VALUE)

            try {
                // Title and description are copied from the labels, so whatever text is on screen
                // goes into the calendar, translated or not. With no app to handle the insert, a
                // red snackbar is shown while attached.
                val intent = Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDate.toInstant().toEpochMilli())
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDate.toInstant().toEpochMilli())
                    .putExtra(CalendarContract.Events.TITLE, binding.titleLabel.text.toString())
                    .putExtra(CalendarContract.Events.DESCRIPTION, binding.contentLabel.text.toString())
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, getSchoolName(requireContext(), role.school, false))
                    .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY)
                startActivity(intent)
            } catch (exception: ActivityNotFoundException) {
                if (mInFragment) {
                    showSnackBar(
                        createSnackData(
                            context = requireContext(),
                            snackColor = SnackColor.Red,
                            message = getString(R.string.events_no_calendar_available),
                        )
                    )
                }
            }
        }
    }

    /**
     * The translate labels must be read before the view is created. checkSetNoticesRead is the
     * first use of vm here, so the view model is built in onCreate from the arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(TranslationStrings(requireContext())) {
            mShowOriginalText = showOriginalText
            mTranslateText = translateText
            mTranslatingText = translatingText
        }
        checkSetNoticesRead()
    }

    /**
     * Acts only when a current user role exists. When opened from a push while NoticeController is
     * still fetching pushes, the event id is stored through setUnreadCached. In every other case
     * the notices are marked read now.
     */
    private fun checkSetNoticesRead() {
        RealmController.getCurrent(requireContext(), vm.destType, null) { userRole, _ ->
            if (userRole != null) {
                if (vm.fromPush) {
                    if (NoticeController.getDefaultController(activity)
                            .isFetchingPush()
                    ) {
                        NoticeController.getDefaultController(activity)
                            .setUnreadCached(
                                Module.EVENTS,
                                vm.event.value?.id ?: vm.eventObjId,
                            )
                    } else {
                        onCheckSetNoticesRead(userRole)
                    }
                } else {
                    onCheckSetNoticesRead(userRole)
                }
            }
        }
    }

    /**
     * Runs only when the event notice count for the role's staff flag is above zero. The unread
     * notice ids for this event, by loaded id or by object id, are marked read, and then the
     * unread event is removed from NoticeController.
     */
    private fun onCheckSetNoticesRead(userRole: UserRole) {
        if (NoticeController.getDefaultController(activity).getEventsCount(userRole.isStaff) > 0) {
            NoticeController.getDefaultController(activity).getEventsUnreadNotice(
                vm.event.value?.id ?: vm.eventObjId,
            )?.let { array ->
                setNoticeRead(array)
                NoticeController.getDefaultController(activity).removeUnreadEvent()
            }
        }
    }

    /**
     * The task's first flag is true only when the view model reports fromNotice and the fragment
     * was not opened from a push.
     */
    private fun setNoticeRead(noticeObjIds: ArrayList<String>) {
        SetNoticesReadTask(
            activity,
            vm.fromNotice && !vm.fromPush,
            false
        ).execute(noticeObjIds)
    }

    /**
     * Implemented by the host activity, as onAttach checks. Edit and report pass the loaded event
     * along with the destination type.
     */
    interface GoToModule {
        fun OnGoToEditEvent(event: Event, destType: DestType?)
        fun OnGoToEventReport(event: Event, destType: DestType?)
    }

    /**
     * Drives springs 1 and 2. Until the first rest, a value v scales the holder to v*0.5+0.5;
     * after it, to 1-v*0.5.
     */
    private inner class ParseImageSpringListener : SimpleSpringListener() {
        override fun onSpringUpdate(spring: Spring) {
            //set the scale of view
            val mAnimationValue: Float =
                if (!mFirstImageAnimationDone) {
                    spring.currentValue.toFloat() * 0.5f + 0.5f //0.5 -> 1
                } else {
                    1 - spring.currentValue.toFloat() * 0.5f //1 -> 0.5
                }
            safeBinding?.apply {
                imageHolder.scaleX = mAnimationValue
                imageHolder.scaleY = mAnimationValue
            }
        }

        override fun onSpringAtRest(spring: Spring) {
            super.onSpringAtRest(spring)
            // The first spring to come to rest, normally the scale-in on spring 1, flips the
            // mapping for all later updates.
            if (!mFirstImageAnimationDone) {
                mFirstImageAnimationDone = true
            }

            // Opening happens only after a release set mOpenDialog. A PDF event opens the PDF
            // viewer, and otherwise the image value is passed as both entries of a single
            // MediaDisplayItem to the image activity, starting at index 0.
            if (mOpenDialog) {
                if (mHasPDF) {
                    if (mInFragment) {
                        openDocumentInPdfViewer()
                    }
                } else {
                    if (mInFragment) {
                        val mediaDisplayItem =
                            MediaDisplayItem(
                                vm.event.value!!.image,
                                vm.event.value!!.image,
                                false
                            )
                        mOpenImage!!.startImageActivity(0, arrayListOf(mediaDisplayItem), true)
                    }
                }
            }
        }

        override fun onSpringEndStateChange(spring: Spring) {
            super.onSpringEndStateChange(spring)
        }
    }

    // Spring 0 scales the image holder in, springs 1 and 2 drive the image/PDF press animation
    private fun createSprings() {
        // The two listeners are shared fields, so every spring of the same kind updates the same
        // holder.
        var temp = mSpringSystem.createSpring()
        temp.addListener(eventsItemCircleSpringListener)
        mModSprings.add(temp)

        for (i in 0..1) {
            temp = mSpringSystem.createSpring()
            temp.addListener(mPImageSpringListener)
            mModSprings.add(temp)
        }
    }

    /**
     * Property initializers run at construction, so this listener exists before createSprings is
     * first called from the observer, even though it is declared below it.
     */
    private val mPImageSpringListener = ParseImageSpringListener()

    companion object {
        // Argument keys shared by the newInstance factories and the view model factory.
        private const val EVENT_ITEM = "event_item"
        private const val EVENT_FROM_PUSH = "event_from_push"
        private const val PREFS_ID = "1002"
        private const val SCHOOL_CLASSES_ID = "school_classes"
        private const val EVENT_DEST_TYPE = "event_dest_type"

        private const val EVENT_OBJ_ID = "event_obj_id"
        // The date formats use the device language with the region "SE" and are shared by all
        // instances.
        private val dateFormat =
            SimpleDateFormat("MMM dd, yyyy", Locale(Locale.getDefault().language, "SE"))
        private val weekDayFormat = SimpleDateFormat("EE", Locale(Locale.getDefault().language, "SE"))
        private val dayFormat = SimpleDateFormat("dd", Locale(Locale.getDefault().language, "SE"))

        @JvmStatic
        fun newInstance(event: Event): InEventsFragment {
            return InEventsFragment().apply {
                arguments = bundleOf(EVENT_ITEM to event)
            }
        }

        @JvmStatic
        fun newInstance(
            eventObjId: String?,
            destType: DestType?,
            fromPush: Boolean,
        ) = InEventsFragment().apply {
            arguments = bundleOf(
                EVENT_OBJ_ID to eventObjId,
                EVENT_DEST_TYPE to destType,
                EVENT_FROM_PUSH to fromPush,
            )
        }

        // Fixed times for calendar inserts: the end at 16:30 and the start at 08:30.
        private const val END_HOUR_VALUE = 16
        private const val END_MIN_VALUE = 30
        private const val START_HOUR_VALUE = 8
        private const val START_MIN_VALUE = 30
    }
}
