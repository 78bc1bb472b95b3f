/*
 * Shows a screen that either creates a new multi-user account for a verified phone number or edits
 * the signed-in user's name, picture, password and account deletion. newInstance stores the mode
 * and phone number in the arguments, and onCreate reads them back. onViewCreated then picks the
 * layout group, fills in the fields, subscribes to the view model's LiveData and wires up the
 * buttons. The view model does the saving and deleting, and its loading state shows or hides two
 * progress dialogs. The picture choice lives in mImgBytes, mDeletePicBool and mCheckDeleted, which
 * the public picture methods change.
 */
package admin.admin.multi_user.screens

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import com.google.android.material.textfield.TextInputLayout
import com.parse.ParseUser
import custom.viewbinding.ViewBindingFragment
import dialogs.ChangeDelPicDialog
import dialogs.UpdateDialog
import java.io.ByteArrayOutputStream
import model.User
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentMultiCreateUserBinding
import util.SnackColor
import util.getBase64Image
import util.getRoundedCornerBitmap
import util.setHideKeyboardOnTouchAndClearFocus
import util.setProfileImage
import util.showSnackBar

class MultiCreateUserFragment : ViewBindingFragment<FragmentMultiCreateUserBinding>() {

    /**
     * The viewModels() delegate scopes the view model to this fragment, so its LiveData and
     * loading state outlive configuration changes.
     */
    private val mViewModel: MultiCreateUserFragmentViewModel by viewModels()
    /**
     * This stays null if the host does not implement GoToModule, and it is cleared again in
     * onDetach, so every navigation call uses a safe call and quietly does nothing when it is
     * null.
     */
    private var mGoToModule: GoToModule? = null
    private lateinit var mSavingDialog: UpdateDialog
    private lateinit var mDeletingDialog: UpdateDialog
    /**
     * It is assigned only when arguments exist; without them initData throws
     * UninitializedPropertyAccessException on first read.
     */
    private lateinit var mVerifiedPhoneNumber: String
    /**
     * It is initialised only in edit mode, so setAnimation must never run when mIsCreate is true.
     */
    private lateinit var mAllEds: ArrayList<TextInputLayout>
    private var mIsCreate = false
    private lateinit var mTf: Typeface
    /**
     * A true value means the user asked to remove the picture; it is only forwarded to
     * editMultiUser in edit mode, and mCheckDeleted marks that removal as still waiting for
     * confirmPicDialog.
     */
    private var mDeletePicBool = false
    private var mCheckDeleted = false
    private var mRoundedBmp: Bitmap? = null
    /**
     * Holds the JPEG bytes of a newly taken or picked picture; null means no new picture, so the
     * existing one is kept or none is sent.
     */
    private var mImgBytes: ByteArray? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the host does not implement GoToModule, the cast throws, the exception is only
            // printed, and mGoToModule stays null.
            mGoToModule = context as GoToModule
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }

    override fun onDetach() {
        super.onDetach()
        mGoToModule = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The non-null assertion throws if newInstance was bypassed and the phone number
            // argument is missing.
            mVerifiedPhoneNumber = it.getString(VERIFIED_PHONE_NUM)!!
        }

        arguments?.let {
            mIsCreate = it.getBoolean(IS_CREATE)
        }

        val font = getString(R.string.tyra_font)
        val fontPath = "fonts/$font"
        mTf = Typeface.createFromAsset(requireContext().assets, fontPath)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMultiCreateUserBinding {
        return FragmentMultiCreateUserBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initLayout()
        initData()
        initObservers()
        setListeners()

        setHideKeyboardOnTouchAndClearFocus(binding.root)
    }

    private fun initLayout() {
        if (mIsCreate) {
            binding.multiCreateUserCreateGroup.visibility = View.VISIBLE
            binding.multiCreateUserEditGroup.visibility = View.GONE
        } else {
            // Hint animation is switched off before the fields are filled in, so that the labels
            // do not animate; initData turns it back on after setting the text.
            mAllEds = arrayListOf(binding.multiCreateUserDisplayNameTil, binding.multiCreateUserMobNumTill)
            setAnimation(false)
            binding.multiCreateUserCreateGroup.visibility = View.GONE
            binding.multiCreateUserEditGroup.visibility = View.VISIBLE
        }

        // The title of the progress dialog depends on the mode, and both dialogs are
        // non-cancelable so the user cannot dismiss them while a request runs.
        mSavingDialog = UpdateDialog.newInstance(getString(if (!mIsCreate) R.string.tyra_saving else R.string.tyra_creating_multi_user), "")
        mSavingDialog.isCancelable = false
        mDeletingDialog = UpdateDialog.newInstance(getString(R.string.tyra_dialog_removing), "")
        mDeletingDialog.isCancelable = false
    }

    private fun setAnimation(animation: Boolean) {
        mAllEds.forEach { it.isHintAnimationEnabled = animation }
    }

    private fun initData() {
        // The verified number is shown in both modes; only edit mode also loads the current user's
        // name and picture.
        binding.multiCreateUserMobNumEditText.setText(mVerifiedPhoneNumber)

        if (!mIsCreate) {
            // The cast requires a signed-in user whose class is User; a null current user would
            // throw here.
            val user = ParseUser.getCurrentUser() as User
            binding.multiCreateUserDisplayNameTil.editText?.setText(user.firstName ?: "")
            binding.multiCreateUserProfileImage.setProfileImage(user.thumbImage)
            setAnimation(true)
        }
    }

    private fun initObservers() {
        // After a successful creation the host opens the edit screen for the new user, with
        // isFrCreate set to true.
        mViewModel.mUser.observe(viewLifecycleOwner) { user ->
            mGoToModule?.goToEditMultiUser(user, true)
        }

        mViewModel.mLoading.observe(viewLifecycleOwner) {
            // Each loading emission updates both dialogs, so one state object controls the saving
            // and the deleting dialog together; null emissions are ignored.
            it?.let {
                showSaveDialog(it.saving)
                showDeleteDialog(it.deleting)
            }
        }

        mViewModel.mDoneSavingGoBack.observe(viewLifecycleOwner) {
            mGoToModule?.doneWithSavingUserProfile()
        }

        mViewModel.mLogout.observe(viewLifecycleOwner) {
            mGoToModule?.logout(false)
        }

        mViewModel.mSnackBarMessage.observe(viewLifecycleOwner) { showSnackBar(it) }
    }

    private fun setListeners() {
        binding.multiCreateUserOkBtn.setOnClickListener {
            // The mIsLoading check drops repeated taps while a request is still running.
            if (!mViewModel.mIsLoading) {
                val userPassword = binding.multiCreateUserPwTil.editText?.text.toString().trim()
                val confirmPassword = binding.multiCreateUserConfPwTil.editText?.text.toString().trim()
                // The picture is sent Base64 encoded, or null when no new picture was chosen.
                val encodeToString = mImgBytes?.let { getBase64Image(it) }
                val displayName = binding.multiCreateUserDisplayNameTil.editText?.text.toString().trim()
                mViewModel.createMultiUser(mVerifiedPhoneNumber, userPassword, confirmPassword, encodeToString, displayName)
            }
        }

        // In create mode any user may pick a picture; in edit mode only a multi-user may.
        binding.multiCreateUserProfileImage.setOnClickListener {
            val demoUser = ParseUser.getCurrentUser() as User
            if (mIsCreate) {
                openEditImg(demoUser)
            } else if (demoUser.isMultiUser) {
                openEditImg(demoUser)
            }
        }

        binding.multiCreateUserSaveBtn.setOnClickListener {
            if (!mViewModel.mIsLoading) {
                // In create mode the delete flag is always false, because there is no stored
                // picture to remove.
                mViewModel.editMultiUser(requireContext(), mIsCreate, binding.multiCreateUserDisplayNameTil.editText?.text.toString().trim(), mImgBytes, if (mIsCreate) false else mDeletePicBool)
            }
        }

        binding.multiCreateUserChangePasswordBtn.setOnClickListener {
            val demoUser = ParseUser.getCurrentUser() as User
            if (demoUser.isMultiUser) {
                if (!demoUser.demo) {
                    // The account's username is passed as the phoneNumber argument of the host
                    // callback.
                    mGoToModule?.goToChangePasswordForMultiUser(demoUser.username)
                } else {
                    mViewModel.mSnackBarMessage.showSnack(SnackColor.Red, getString(R.string.settings_demo_account))
                }
            }
        }

        binding.multiCreateUserDeleteBtn.setOnClickListener {
            val demoUser = ParseUser.getCurrentUser() as User
            if (demoUser.isMultiUser) {
                if (!demoUser.demo) {
                    // Deletion is only offered in edit mode; in create mode the tap has no effect.
                    if (!mIsCreate) {
                        val firstUserDialog: AlertDialog = AlertDialog.Builder(activity, R.style.MyDialogTheme).create()
                        firstUserDialog.setTitle(getString(R.string.delete_school_account, "⚠️"))
                        firstUserDialog.setMessage(getString(R.string.school_account_delete_info_text))
                        firstUserDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.tyra_cancel)) { _, _ -> }
                        firstUserDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.delete_school_account, "")) { _, _ ->
                            mViewModel.deleteMultiUser(mIsCreate)
                        }
                        firstUserDialog.show()
                        // Stack the dialog buttons vertically
                        try {
                            // This must run after show(), because the buttons exist only then; if
                            // their parent is not a LinearLayout, the exception is swallowed and
                            // the buttons stay side by side.
                            val linearLayout = firstUserDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).parent as LinearLayout
                            linearLayout.orientation = LinearLayout.VERTICAL
                        } catch (e: Exception) {
                        }
                    }
                } else {
                    mViewModel.mSnackBarMessage.showSnack(SnackColor.Red, getString(R.string.settings_demo_account))
                }
            }
        }
    }

    private fun openEditImg(user: User) {
        if (!user.demo) {
            val simpleInputDialog: ChangeDelPicDialog = if (mIsCreate) {
                ChangeDelPicDialog.newInstance(null, mImgBytes)
            } else {
                // The stored remote picture is offered only when no new picture has been chosen,
                // no removal is pending and the user has a myPic file; otherwise only the local
                // bytes, or nothing, are passed.
                val profileUrl: String? = if (mImgBytes == null && !mDeletePicBool && user["myPic"] != null) {
                    val userImage = user.getParseFile("myPic")
                    userImage?.url
                } else {
                    null
                }
                ChangeDelPicDialog.newInstance(profileUrl, mImgBytes)
            }
            // The target fragment and request code let the picture dialog call back into this
            // fragment.
            simpleInputDialog.setTargetFragment(this, MULTI_CREATE_USER_ADD_EDIT_PIC_DIALOG_CODE)
            simpleInputDialog.show(parentFragmentManager.beginTransaction(), MULTI_CREATE_USER_ADD_EDIT_PIC_DIALOG_TAG)
        } else {
            mViewModel.mSnackBarMessage.showSnack(SnackColor.Red, getString(R.string.settings_demo_account))
        }
    }

    private fun showSaveDialog(show: Boolean) {
        when {
            // Both isVisible and isAdded are checked, so a dialog that is already added is not
            // shown a second time, which would throw; dismiss runs only when the dialog is
            // actually on screen.
            show -> if (!mSavingDialog.isVisible && !mSavingDialog.isAdded) mSavingDialog.show(parentFragmentManager, MULTI_USER_PROGRESS_SAVING_DIALOG)
            !show -> if (mSavingDialog.isVisible && mSavingDialog.isAdded) mSavingDialog.dismiss()
        }
    }

    private fun showDeleteDialog(show: Boolean) {
        when {
            show -> if (!mDeletingDialog.isVisible && !mDeletingDialog.isAdded) mDeletingDialog.show(parentFragmentManager, MULTI_USER_PROGRESS_DELETING_DIALOG)
            // The deleting dialog follows the same guard as the saving dialog above.
            !show -> if (mDeletingDialog.isVisible && mDeletingDialog.isAdded) mDeletingDialog.dismiss()
        }
    }

    /**
     * PIC_FROM_CREATE_MULTI_USER tells the host which screen should receive the captured or chosen
     * picture.
     */
    fun goToCam() = mGoToModule?.goTakePicFrCreateMultiUser(PIC_FROM_CREATE_MULTI_USER)

    fun goToFetchPic() = mGoToModule?.goToLibFrCreateMultiUser(PIC_FROM_CREATE_MULTI_USER)

    fun confirmPicDialog() {
        // Removal happens in two steps: deletePic only sets the flags, and this method clears the
        // preview and bytes. For example, deletePic followed by confirmPicDialog blanks the
        // picture, while updateWithNewPic in between resets both flags and keeps the new picture.
        if (mCheckDeleted) {
            mCheckDeleted = false
            if (mDeletePicBool) {
                setPhotoNull()
            }
        }
    }

    fun updateWithNewPic(takenPic: Bitmap) {
        // Using half the width as the corner radius turns a square bitmap into a circle, for
        // example a 200 by 200 bitmap with radius 100.
        mRoundedBmp = getRoundedCornerBitmap(takenPic, takenPic.width / 2)
        mDeletePicBool = false
        mCheckDeleted = false
        // The preview is set on the UI thread, so the method still works when it is called from a
        // background thread.
        requireActivity().runOnUiThread { binding.multiCreateUserProfileImage.setImageBitmap(mRoundedBmp) }
        val stream = ByteArrayOutputStream()
        // Quality 100 keeps full JPEG quality; the base64 string sent on create is built from
        // these bytes.
        takenPic.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        val image = stream.toByteArray()
        mImgBytes = image
    }

    private fun setPhotoNull() {
        mImgBytes = null
        // The placeholder drawable is rounded the same way as real pictures; mDeletePicBool stays
        // true, so edit mode still asks for the stored picture to be removed.
        val largeIcon = BitmapFactory.decodeResource(resources, R.drawable.blank_user_small)
        val croppedBmp = getRoundedCornerBitmap(largeIcon, largeIcon.width / 2)
        binding.multiCreateUserProfileImage.setImageBitmap(croppedBmp)
    }

    /**
     * Only marks the removal as pending; nothing visible changes until confirmPicDialog runs.
     */
    fun deletePic() {
        mCheckDeleted = true
        mDeletePicBool = true
    }

    /**
     * The hosting activity must implement this interface, or every navigation and logout request
     * from this screen is dropped.
     */
    interface GoToModule {
        fun goTakePicFrCreateMultiUser(whereFr: String)
        fun goToLibFrCreateMultiUser(whereFr: String)
        fun goToEditMultiUser(user: User, isFrCreate: Boolean)
        fun goToChangePasswordForMultiUser(phoneNumber: String)
        fun doneWithSavingUserProfile()
        fun logout(showDialog: Boolean)
    }

    companion object {
        const val MULTI_USER_PROGRESS_SAVING_DIALOG = "multi_user_progress_saving_dialog"
        const val MULTI_USER_PROGRESS_DELETING_DIALOG = "multi_user_progress_deleting_dialog"
        private const val IS_CREATE = "is_create"
        private const val VERIFIED_PHONE_NUM = "verified_phone_num"
        const val PIC_FROM_CREATE_MULTI_USER = "multi_user"
        const val MULTI_CREATE_USER_ADD_EDIT_PIC_DIALOG_CODE = 14223
        const val MULTI_CREATE_USER_ADD_EDIT_PIC_DIALOG_TAG = "multi_create_user_add_edit_pic_dialog_tag"

        /**
         * Keeping the mode and phone number in the arguments Bundle lets them survive when the
         * system recreates the fragment, which onCreate relies on.
         */
        fun newInstance(isCreate: Boolean, verifiedPhoneNumber: String): MultiCreateUserFragment {
            return MultiCreateUserFragment().apply {
                arguments = Bundle().apply {
                    putString(VERIFIED_PHONE_NUM, verifiedPhoneNumber)
                    putBoolean(IS_CREATE, isCreate)
                }
            }
        }
    }
}
