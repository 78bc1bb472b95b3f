/*
 * Hosts the screen for creating or editing a document built from cards (text, images, PDFs,
 * curriculums and relations), with the card list and header settings coming from
 * SkaAddEditDocumentViewModel. User actions either open a picker or dialog, or are passed to the
 * host activity through SkaAddEditDocumentListener. Results come back into public methods such as
 * updateCards, addImagesCard and updateCurriculumsCard, which change the view model's card list.
 * Observers then redraw the adapter, the empty view, the progress wheel and the save dialog.
 * Picked images are decoded one at a time through Picasso and the shared target, using fields that
 * hold the state of the current loading chain.
 */
package ska.screens.ska_add_edit_document

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app_controller.AppController
import com.parse.ParseObject
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import custom.adapter.dragswipetouchhelper.DragSwipeItemTouchHelperAdapter
import custom.adapter.dragswipetouchhelper.addDragSwipeItemTouchHelper
import custom.viewbinding.ViewBindingFragment
import dialogs.AreYouSureSkaDialog
import dialogs.UpdateDialog
import documentation.MediaDisplayItem
import documentation.curriculums.model.WhereFrom
import documentation.upload.PickDynamicMultipleVisualMedia
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import model.Curriculum
import model.SkaCardsModel
import model.SkaFileModel
import object_version.ObjectVersionUtil
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentSkaAddEditDocumentBinding
import ska.model.OnSkaCardClickedListener
import ska.model.SkaAddCardDialog
import ska.model.SkaAddEditDocumentListener
import ska.model.SkaCardsType
import ska.model.SkaDocumentInterface
import ska.model.SkaDocumentWrapper
import ska.model.SkaSaveType
import ska.model.SkaTitleType
import ska.model.SkaType
import ska.model.SkaUnsavedChangesDialog
import ska.model.getSkaIcon
import ska.model.getSkaTint
import ska.model.getSkaTransSelectorColor
import ska.model.getVisibilityWhoString
import timber.log.Timber
import util.SnackColor
import util.adjustPan
import util.addPdfToCard
import util.downScale
import util.findPdf
import util.getPictureDimensions
import util.getViewModel
import util.hideKeyboard
import util.initEmptyResultView
import util.setHideKeyboardOnTouchAndClearFocus
import util.setUpSnackBar

class SkaAddEditDocumentFragment : ViewBindingFragment<FragmentSkaAddEditDocumentBinding>(), OnSkaCardClickedListener {

    /**
     * Created in initRecyclerView, so it is usable only after onViewCreated; its mShowOptions flag
     * is the single source of the edit-cards mode.
     */
    private lateinit var mAdapter: SkaAddEditDocumentAdapter

    /**
     * Set in onAttach and cleared in onDetach, so every call goes through ?. and does nothing
     * while detached.
     */
    var mSkaAddEditDocumentListener: SkaAddEditDocumentListener? = null
    lateinit var mViewModel: SkaAddEditDocumentViewModel
    private lateinit var mSkaType: SkaType

    private lateinit var mMenu: Menu

    private var mLoadingDialog: UpdateDialog? = null

    /**
     * True until the empty-result view has been set up once; later empty states only toggle its
     * visibility.
     */
    private var mInit = true
    /**
     * Non-null while the picker is open for an existing images card: the picker result then
     * updates that card, and getRemainingImages counts against its images.
     */
    private var skaModelImageEdit: SkaCardsModel? = null
    /**
     * The PDF card that the next PDF picker result in onActivityResult is added to.
     */
    private var tempCard: SkaCardsModel? = null

    /**
     * Ensures getEditTextAppearance runs only on the first setSaveSettings call.
     */
    private var mHeaderPropertiesSet = false

    /**
     * State of the current image-loading chain, shared between loadAndResizeImages and target;
     * only one chain can be in progress at a time.
     */
    private lateinit var mSelectedImages: List<Uri>
    private var mSelectionCount = 0
    private lateinit var mSelectedCardsModel: SkaCardsModel
    private lateinit var mSelectedDone: (SkaCardsModel) -> Unit

    /**
     * The picker caps the selection with getRemainingImages; a new card also takes at most that
     * many. The edit reference is cleared on every result, including a cancelled empty one.
     */
    val pickImageMedia = registerForActivityResult(PickDynamicMultipleVisualMedia { getRemainingImages() }) {
        if (it.isNotEmpty()) {
            if (skaModelImageEdit == null) {
                addImagesCard(it.take(getRemainingImages()))
            } else {
                updateImagesCard(it, skaModelImageEdit!!)
            }
        }
        skaModelImageEdit = null
    }

    /**
     * Kept in a field because Picasso holds targets only weakly, and a local object could be
     * collected before its callback fires. Each callback continues the chain at mSelectionCount +
     * 1.
     */
    val target: Target = object : Target {
        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
            val stream = ByteArrayOutputStream()
            // The JPEG bytes are stored on the card together with the decoded size and the source
            // Uri.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)

            val bs = stream.toByteArray()

            val model = SkaFileModel(
                    null,
                    bs,
                    null,
                    bitmap.width,
                    bitmap.height,
                    "file://" + mSelectedImages[mSelectionCount].path,
                    uri = mSelectedImages[mSelectionCount]
            )

            // Creates the image list on first use, so cards built without images can take their
            // first one.
            mSelectedCardsModel.images = mSelectedCardsModel.images ?: ArrayList()
            mSelectedCardsModel.images!!.add(model)

            loadAndResizeImages(mSelectedCardsModel, mSelectedImages, mSelectionCount + 1, mSelectedDone)
        }

        override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
            // A failed image is skipped and the chain goes on with the next one, so one bad file
            // does not stop the others.
            loadAndResizeImages(mSelectedCardsModel, mSelectedImages, mSelectionCount + 1, mSelectedDone)
            mViewModel.snackBar.showSnack(SnackColor.Red, R.string.upload_image_could_not_load)
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable) {
        }
    }

    /**
     * Up to 6 images per card; for example, editing a card with 4 images leaves 2, and with no
     * card being edited the result is 6.
     */
    private fun getRemainingImages(): Int {
        return 6 - (skaModelImageEdit?.images ?: listOf()).size
    }

    companion object {
        const val SKA_ADD_EDIT_DOCUMENT_STRING = "ska/ska_add_edit_document"

        fun newInstance(skaDocument: SkaDocumentInterface?, skaType: SkaType): SkaAddEditDocumentFragment {
            val bundle = Bundle()
            bundle.putParcelable("skaDocument", skaDocument)
            bundle.putSerializable("skaType", skaType)
            val myFragment = SkaAddEditDocumentFragment()
            myFragment.arguments = bundle
            return myFragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host activity must implement SkaAddEditDocumentListener; otherwise attaching fails
        // with a ClassCastException naming the context.
        mSkaAddEditDocumentListener = try {
            context as SkaAddEditDocumentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement SkaAddEditDocumentListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        mSkaAddEditDocumentListener = null
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSkaAddEditDocumentBinding {
        return FragmentSkaAddEditDocumentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = arguments
        // The document is optional (null when creating a new one), but skaType must be present or
        // the non-null cast throws.
        val skaDocument = arguments?.getParcelable("skaDocument") as? SkaDocumentInterface
        mSkaType = arguments?.getSerializable("skaType") as SkaType

        val context = requireContext()
        mViewModel = getViewModel(SkaAddEditDocumentViewModel::class.java, SkaAddEditDocumentViewModelFactory(context, skaDocument, mSkaType))

        binding.skaAddEditSettingsLay.setBackgroundResource(mSkaType.getSkaTransSelectorColor())
        binding.skaAddEditSettingsLayIcon.setImageResource(mSkaType.getSkaIcon())

        initRecyclerView()
        initObservers()
        initListeners()

        // With no document or no cards, the empty view is shown and the list is hidden straight
        // away, before the card observer fires.
        if (skaDocument?.cards.isNullOrEmpty()) {
            mViewModel.showNoData.value = true
            binding.skaAddEditRecyclerView.isVisible = false
        }

        setHasOptionsMenu(true)

        setHideKeyboardOnTouchAndClearFocus(binding.root)

        adjustPan()
    }

    /**
     * Fills the header with the document name and visibility text; it runs on each non-null
     * saveSettings value.
     */
    fun setSaveSettings() {
        val isTablet = requireContext().resources.getBoolean(R.bool.isTablet)
        // On phones the header group is hidden, and getEditTextAppearance uses larger text.
        if (!isTablet) {
            binding.skaAddEditHeaderGroup.visibility = View.GONE
        }

        if (!mHeaderPropertiesSet) {
            getEditTextAppearance()
        }

        val visibility = mViewModel.wrapper.visibility
        binding.skaAddEditName.text = mViewModel.wrapper.name
        // The count shown is the number of draft-shared users if that list exists, otherwise the
        // number of tagged kids, otherwise null.
        binding.skaAddEditVisibilityWho.text = visibility.getVisibilityWhoString(
                requireContext(),
                mViewModel.wrapper.draftSharedUsers?.size ?: mViewModel.wrapper.taggedKids?.size
        )

        try {
            binding.skaAddEditSettingsLay.invalidate()
            binding.skaAddEditSettingsLay.requestLayout()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        mHeaderPropertiesSet = true
    }

    private fun initRecyclerView() {
        mAdapter = SkaAddEditDocumentAdapter(false, this)
        binding.skaAddEditRecyclerView.adapter = mAdapter
        binding.skaAddEditRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // Attaches drag and swipe handling; the adapter must implement
        // DragSwipeItemTouchHelperAdapter for this cast to succeed.
        binding.skaAddEditRecyclerView.addDragSwipeItemTouchHelper(mAdapter as DragSwipeItemTouchHelperAdapter<RecyclerView.ViewHolder>, 0, 0)
    }

    private fun initObservers() {
        mViewModel.saveSettings.observe(this) { if (it != null) setSaveSettings() }
        mViewModel.mSkaCards.observe(this) {
            if (it != null) {

                // The empty flag is only updated at sizes 0 and 1, which is where the list moves
                // into or out of being empty.
                if (it.size <= 1) {
                    mViewModel.showNoData.value = it.isEmpty()
                }

                // The menu may not exist yet when the first card list arrives, so the edit item is
                // only updated once onCreateOptionsMenu has run.
                if (::mMenu.isInitialized) {
                    mMenu.findItem(R.id.action_edit_cards)?.isVisible = it.isNotEmpty()
                }

                mAdapter.data = it

                lifecycleScope.launch(Dispatchers.Main) {
                    // Loading ends 750 ms late when a text card is present and immediately
                    // otherwise.
                    delay(if (mViewModel.hasTextCard) 750L else 0)
                    mViewModel.loading.loading(false)
                }
            }
        }
        mViewModel.loading.observe(this) {
            if (it != null) {
                // Invisible rather than gone, so the list keeps its layout under the progress
                // wheel.
                binding.skaAddEditProgWheel.isVisible = it.loading
                binding.skaAddEditRecyclerView.isInvisible = it.loading

                // A saving state opens a blocking dialog; any non-saving state closes it if it is
                // showing.
                if (it.saving) {
                    showSaveDialog()
                } else {
                    if (mLoadingDialog != null && mLoadingDialog!!.isVisible) {
                        mLoadingDialog!!.dismiss()
                    }
                }
            }
        }
        mViewModel.showNoData.observe(this) {
            if (it != null) {

                if (it && mInit) {
                    binding.skaAddEditEmpty.initEmptyResultView(
                            ContextCompat.getDrawable(requireContext(), R.drawable.ic_file_solid),
                            ContextCompat.getColor(requireContext(), mSkaType.getSkaTint()),
                            0.45f
                    )

                    mInit = false
                }

                binding.skaAddEditEmpty.isVisible = it
            }
        }
        // When the view model reports the document as finished, the save dialog is closed and the
        // pair is passed to the host.
        mViewModel.doneWithDocument.observe(this) {
            it?.let {
                if (mLoadingDialog != null && mLoadingDialog!!.isVisible) {
                    mLoadingDialog!!.dismiss()
                }
                mSkaAddEditDocumentListener?.doneAddEditDocument(it.first, it.second)
            }
        }

        ObjectVersionUtil.setUpDialog(mViewModel.objectVersioning, this)
        setUpSnackBar(mViewModel.snackBar)
    }

    private fun initListeners() {
        binding.skaAddEditAddButton.setOnClickListener {
            SkaAddCardDialog.newInstance().setPositiveActionListener {
                // The chosen card type decides the action: text, PDF and curriculum cards go to
                // the host, images open the picker here, and every other type opens the relations
                // screen.
                when (it) {
                    SkaCardsType.Text -> mSkaAddEditDocumentListener?.addEditTextCard()
                    SkaCardsType.Images -> {
                        AppController.stopRunningIfMultiUser()
                        // The picker is launched with false first; if that launch throws, it is
                        // retried once with true.
                        try {
                            pickImageMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly) to false)
                        } catch (_: Exception) {
                            pickImageMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly) to true)
                        }
                    }
                    SkaCardsType.Pdfs -> mSkaAddEditDocumentListener?.goToAddEditPdfCard()
                    SkaCardsType.Curriculums -> mSkaAddEditDocumentListener?.goToAddEditSkaCurriculumsCard(WhereFrom.SKA)
                    else -> {
                        // A new relations card gets a container number one higher than
                        // getContainerInt returns, or 1 when it returns null; for example, 3
                        // becomes 4.
                        mSkaAddEditDocumentListener?.goToAddEditRelationsFragment(
                                mViewModel.wrapper.skaType,
                                mViewModel.wrapper.parent,
                                null,
                                false,
                                (mViewModel.mSkaCards.getContainerInt() ?: 0) + 1
                        )
                    }
                }
            }.show(parentFragmentManager, "ska_add_card_dialog")
        }

        binding.skaAddEditSettingsLay.setOnClickListener {
            mSkaAddEditDocumentListener?.goToSaveSettings(mViewModel.wrapper)
            // Opening the settings also leaves edit-cards mode if it is active.
            if (mAdapter.mShowOptions) {
                showOptions(false)
            }
        }
    }

    override fun onSkaTextCardClicked(skaCardsModel: SkaCardsModel) {
        mSkaAddEditDocumentListener?.addEditTextCard(skaCardsModel)
    }

    // images

    override fun onSkaImagesCardAddClicked(skaCardsModel: SkaCardsModel) {

        // A card already holding 6 images cannot take more; otherwise the card is remembered so
        // the picker result is merged into it.
        if (skaCardsModel.images?.size == 6) {
            mViewModel.snackBar.showSnack(SnackColor.Red, R.string.tyra_max_count_images_chosen)
        } else {
            skaModelImageEdit = skaCardsModel
            AppController.stopRunningIfMultiUser()
            try {
                pickImageMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly) to false)
            } catch (_: Exception) {
                pickImageMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly) to true)
            }
        }
    }

    override fun onSkaImagesCardImageClicked(skaCardsModel: SkaCardsModel, image: SkaFileModel, images: ArrayList<MediaDisplayItem>, position: Int) {
        mSkaAddEditDocumentListener?.editImage(skaCardsModel, image)
    }

    // pdfs

    override fun onSkaPdfCardAddClicked(skaCardsModel: SkaCardsModel) {

        // Stored before the limit check, so onActivityResult knows which card a picked PDF belongs
        // to.
        tempCard = skaCardsModel

        // A missing PDF list counts as empty, so up to 6 PDFs are allowed per card.
        if ((skaCardsModel.pdfs ?: ArrayList()).size < 6) {
            findPdf()
        } else {
            mViewModel.snackBar.showSnack(SnackColor.Yellow, "\u26d4\ufe0f " + getString(R.string.tyra_max_count_pdf_chosen))
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result with request code 345 is handled; other results only reach the
        // superclass.
        if (requestCode == 345 && resultCode == Activity.RESULT_OK) {
            data?.data.addPdfToCard(context) { bs: ByteArray?, url: String?, err: String? ->
                if (bs != null && err == null && tempCard != null) {
                    tempCard?.pdfs?.add(SkaFileModel(null, bs, url))
                    updateCards(SkaSaveType.Edit, tempCard!!)
                } else {
                    mViewModel.snackBar.showSnack(SnackColor.Red, err
                            ?: getString(R.string.something_went_wrong_try_again))
                }
            }
        }
    }

    override fun onSkaPdfCardEditClicked(skaCardsModel: SkaCardsModel) {
        mSkaAddEditDocumentListener?.goToAddEditPdfCard(skaCardsModel = skaCardsModel, openSelector = false)
    }

    override fun onSkaPdfCardPdfClicked(skaCardsModel: SkaCardsModel, pdf: SkaFileModel) {
        mSkaAddEditDocumentListener?.goToPdf(pdf)
    }

    // curriculums

    override fun onSkaCurriculumsCardClicked(skaCardsModel: SkaCardsModel) {
        mSkaAddEditDocumentListener?.goToAddEditSkaCurriculumsCard(WhereFrom.SKA, skaCardsModel)
    }

    // all

    override fun onSkaAllRelationsCardClicked(skaCardsModel: SkaCardsModel) {
        mSkaAddEditDocumentListener?.goToAddEditRelationsFragment(
                mViewModel.wrapper.skaType,
                mViewModel.wrapper.parent,
                skaCardsModel,
                false,
                skaCardsModel.relationContainer
        )
    }

    override fun onPublishSettingsClicked(wrapper: SkaDocumentWrapper) {
        mSkaAddEditDocumentListener?.goToSaveSettings(wrapper)
    }

    override fun onSkaCardDelete(skaCardsModel: SkaCardsModel, headerName: String?) {
        // Deletion waits for confirmation; the dialog title is the header name in upper case, or
        // an empty string when there is none.
        AreYouSureSkaDialog.newInstance(SkaTitleType.Card, headerName?.uppercase() ?: "")
                .setActionListener {
                    mViewModel.mSkaCards.removeCard(skaCardsModel)
                }
                .show(parentFragmentManager, "are_you_sure_ska_dialog")
    }

    // menu

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Cleared before inflating, so repeated calls do not add the menu items twice.
        menu.clear()
        inflater.inflate(R.menu.ska_add_edit_menu, menu)
        mMenu = menu

        // With no cards there is nothing to edit, so the edit item starts hidden.
        if (mViewModel.mSkaCards.value == null || mViewModel.mSkaCards.value!!.isEmpty()) {
            mMenu.findItem(R.id.action_edit_cards)?.isVisible = false
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        hideKeyboard()

        val itemId = item.itemId

        when (itemId) {
            // Save is ignored while a save is already running, so repeated taps cannot start
            // parallel saves.
            R.id.action_save -> if (!mViewModel.loading.isSaving()) {
                mViewModel.saveDocument(requireContext())
            }
            R.id.action_edit_cards -> {
                showOptions(!mAdapter.mShowOptions)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Edit mode hides the options group and the save item and turns the edit icon into a done
     * icon; mMenu must already be created.
     */
    override fun showOptions(showOptions: Boolean) {
        binding.showOptionsGroup.isVisible = !showOptions

        mMenu.findItem(R.id.action_edit_cards)?.setIcon(if (showOptions) R.drawable.ic_done_white else R.drawable.ic_file_edit_solid)
        mMenu.findItem(R.id.action_save)?.isVisible = !showOptions
        mAdapter.mShowOptions = showOptions
        // Each row's look depends on mShowOptions, so every item is redrawn.
        mAdapter.notifyDataSetChanged()
    }

    // crud (delete, edit, add)

    fun updateCards(skaSaveType: SkaSaveType, skaCard: SkaCardsModel, archived: List<ParseObject>? = null) {

        // Archived objects are added before the card change, so they are in the list when the
        // change is applied.
        if (archived != null) {
            mViewModel.mSkaCards.archived.addAll(archived)
        }

        when (skaSaveType) {
            SkaSaveType.Add -> mViewModel.mSkaCards.addCard(skaCard)
            // An edit has already changed the card in place, so updateCard takes no argument; save
            // types not listed here change nothing.
            SkaSaveType.Edit -> mViewModel.mSkaCards.updateCard()
            SkaSaveType.Delete -> mViewModel.mSkaCards.removeCard(skaCard)
            else -> {}
        }
    }

    /**
     * A new images card is added only after all its images have been loaded.
     */
    fun addImagesCard(images: List<Uri>) {
        loadAndResizeImages(SkaCardsModel(null, SkaCardsType.Images.value), images) {
            mViewModel.mSkaCards.addCard(it)
        }
    }

    fun updateImagesCard(images: List<Uri>, skaCardsModel: SkaCardsModel) {
        loadAndResizeImages(skaCardsModel, images) {
            mViewModel.mSkaCards.updateCard()
        }
    }

    fun addCurriculumsCard(curriculums: ArrayList<Curriculum>) {
        mViewModel.mSkaCards.addCard(SkaCardsModel(null, SkaCardsType.Curriculums.value, curriculums = curriculums))
    }

    fun updateCurriculumsCard(curriculums: ArrayList<Curriculum>, skaCardsModel: SkaCardsModel) {
        skaCardsModel.curriculums = curriculums
        // Removing the last curriculum removes the whole card instead of keeping an empty one.
        if (curriculums.isEmpty()) {
            mViewModel.mSkaCards.removeCard(skaCardsModel)
        } else {
            mViewModel.mSkaCards.updateCard()
        }
    }

    fun removeImage(skaFileModel: SkaFileModel, skaCardsModel: SkaCardsModel) {
        mViewModel.mSkaCards.removeImage(skaFileModel, skaCardsModel)
    }

    // Loads the images one by one through the target, then hands the card to done
    fun loadAndResizeImages(skaCardsModel: SkaCardsModel, images: List<Uri>, count: Int = 0, done: ((SkaCardsModel) -> Unit)) {
        try {
            // These fields must be set before Picasso is called, because target reads them to know
            // which card, list and position it is handling.
            mSelectedCardsModel = skaCardsModel
            mSelectedImages = images
            mSelectionCount = count
            mSelectedDone = done

            // While the position is inside the list, one image is loaded; once it is past the end,
            // the state is reset and done gets the card. An empty list calls done at once.
            if (count <= images.size - 1) {
                val pictureDimensions = getPictureDimensions(requireContext(), images[count])
                // The stored size is divided by the sample factor from downScale; for example, a
                // 4000×3000 image with a factor of 4 is resized to 1000×750, and the third value
                // is the rotation in degrees.
                val inSampleSize = downScale(pictureDimensions[0], pictureDimensions[1])

                val width = pictureDimensions[0] / inSampleSize
                val height = pictureDimensions[1] / inSampleSize
                val degree = pictureDimensions[2]

                if (width > 0 && height > 0) {
                    Picasso.get()
                            .load(images[count])
                            .placeholder(R.drawable.temp_placeholder)
                            .resize(width, height)
                            .rotate(degree.toFloat())
                            .into(target)
                } else {
                    // An image with an unreadable size is skipped in the same way as a failed
                    // load.
                    loadAndResizeImages(skaCardsModel, images, count + 1, done)
                    mViewModel.snackBar.showSnack(SnackColor.Red, R.string.upload_image_could_not_be_read)
                }
            } else {
                mSelectionCount = 0
                mSelectedImages = listOf()
                done(skaCardsModel)
            }
        } catch (e: IllegalStateException) {
            // requireContext throws IllegalStateException when the fragment is detached; the chain
            // is then logged and stops without calling done.
            Timber.e(e)
        }
    }

    fun hasChanges() = mViewModel.documentHasChanges()

    fun isShowingOptions() = mAdapter.mShowOptions

    /**
     * Only on phones does this switch both header texts to the larger size and normal style, and
     * the visibility line to the header blue colour.
     */
    private fun getEditTextAppearance() {
        try {
            binding.skaAddEditName.isAllCaps = false
            binding.skaAddEditVisibilityWho.isAllCaps = false
            val isTablet = requireContext().resources.getBoolean(R.bool.isTablet)
            if (!isTablet) {
                binding.skaAddEditName.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.ska_add_edit_header_title_text_larger_text_size))
                binding.skaAddEditVisibilityWho.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.ska_add_edit_header_sub_title_text_larger_text_size))
                binding.skaAddEditName.setTypeface(binding.skaAddEditName.typeface, Typeface.NORMAL)
                binding.skaAddEditVisibilityWho.setTypeface(binding.skaAddEditName.typeface, Typeface.NORMAL)

                binding.skaAddEditVisibilityWho.setTextColor(ContextCompat.getColor(requireContext(), R.color.ska_main_header_blue))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val USER_PROGRESS_SAVING_DIALOG = "user.saving.dialog"

    private fun showSaveDialog() {
        // Not cancelable, so the user cannot dismiss it while saving; the reference is kept so the
        // loading and done observers can close it.
        mLoadingDialog = UpdateDialog.newInstance(getString(R.string.tyra_saving), "")
        mLoadingDialog?.isCancelable = false
        mLoadingDialog?.show(parentFragmentManager.beginTransaction(), USER_PROGRESS_SAVING_DIALOG)
    }

    /**
     * Asks about unsaved changes: the positive choice saves the document, and the negative choice
     * leaves through the host without saving.
     */
    fun setupBackDialog() {
        SkaUnsavedChangesDialog.newInstance(R.drawable.ic_file_exclamation_solid)
                .setPositiveActionListener {
                    mViewModel.saveDocument(requireContext())
                }
                .setNegativeActionListener {
                    mSkaAddEditDocumentListener?.goBackFromSkaAddEditDocument()
                }
                .show(parentFragmentManager, "ska_unsaved_changes_dialog")
    }
}
