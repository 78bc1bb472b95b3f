/*
 * Shows a dialog in which a parent accepts or declines two options, blog and class list, for a
 * kid's user role, with the kid's name and image taken from the arguments. Clicks on the four
 * option buttons write into a state flow holding a pair, and a collector repaints both button rows
 * from that pair. Approve checks that both options are set; if one is missing it shakes that row,
 * otherwise it returns every argument plus both choices as a fragment result and dismisses. show
 * builds the arguments and displays the dialog.
 */
package login.screens.myUserRoles.dialogs

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import com.google.android.material.button.MaterialButton
import custom.viewbinding.ViewBindingDialogFragment
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import model.UserRole
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogAcceptParentUserroleBinding
import util.collectOnLifeCycle
import util.loadImage
import util.vibrate

class DialogAcceptParentUserRole : ViewBindingDialogFragment<DialogAcceptParentUserroleBinding>(),
    View.OnClickListener {

    /**
     * The safe cast yields null when the key is absent or not a String; onViewCreated then shows a
     * fallback string resource instead.
     */
    val kidName: String? by lazy { arguments?.get(KID_NAME) as? String }
    val kidImage: String? by lazy { arguments?.get(KID_IMAGE) as? String }

    // Blog option and class list option; null until the user has picked one
    private val state: MutableStateFlow<Pair<Boolean?, Boolean?>> = MutableStateFlow(null to null)

    /**
     * Tints are parsed once, on first use, and reused on every repaint.
     */
    private val declineSelectedColor: ColorStateList by lazy {
        ColorStateList.valueOf(Color.parseColor("#FFEBEB"))
    }
    private val acceptSelectedColor: ColorStateList by lazy {
        ColorStateList.valueOf(Color.parseColor("#EAF6EC"))
    }

    private val noneSelectedColor: ColorStateList by lazy {
        ColorStateList.valueOf(Color.WHITE)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setSafeBinding(DialogAcceptParentUserroleBinding.inflate(inflater, container, false))
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, so it belongs in onCreate rather than in
        // a later callback.
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.name.text = kidName ?: getString(R.string.ss12k_missing_relation_info)
        binding.image.loadImage(kidImage)
        initObservers()
        initListeners()
    }

    private fun initListeners() {
        binding.approveButton.setOnClickListener(this)
        binding.blogButton.setOnClickListener(this)
        binding.blogDeclineButton.setOnClickListener(this)
        binding.classListButton.setOnClickListener(this)
        binding.classListDeclineButton.setOnClickListener(this)
    }

    private fun initObservers() {
        // A StateFlow hands its current value to a new collector, so the initial (null, null) pair
        // paints both rows white before any click.
        state.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            setButtons(binding.blogButton, binding.blogDeclineButton, it.first)
            setButtons(binding.classListButton, binding.classListDeclineButton, it.second)
        }
    }

    private fun approveAction() {
        val (blogOption, classListOption) = state.value
        if (blogOption == null) {
            binding.blogButtonsContainer.vibrate()
        }
        if (classListOption == null) {
            binding.classListButtonsContainer.vibrate()
        }
        // The chain runs only when both options are non-null, so the !! below cannot throw; for
        // (true, null) only the class list row shakes and no result is sent.
        classListOption?.takeIf {
            blogOption != null
        }?.let {
            // Copying the arguments means the result also carries USER_ROLE_ID, RELATION,
            // ROLE_TYPE and the kid entries back to the caller.
            val bundle = Bundle(arguments)
            bundle.putBoolean(BLOG_LIST_OPTION, blogOption!!)
            bundle.putBoolean(CLASS_LIST_OPTION, classListOption)
            setFragmentResult(REQUEST_KEY, bundle)
            dismiss()
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.approveButton -> approveAction()
            // copy changes one half of the pair and keeps the other; clicking the same button
            // twice emits nothing new, since StateFlow skips equal values.
            binding.blogButton -> state.update { it.copy(first = true) }
            binding.blogDeclineButton -> state.update { it.copy(first = false) }
            binding.classListButton -> state.update { it.copy(second = true) }
            binding.classListDeclineButton -> state.update { it.copy(second = false) }
        }
    }

    /**
     * true tints accept and leaves decline white, false does the reverse, and null leaves both
     * white.
     */
    private fun setButtons(
        accept: MaterialButton,
        decline: MaterialButton,
        isAccept: Boolean?,
    ) {
        accept.backgroundTintList =
            if (isAccept == true) acceptSelectedColor else noneSelectedColor
        decline.backgroundTintList =
            if (isAccept == false) declineSelectedColor else noneSelectedColor
    }

    companion object {
        /**
         * TAG is both the fragment tag and the prefix of every argument key, e.g. KID_NAME is
         * "DialogAcceptParentUserRole.TAG.kid_name".
         */
        const val TAG = "DialogAcceptParentUserRole.TAG."
        const val REQUEST_KEY = "DialogAcceptParentUserRole.TAG.requestKey"
        const val USER_ROLE_ID = TAG + "userroleid"
        const val KID_NAME = TAG + "kid_name"
        const val KID_IMAGE = TAG + "kid_image"
        const val RELATION = TAG + "relation"
        const val ROLE_TYPE = TAG + "role_type"
        const val BLOG_LIST_OPTION = TAG + "blog_list_option"
        const val CLASS_LIST_OPTION = TAG + "class_list_option"
        fun show(
            owner: Fragment,
            userRole: UserRole,
            relation: String,
            roleType: Int
        ): DialogAcceptParentUserRole =
            DialogAcceptParentUserRole().also {
                val kidSubClass = userRole.kidSubClass
                // The name falls back from fullName to kidName to firstName, the image from
                // thumbImage to image; with no kidSubClass both entries are null.
                it.arguments = bundleOf(
                    USER_ROLE_ID to userRole.objectId,
                    KID_NAME to kidSubClass?.let { subclass -> subclass.fullName ?: subclass.kidName ?: subclass.firstName },
                    KID_IMAGE to kidSubClass?.let { subclass -> subclass.thumbImage ?: subclass.image },
                    RELATION to relation,
                    ROLE_TYPE to roleType
                )
            }.also {
                // The dialog goes on the owner's parent fragment manager, so a listener for
                // REQUEST_KEY has to be registered on that same manager.
                it.show(owner.parentFragmentManager, TAG)
            }
    }
}
