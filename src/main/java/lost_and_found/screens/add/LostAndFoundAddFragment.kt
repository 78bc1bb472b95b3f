package lost_and_found.screens.add

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation

import custom.viewbinding.ViewBindingFragment

import dialogs.UpdateDialog

import interfaces.ToolBarVisibilityListener

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import live_data.LoadingItem

import lost_and_found.dialog.LostAndFoundBottomSheetDialog
import lost_and_found.dialog.LostAndFoundCheckDialog
import lost_and_found.models.EnumLostAndFoundMode
import lost_and_found.models.LnFTag
import lost_and_found.recycler.LostAndFoundDepAdapter
import lost_and_found.recycler.LostAndFoundTagAdapter

import model.DepartmentSubClass
import model.LostAndFoundSubClass

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentLostAndFoundAddEditBinding

import timber.log.Timber

import util.getRotationForExifOrientation
import util.getViewModel
import util.hideKeyboard
import util.setUpSnackBar

/**
 * A fragment which used to save a new lost and found item or edit an existing item
 * In order to save a new item the user needs to choose text for the item and an optional where this item is,
 * an optional tag if the user want to categorise the item,
 * an optional photo*/
class LostAndFoundAddFragment : ViewBindingFragment<FragmentLostAndFoundAddEditBinding>() {

    private var goToModule: GoToModule? = null
    private var toolbarVisibility: ToolBarVisibilityListener? = null

    private lateinit var actionBar: ActionBar

    private lateinit var lostAndFoundAddViewModel: LostAndFoundAddViewModel
    private lateinit var depAdapter: LostAndFoundDepAdapter
    private lateinit var tagAdapter: LostAndFoundTagAdapter

    var editItem: LostAndFoundSubClass? = null
    var mode: EnumLostAndFoundMode? = null

    private var addingDialogShown = false
    private var updatingDialogShown = false

    /** Show "Adding" AlertDialog progressbar */
    private val addingDialog: UpdateDialog by lazy {
        UpdateDialog.newInstance(getString(R.string.tyra_adding_base), "").apply {
            isCancelable = false
        }
    }
    /** Show "Updating" AlertDialog progressbar */
    private val updatingDialog: UpdateDialog by lazy {
        UpdateDialog.newInstance(getString(R.string.tyra_dialog_updating), "").apply {
            isCancelable = false
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host activity must implement both GoToModule and ToolBarVisibilityListener,
            // otherwise attaching throws ClassCastException.
            this.goToModule = context as LostAndFoundAddFragment.GoToModule?
            this.toolbarVisibility = context as ToolBarVisibilityListener?
        } catch (e: ClassCastException) {
            throw ClassCastException(
                context.toString() + " must implement LostAndFoundAddFragment.GoToModule"
            )
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLostAndFoundAddEditBinding {
        return FragmentLostAndFoundAddEditBinding.inflate(inflater, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        // This relies on setupActionBar having run in onViewCreated. It resets the shared action
        // bar to no shadow for the next screen.
        actionBar.elevation = ZERO_ELEVATION
        goToModule = null
        toolbarVisibility = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = requireContext()
        val factory = LostAndFoundAddViewModelFactory(context)
        lostAndFoundAddViewModel = getViewModel(LostAndFoundAddViewModel::class.java, factory)
        // toolbarVisibility is already set, because onAttach runs before onCreate.
        toolbarVisibility?.setVisibility(true)
        val bundle = arguments
        if (bundle != null) {
            editItem = bundle.getParcelable(EDIT_ITEM)
            // newInstance always puts a mode, so mode is non-null when the fragment is created
            // through it. editItem is null for a new item.
            mode = bundle.getParcelable(MODE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpSnackBar(lostAndFoundAddViewModel.snackBar)
        binding.cameraImageView.setOnClickListener {
            val ft = parentFragmentManager
            // The bottom sheet is told whether any photo is present, either a newly taken bitmap
            // or the existing image URL.
            val bottomSheetDialog: LostAndFoundBottomSheetDialog = LostAndFoundBottomSheetDialog.newInstance(
                    lostAndFoundAddViewModel.images.isNotEmpty() || lostAndFoundAddViewModel.imagesUrl.isNotEmpty()
                )
            // Dialog results are delivered back to this fragment. The request code is not checked.
            bottomSheetDialog.setTargetFragment(this, TARGET_FRAGMENT_REQUEST_CODE_NOT_USING)
            bottomSheetDialog.show(ft, "")
        }
        setupActionBar()
        setUpTitleListener()
        // The adapters must exist before observers() runs, because the chosenTag and chosenDep
        // observers call notifyDataSetChanged on them.
        initRecyclerViews()
        errorObservers()
        observers()
        // In edit mode this sets chosenTag and chosenDep, so it runs after observers() and
        // initRecyclerViews().
        setEditData()
        subscribeUI()
        //show menu (save)
        setHasOptionsMenu(true)
    }

    private fun setUpTitleListener() {
        //listener to see the text counter
        binding.lostAndFoundAddTitle.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus)
                scrollToShowCounter(view)
        }
        binding.lostAndFoundAddTitle.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == KeyEvent.KEYCODE_ENTER) {
                v.clearFocus()
                hideKeyboard()
            }
            false
        }
    }

    /** Scroll the layout up to show the counter.
     * This function waits a small time in order to let the keyboard come up.
     * @param sublabelView the [View] to bring the counterTextView to*/
    private fun scrollToShowCounter(sublabelView: View) {
        lifecycleScope.launch(Dispatchers.Main) {
            // this delay is to wait until the keyboard popup, in order to find the y position correctly in the next step
            delay(240)
            // first: find the y position of the layout that contain the label+title inside
            val locationDep = IntArray(2)
            binding.lostAndFoundAddDepLayout.getLocationInWindow(locationDep)
            val container1Y = locationDep[1]
            // second: find the y position of the bottom of the sublabel (title) view
            val location = IntArray(2)
            sublabelView.getLocationInWindow(location)
            val container2Y = location[1] + sublabelView.height
            // last: scroll by the distance between the two positions
            val top = container1Y - container2Y
            binding.lostAndFoundAddScroll.smoothScrollBy(0, top)
        }
    }

    private fun setupActionBar() {
        val activity = activity as AppCompatActivity
        val supportActionBar = activity.supportActionBar
        if (supportActionBar != null) {
            actionBar = supportActionBar
        }
        // This requires the activity to have a support action bar. Without one, actionBar stays
        // uninitialized and this line throws.
        actionBar.elevation = DEFAULT_ACTION_BAR_ELEVATION
    }

    private fun initRecyclerViews() {
        //department (where) recyclerView
        val context = requireContext()
        depAdapter = LostAndFoundDepAdapter(context, lostAndFoundAddViewModel)
        with(binding.lostAndFoundAddDepRecyclerView) {
            layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            //bind adapter
            adapter = depAdapter
        }
        //tag recyclerView
        tagAdapter = LostAndFoundTagAdapter(requireContext(), lostAndFoundAddViewModel)
        with(binding.lostAndFoundAddTagRecyclerView) {
            layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            //bind adapter
            adapter = tagAdapter
        }
    }

    private fun errorObservers() {
        lostAndFoundAddViewModel.depError.observe(viewLifecycleOwner) {
            val layout = binding.lostAndFoundAddDepSubLabel
            if (it != null) {
                layout.error = it
                // Focus moves to the sublabel so the user is taken to the field with the error.
                layout.requestFocus()
            } else {
                layout.error = null
            }
        }
        lostAndFoundAddViewModel.titleError.observe(viewLifecycleOwner, Observer<Any?> {
            // A null value leaves any previously shown title error in place.
            if (it != null) {
                val layout = binding.lostAndFoundAddTitle
                layout.error = it as String?
            }
        })
        lostAndFoundAddViewModel.tagError.observe(viewLifecycleOwner) {
            val layout = binding.lostAndFoundAddTagSubLabel
            if (it != null) {
                layout.error = it
                layout.requestFocus()
            } else {
                layout.error = null
            }
        }
    }

    private fun observers() {
        // The dialogs are shown only if not already shown and dismissed only if shown, so repeated
        // emissions do not show one twice. While fragmentManager is null, the loading state is
        // ignored.
        lostAndFoundAddViewModel.loading.observe(viewLifecycleOwner, Observer<Any?> {
            if (it != null){
                val data = it as LoadingItem?
                val fragmentManager = fragmentManager
                if (fragmentManager != null) {
                    val saving = data?.saving
                    // A null LoadingItem or a null saving flag leaves the dialog as it is.
                    if (saving == true && !addingDialogShown) {
                        addingDialogShown = true
                        addingDialog.show(fragmentManager, "")
                    } else if (saving == false && addingDialogShown) {
                        addingDialogShown = false
                        addingDialog.dismiss()
                    }
                    val updating = data?.updating
                    if (updating == true && !updatingDialogShown) {
                        updatingDialogShown = true
                        updatingDialog.show(fragmentManager, "")
                    } else if (updating == false && updatingDialogShown) {
                        updatingDialogShown = false
                        updatingDialog.dismiss()
                    }
                }
            }
        })
        //save item to database observer
        lostAndFoundAddViewModel.saveItemEvent.observe(viewLifecycleOwner, Observer<Any?> {
            if (it != null){
                val lostAndFoundSubClass = it as LostAndFoundSubClass?

                goToModule?.goBackAfterUploadKotlin(lostAndFoundSubClass, mode)
            }
        })
        lostAndFoundAddViewModel.chosenTagText.observe(viewLifecycleOwner, Observer<Any?> {
            if (it != null){
                val t = it as String?
                //put text in the tag label
                binding.lostAndFoundAddTagSubLabel.setText(t)
            }
        })
        //notify the adapter if the tag selected
        lostAndFoundAddViewModel.chosenTag.observe(viewLifecycleOwner, Observer<Any?> {
            if (it != null){
                val lnFTag = it as LnFTag?
                //update the adapter
                tagAdapter.notifyDataSetChanged()
            }
        })
        //set the where text on label
        lostAndFoundAddViewModel.chosenDepText.observe(viewLifecycleOwner, Observer<Any?> {
            if (it != null){
                val t = it as String?
                binding.lostAndFoundAddDepSubLabel.text = t
            }
        })
        //notify that where selected
        lostAndFoundAddViewModel.chosenDep.observe(viewLifecycleOwner, Observer<Any?> {
            if (it != null){
                val departmentSubClass = it as DepartmentSubClass?
                //update the adapter
                depAdapter.notifyDataSetChanged()
            }
        })
    }

    /**In edit mode this function puts the item's data into the views, then sets up the where and tag lists*/
    private fun setEditData() {
        binding.apply {
            // title
            if (mode == EnumLostAndFoundMode.EDIT) {
                lostAndFoundAddTitle.setText(editItem?.content)
                //put tag in the viewModel
                lostAndFoundAddViewModel.chosenTag.value = editItem?.tag
                //put where dep
                editItem?.itemWhere?.let { itemWhere ->
                    lostAndFoundAddViewModel.chosenDep.value = itemWhere
                }
                editItem?.image?.let { image ->
                    lostAndFoundAddViewModel.imagesUrl.add(0, image)
                    setImageUrlEditNoData(cameraImageView, image)
                }
            }
            //item where: click on the layout
            showHideDepAndTag(
                lostAndFoundAddDepLayout,
                lostAndFoundAddDepRecyclerView,
                lostAndFoundAddDepArrow,
                lostAndFoundAddDepArrowBg,
                lostAndFoundAddDepSubLabel,
                true
            )
            //tag: click on the layout
            showHideDepAndTag(
                lostAndFoundAddTagLayout,
                lostAndFoundAddTagRecyclerView,
                lostAndFoundAddTagArrow,
                lostAndFoundAddTagArrowBg,
                lostAndFoundAddTagSubLabel,
                true
            )
            //item where: click on the arrow
            showHideDepAndTag(
                lostAndFoundDepsArrowCLay,
                lostAndFoundAddDepRecyclerView,
                lostAndFoundAddDepArrow,
                lostAndFoundAddDepArrowBg,
                lostAndFoundAddDepSubLabel,
                false
            )
            //tag: click on the arrow
            showHideDepAndTag(
                lostAndFoundTagsArrowCLay,
                lostAndFoundAddTagRecyclerView,
                lostAndFoundAddTagArrow,
                lostAndFoundAddTagArrowBg,
                lostAndFoundAddTagSubLabel,
                false
            )
        }
    }

    /** Play animation when the user clicked on show or hide where or tag
     * @param linkView constraint layout which linked to this click
     * @param rotateView image that tern up or down
     * @param subLabel TextView beneath the EditText that show the chosen tag text*/
    @SuppressLint("ClickableViewAccessibility")
    private fun showHideDepAndTag(
        linkView: ConstraintLayout,
        recyclerView: RecyclerView,
        rotateView: ImageView,
        rotateViewBg: ImageView,
        subLabel: TextView,
        baseView: Boolean
    ) {
        //click listener on the image to show the spinner
        linkView.setOnClickListener {
            //check if teh list is open so the click won't do anything
            if (baseView) {
                // Tapping the base layout only opens the list. When the list is already visible,
                // the tap does nothing. Taps on the arrow container (baseView false) toggle both
                // ways.
                if (recyclerView.visibility != View.VISIBLE) {
                    val arrowUp =
                        AnimationUtils.loadAnimation(linkView.context, R.anim.lost_and_found_clockwise_rotation)
                    val arrowDown =
                        AnimationUtils.loadAnimation(linkView.context, R.anim.lost_and_found_anti_clockwise_rotation)

                    // fillAfter keeps the arrow at the angle where its rotation ended, instead of
                    // snapping back.
                    arrowUp?.fillAfter = true
                    arrowUp?.isFillEnabled = true
                    arrowDown?.isFillEnabled = true
                    arrowUp?.fillAfter = true
                    if (recyclerView.visibility == View.GONE) {
                        rotateView.setImageResource(R.drawable.ic_down_chevron)
                        rotateView.startAnimation(arrowUp)
                        recyclerView.visibility = View.VISIBLE
                        rotateViewBg.visibility = View.VISIBLE
                        // The sublabel is hidden while the list is open and shown again when it
                        // closes, so it shows the chosen value only in the closed state.
                        subLabel.visibility = View.INVISIBLE
                    } else {
                        rotateView.setImageResource(R.drawable.expand_arrow)
                        rotateView.startAnimation(arrowDown)
                        recyclerView.visibility = View.GONE
                        rotateViewBg.visibility = View.INVISIBLE
                        subLabel.visibility = View.VISIBLE
                    }
                }
            } else {
                val arrowUp =
                    AnimationUtils.loadAnimation(linkView.context, R.anim.lost_and_found_clockwise_rotation)
                val arrowDown =
                    AnimationUtils.loadAnimation(linkView.context, R.anim.lost_and_found_anti_clockwise_rotation)

                arrowUp.fillAfter = true
                arrowUp.isFillEnabled = true
                arrowDown.isFillEnabled = true
                arrowUp.fillAfter = true
                if (recyclerView.visibility == View.GONE) {
                    rotateView.setImageResource(R.drawable.ic_down_chevron)
                    rotateView.startAnimation(arrowUp)
                    recyclerView.visibility = View.VISIBLE
                    rotateViewBg.visibility = View.VISIBLE
                    subLabel.visibility = View.INVISIBLE
                } else {
                    rotateView.setImageResource(R.drawable.expand_arrow)
                    rotateView.startAnimation(arrowDown)
                    recyclerView.visibility = View.GONE
                    rotateViewBg.visibility = View.INVISIBLE
                    subLabel.visibility = View.VISIBLE
                }
            }
        }
    }

    /**If the user in the edit mode and didn't change the picture the image will load without any data transfer*/
    private fun setImageUrlEditNoData(view: ImageView, poserPath: String?) {
        if (poserPath != null) {
            var orientation: Int? = null
            try {
                // Reading EXIF from the path can fail, for example when the path is not a local
                // file. Orientation then stays null and no rotation is applied.
                orientation = ExifInterface(poserPath)
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            } catch (ignore: Exception) {
            }
            val creator = Picasso.get().load(poserPath).placeholder(R.drawable.temp_placeholder)
            if (orientation != null) {
                creator.rotate(getRotationForExifOrientation(orientation).toFloat())
            }
            creator.fit().centerCrop().into(view)
            // The scale type and outline clipping match what loadPictures applies to a newly taken
            // photo.
            view.scaleType = ScaleType.CENTER_CROP
            view.clipToOutline = true
        } else {
            // Without an image, the camera placeholder is shown fitted rather than cropped.
            view.setImageResource(R.drawable.camera_gray_icon_scaled_padding)
            view.scaleType = ScaleType.FIT_CENTER
        }
    }

    private fun subscribeUI() {
        //fill the tag recyclerView
        lostAndFoundAddViewModel.readTags().observe(viewLifecycleOwner, Observer<Any?> {
            if (it != null){
                val tagList = it as List<LnFTag>?
                if (tagList != null)
                    tagAdapter.setDataToTagItem(tagList)
            }
        })
        //fill the department recyclerView
        lostAndFoundAddViewModel.readDepartments().observe(viewLifecycleOwner, Observer<Any?> {
            if (it != null){
                val depList = it as List<DepartmentSubClass>?
                if (depList != null)
                    depAdapter.setDataToDepItem(depList)
            }
        })
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Menu items contributed by the activity or other fragments are removed, so only the save
        // action is shown.
        menu.clear()
        inflater.inflate(R.menu.lost_and_found_add_save, menu)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.lost_and_found_action_save) {
            // The title is trimmed before validation. The tag is taken from the sublabel text that
            // the chosenTagText observer fills in.
            val text = binding.lostAndFoundAddTitle.text.toString().trim()
            val tag = binding.lostAndFoundAddTagSubLabel.text.toString()
            val context = requireContext()
            lostAndFoundAddViewModel.validate(context, text, tag, mode, editItem)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun loadPictures(takenPic: Uri) {
        // Only one new photo is held at a time, so earlier bitmaps are dropped before loading.
        lostAndFoundAddViewModel.images.clear()
        try {
            var orientation: Int? = null
            try {
                // The EXIF orientation is read from the content stream. Any failure, including a
                // null stream, leaves orientation null and the photo is shown unrotated.
                requireContext().contentResolver.openInputStream(takenPic).use { inputStream ->
                    orientation = ExifInterface(inputStream!!)
                        .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                }
            } catch (ignored: Exception) {
            }
            //load image to imageView
            val creator = Picasso.get()
                .load(takenPic).resize(MAX_PICTURE_SIZE, MAX_PICTURE_SIZE)
            orientation?.let { creator.rotate(getRotationForExifOrientation(it).toFloat()) }
            creator.onlyScaleDown()
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .centerInside()
                .transform(object : Transformation {
                    // Picasso calls transform on its worker thread, after the request is decoded
                    // and resized. The bitmap is returned unchanged; it is also kept in images so
                    // the view model can save it.
                    override fun transform(source: Bitmap): Bitmap? {
                        if (source == null) {
                            throw NullPointerException("Source can't be null")
                        } else {
                            //transform to show image on view
                            runBlocking(Dispatchers.Main) {
                                lostAndFoundAddViewModel.images.add(source)
                                // A newly picked photo replaces the existing one from edit mode, so
                                // the old URL is dropped here.
                                lostAndFoundAddViewModel.imagesUrl.clear()
                                //scale image and populate to imageView
                                binding.cameraImageView.apply {
                                    clipToOutline = true
                                    scaleType = ScaleType.CENTER_CROP
                                }
                            }
                            // Only file URIs are considered for deletion, and only when the file
                            // name without extension is all digits. For example, "12345.jpg" is
                            // deleted, while "IMG_01.jpg" or a content URI is kept. The deletion
                            // runs on the IO dispatcher, after the bitmap has already been
                            // decoded.
                            if (takenPic.scheme == "file" && takenPic.path != null) {
                                lifecycleScope.launch(Dispatchers.IO) {
                                    val path = takenPic.path
                                    if (path != null) {
                                        val file = File(path)
                                        // delete the file only if its name can convert to a number
                                        if (file.nameWithoutExtension.toBigIntegerOrNull() != null) {
                                            file.delete()
                                        }
                                    }
                                }
                            }
                            return source
                        }
                    }

                    // Picasso includes this key in its cache key. It must stay constant because
                    // the transform does not change the pixels.
                    override fun key(): String {
                        return "save_no_transformation"
                    }
                })
                .into(binding.cameraImageView)

        } catch (e: NullPointerException) {
            Timber.e(e)
            lostAndFoundAddViewModel.snackBar.showError(null)
        }
    }

    /**If the user click on clear the photo this function will reset the image view to the default image*/
    fun setPhotoNull() {
        // This resets only when a photo exists, either a new bitmap or an existing URL. Otherwise
        // the view is left untouched.
        if (lostAndFoundAddViewModel.images.isNotEmpty() || lostAndFoundAddViewModel.imagesUrl.isNotEmpty()) {
            binding.cameraImageView.setImageResource(R.drawable.camera_gray_icon_scaled_padding)
            lostAndFoundAddViewModel.images.clear()
            lostAndFoundAddViewModel.imagesUrl.clear()
            binding.cameraImageView.scaleType = ScaleType.FIT_CENTER
        }
    }

    /**Before backing to the lost and found list this function will check if the user wrote anything*/
    fun checkIfDataExist(): Boolean {
        // The title is trimmed, so a title of only spaces is treated as empty.
        val text = binding.lostAndFoundAddTitle.text.toString().trim()
        return lostAndFoundAddViewModel.checkIfDataExist(text)
    }

    /** Show check dialog before going to the module (because it won't save item if not saved)*/
    fun showCheckDialog() {
        // In add mode the dialog uses the parent fragment manager. In edit mode it uses
        // fragmentManager, and no dialog is shown while that is null.
        if (mode == EnumLostAndFoundMode.ADD) {
            val ft = parentFragmentManager
            val dialog = LostAndFoundCheckDialog.newInstance(
                getString(R.string.tyra_back), getString(R.string.upload_are_you_sure_go_back, getString(R.string.tyra_lost_and_found_module)),
                getString(R.string.tyra_yes),
                null
            )
            dialog.setTargetFragment(this, TARGET_FRAGMENT_REQUEST_CODE_NOT_USING)
            dialog.show(ft, "")
        } else if (mode == EnumLostAndFoundMode.EDIT) {
            val fragmentManager = fragmentManager
            if (fragmentManager != null) {
                val dialog =
                    LostAndFoundCheckDialog.newInstance(
                        getString(R.string.tyra_back),
                        getString(R.string.lost_and_found_stop_edit_item, editItem?.content),
                        getString(R.string.tyra_yes),
                        null
                    )
                dialog.setTargetFragment(this, TARGET_FRAGMENT_REQUEST_CODE_NOT_USING)
                dialog.show(fragmentManager, "")
            }
        }
    }

    /**
     * Go back to the lost and found module without saving and clear the chosen images
     */
    fun goBackWithoutUploading() {
        // The host receives a null item, meaning nothing was saved. The chosen images are cleared
        // afterwards.
        goToModule?.goBackAfterUploadKotlin(null, mode)
        lostAndFoundAddViewModel.images.clear()
    }

    interface GoToModule {
        /**Go to lost and found module and check if this item added or edit
         * @param item the added or edited item*/
        fun goBackAfterUploadKotlin(item: LostAndFoundSubClass?, mode: EnumLostAndFoundMode?)
    }

    companion object {
        /**
         * This code is passed to setTargetFragment only. Its value is not read back here.
         */
        const val TARGET_FRAGMENT_REQUEST_CODE_NOT_USING = 12345
        private const val EDIT_ITEM = "editItem"
        private const val MODE = "mode"
        private const val DEFAULT_ACTION_BAR_ELEVATION = 8.0f
        private const val ZERO_ELEVATION = 0.0f
        /**
         * This is the pixel bound applied to both width and height of a newly loaded photo.
         */
        private const val MAX_PICTURE_SIZE = 1000

        /**
         * editItem is expected to be null in add mode and the item being edited in edit mode.
         */
        fun newInstance(editItem: LostAndFoundSubClass?, mode: EnumLostAndFoundMode): LostAndFoundAddFragment {
            val fragment = LostAndFoundAddFragment()
            val args = Bundle()
            args.putParcelable(EDIT_ITEM, editItem)
            //decide what is the mode (add | edit)
            args.putParcelable(MODE, mode)
            fragment.arguments = args
            return fragment
        }
    }
}
