/*
 * Shows one observation's comment in a dialog. newInstance packs the observation and an editable
 * flag into the arguments, onCreate reads them back, and onViewCreated fills the views and wires
 * the buttons. The edit callback is kept only in a field that newInstance sets, not in the
 * arguments. Build the dialog through newInstance, because onCreate throws if the observation or
 * its comment is missing. Pressing the menu button dismisses the dialog first, then passes the
 * observation to the callback.
 */
package observations.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import custom.viewbinding.ViewBindingDialogFragment
import java.time.format.DateTimeFormatter
import model.IsReadOnly
import model.ObservationParseObject
import model.ObservationType
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.CommentDisplayDialogBinding
import timber.log.Timber
import util.isCurrentRole
import util.setProfileImage

class ObsCommentDisplayDialog : ViewBindingDialogFragment<CommentDisplayDialogBinding>() {

    private var mEditCallback: ((ObservationParseObject) -> Unit)? = null
    private var mEditable: Boolean = false

    private val mComment
        get() = mObservation.comment!!

    private val name
        get() = mObservation.kid?.kidName

    private val imageUrl
        get() = mObservation.kid?.image

    private val dateString
        get() = DateTimeFormatter.ofPattern(datePattern).format(mObservation.dateTime)

    private val commentString
        get() = mObservation.comment!!.comment ?: ""

    private val commentType
        get() = mObservation.type

    private lateinit var mObservation: ObservationParseObject

    companion object {

        const val TAG = "comment_display_dialog_tag"
        private const val OBSERVATION_KEY = "comment_display_dialog_observation_key"
        private const val EDITABLE_KEY = "comment_display_dialog_editable_key"

        /**
         * Formats as short weekday name, day of month without padding, then short month name, in
         * the default locale.
         */
        private const val datePattern = "EE d MMM"

        fun newInstance(
                comment: ObservationParseObject, editable: Boolean, editAction: ((ObservationParseObject) -> Unit)? = null
        ): ObsCommentDisplayDialog {
            val dialog = ObsCommentDisplayDialog()

            val bundle = Bundle()
            bundle.putParcelable(OBSERVATION_KEY, comment)
            bundle.putBoolean(EDITABLE_KEY, editable)
            dialog.arguments = bundle

            dialog.mEditCallback = editAction
            // Only logs. The dialog is still returned, and the menu button then calls nothing
            // because the callback is invoked null-safely.
            if (editable && editAction == null) {
                Timber.e("Editable ObsCommentDisplayDialog should implement EditAction")
            }

            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
        )
        // Fails at creation when the argument is absent, rather than later when the views are
        // filled.
        mObservation =
            arguments?.getParcelable(OBSERVATION_KEY)
                ?: throw NullPointerException("Must have observation parse object")

        // setData dereferences comment with !!, so this check makes a missing comment fail here in
        // onCreate.
        if (mObservation.comment == null) {
            throw NullPointerException(
                "ObservationParseObject must contain a ObservationCommentParseObject"
            )
        }

        // Falls back to false when there are no arguments; getBoolean also returns false for a
        // missing key.
        mEditable = arguments?.getBoolean(EDITABLE_KEY) ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.comment_display_dialog, container, false)
        // The binding is handed to the base class here, before setData and initButtons read it in
        // onViewCreated.
        setSafeBinding(CommentDisplayDialogBinding.bind(view))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setData()
        initButtons()

        ViewCompat.setElevation(views.pinImage, 10f)
    }

    private fun initButtons() = with(binding) {

        doneButton.setOnClickListener { dismiss() }

        // When the dialog is not editable, the menu button gets no listener, and setData has
        // already hidden it.
        if (mEditable) {
            menuButton.setOnClickListener {
                dismiss()
                mEditCallback?.invoke(mObservation)
            }
        }
    }

    private fun setData(): Unit = with(binding) {

        kidName.text = mObservation.kid?.kidName
        kidImage.setProfileImage(mObservation.kid?.image)

        date.text = DateTimeFormatter.ofPattern(datePattern).format(mObservation.dateTime)

        comment.text = mObservation.comment!!.comment ?: ""

        // Shown only when editable and the current role is not read-only for activities. INVISIBLE
        // keeps the button's layout space.
        binding.menuButton.visibility = if (mEditable && !IsReadOnly.ACTIVITIES.isCurrentRole()) {
            View.VISIBLE
        }
        else {
            View.INVISIBLE
        }

        // The editable flag picks the staff or parent author row. Both rows show the same short
        // name of the author.
        if (mEditable) {
            authorStaffImage.visibility = View.VISIBLE
            authorStaff.text = mObservation.comment!!.author?.user?.getShortName(this@ObsCommentDisplayDialog.requireContext())
        }
        else {
            authorParentImage.visibility = View.VISIBLE
            authorParent.text = mObservation.comment!!.author?.user?.getShortName(this@ObsCommentDisplayDialog.requireContext())
        }
        commentIcon.apply {
            // with and apply are inline, so return exits setData itself. Because this block comes
            // last, only the visibility line below is skipped.
            when (mObservation.type) {
                // Undefined observations keep the icon hidden
                ObservationType.UNDEFINED -> return
                ObservationType.SLEEP -> setImageResource(R.drawable.obs_icon_sleep_colored)
                ObservationType.EAT -> setImageResource(R.drawable.obs_icon_food_colored)
                ObservationType.POOP -> setImageResource(R.drawable.obs_icon_poop_colored)
                ObservationType.BOTTLE -> setImageResource(R.drawable.obs_icon_bottle_colored)
                else -> {}
            }
            // Reached for every type except UNDEFINED. Types in the empty else branch are made
            // visible with whatever image the layout already holds.
            visibility = View.VISIBLE
        }
    }
}
