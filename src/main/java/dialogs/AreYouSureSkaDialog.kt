/*
 * Confirmation dialog for deleting or copying an item, configured entirely from arguments that
 * newInstance puts in a Bundle. onViewCreated reads the title type, optional name, thumbnail and
 * relation type, sets default visibility per type, then runs one branch per title type that styles
 * the title, buttons and name and may show more views. The Card, Document, Pdf and Relation
 * branches share the red delete styling through setDeleteBtnIU, while Copy uses its own grey and
 * blue styling. Callers attach the confirm callback with setActionListener: the action button runs
 * it, if set, and then dismisses, and cancel only dismisses.
 */
package dialogs

import android.app.AlertDialog
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.squareup.picasso.Picasso
import custom.CircleTransform
import custom.viewbinding.ViewBindingDialogFragment
import java.util.Locale
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.AreYouSureSkaDialogBinding
import ska.model.SkaRelationType
import ska.model.SkaTitleType
import ska.model.getSkaCopyIcon
import ska.model.getSkaRelationIcon
import ska.model.getSkaRelationName
import ska.model.getSkaTintColor
import util.getDp

class AreYouSureSkaDialog : ViewBindingDialogFragment<AreYouSureSkaDialogBinding>() {

    /**
     * Set through setActionListener before the action button is tapped. It is not kept in
     * arguments, so a dialog the framework recreates has no action set and only dismisses.
     */
    private lateinit var action: () -> Unit


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment applies the style when it builds its dialog, which happens after
        // onCreate, so setting it here makes it take effect.
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.are_you_sure_ska_dialog, container)
        // The binding used later by onViewCreated and setDeleteBtnIU is bound to this inflated
        // layout, so it has to be set before either of them runs.
        setSafeBinding(AreYouSureSkaDialogBinding.bind(v))
        AlertDialog.Builder(activity)
            .setView(v)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bundle.getString with a default returns the default both when the key is missing and
        // when it maps to null, so a null name passed to newInstance becomes "" here.
        val name = arguments?.getString("name", "") ?: ""
        val thumbNail = arguments?.getString("thumbNail", null)
        // This is a hard cast, so the dialog needs a titleType argument and throws without one;
        // newInstance always supplies it. relationType uses a safe cast instead and may be null.
        val skaTitleType = arguments?.getSerializable("titleType") as SkaTitleType
        val skaRelationType = arguments?.getSerializable("relationType") as? SkaRelationType

        // Every type except Copy uses the delete title.
        binding.areYouSureSkaDialogTitle.text =
            when (skaTitleType) {
                SkaTitleType.Card -> getString(R.string.admin_are_you_sure_del_ska_title)
                SkaTitleType.Document -> getString(R.string.admin_are_you_sure_del_ska_title)
                SkaTitleType.Pdf -> getString(R.string.admin_are_you_sure_del_ska_title)
                SkaTitleType.Copy -> {
                    getString(R.string.admin_are_you_sure_copy_ska_title)
                }
                SkaTitleType.Relation -> {
                    getString(R.string.admin_are_you_sure_del_ska_title)
                }
            }

        // These are the default visibilities. The per-type branches below run afterwards and can
        // turn views back on, for example Pdf and Copy both make the main thumbnail visible even
        // though only Document enables it here.
        binding.areYouSureSkaDialogMainThumb.isVisible = skaTitleType == SkaTitleType.Document
        binding.areYouSureSkaDialogPdfThumbNail.isVisible = skaTitleType == SkaTitleType.Pdf
        binding.areYouSureSkaDialogRelationIcon.isVisible = skaTitleType == SkaTitleType.Relation
        binding.areYouSureSkaDialogRelationTxt.isVisible = skaTitleType == SkaTitleType.Relation
        // The small icon next to the relation text shows only for a Portfolio relation with a
        // non-empty name. For example, name "Math" with Portfolio shows it, but name "" hides it.
        binding.areYouSureSkaDialogRelationTxtIcon.isVisible = skaTitleType == SkaTitleType.Relation &&
                skaRelationType == SkaRelationType.Portfolio &&
                name.isNotEmpty()

        // For a relation, the passed name goes into the relation text view, while the name view
        // below is filled with the relation type's own label.
        if (skaTitleType == SkaTitleType.Relation) {
            binding.areYouSureSkaDialogRelationIcon.setImageResource(getSkaRelationIcon(skaRelationType))
            binding.areYouSureSkaDialogRelationTxt.text = name
            if (skaRelationType != null && skaRelationType == SkaRelationType.Portfolio) {
                // Portfolio thumbnails are cropped to a circle by CircleTransform; other relation
                // thumbnails load unchanged. The placeholder is shown until the image arrives.
                Picasso.get()
                    .load(thumbNail)
                    .placeholder(R.drawable.temp_placeholder)
                    .transform(CircleTransform())
                    .into(binding.areYouSureSkaDialogRelationTxtIcon)
            } else {
                Picasso.get()
                    .load(thumbNail)
                    .placeholder(R.drawable.temp_placeholder)
                    .into(binding.areYouSureSkaDialogRelationTxtIcon)
            }
        }

        when (skaTitleType) {
            SkaTitleType.Card -> {
                binding.areYouSureSkaDialogTitle.setBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.ska_delete_red)
                )
                setDeleteBtnIU()
                binding.areYouSureSkaDialogCancelBtn.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.white))
                binding.areYouSureSkaDialogCancelBtn.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.blue_btn_color)
                )

                // The name view's margins are reset so that it sits 24dp below the view it is
                // constrained to, with no side or bottom margin.
                val cardName = binding.areYouSureSkaDialogName
                (cardName.layoutParams as ConstraintLayout.LayoutParams).apply {
                    leftMargin = 0
                    rightMargin = 0
                    topMargin = getDp(24)
                    bottomMargin = 0
                }
                // Assigning the same params back calls setLayoutParams, which requests a new
                // layout so the margins changed in place above take effect.
                cardName.layoutParams = cardName.layoutParams
            }
            SkaTitleType.Document -> {
                binding.areYouSureSkaDialogTitle.setBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.ska_delete_red)
                )
                binding.areYouSureSkaDialogMainThumb.isVisible = true
                binding.areYouSureSkaDialogMainThumb.setImageResource(getSkaRelationIcon(skaRelationType))
                setDeleteBtnIU()
                binding.areYouSureSkaDialogCancelBtn.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.blue_btn_color)
                )
            }
            SkaTitleType.Pdf -> {
                binding.areYouSureSkaDialogMainThumb.isVisible = true
                binding.areYouSureSkaDialogTitle.setBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.ska_delete_red)
                )
                setDeleteBtnIU()
                binding.areYouSureSkaDialogCancelBtn.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.white))
                binding.areYouSureSkaDialogCancelBtn.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.blue_btn_color)
                )

                // The root's current constraints are cloned, then the name's top is reattached to
                // the PDF thumbnail's bottom with an 8dp margin, and the result is applied back to
                // the root. This places the name under the PDF preview instead of where the layout
                // put it.
                val pdfRoot = binding.root
                val pdfConstraintSet = ConstraintSet()
                pdfConstraintSet.clone(pdfRoot)
                pdfConstraintSet.connect(
                    R.id.are_you_sure_ska_dialog_name,
                    ConstraintSet.TOP,
                    R.id.are_you_sure_ska_dialog_pdf_thumb_nail,
                    ConstraintSet.BOTTOM,
                    getDp(8)
                )
                pdfConstraintSet.applyTo(pdfRoot)

                // With a thumbnail URL, the preview is loaded from it. Without one, a static PDF
                // drawable is used and the small thumbnail view is also made visible.
                if (thumbNail != null) {
                    Picasso.get()
                        .load(thumbNail)
                        .placeholder(R.drawable.temp_placeholder)
                        .into(binding.areYouSureSkaDialogPdfThumbNail)
                } else {
                    binding.areYouSureSkaDialogPdfThumbNail.setImageResource(R.drawable.ska_pdf_base_dialog_white)
                    binding.areYouSureSkaDialogThumbNailSmall.isVisible = true
                }
            }
            // Copy does not call setDeleteBtnIU, so its action button gets a grey tint with blue
            // text and no trash icon, and its title keeps the layout's background.
            SkaTitleType.Copy -> {
                binding.areYouSureSkaDialogMainThumb.isVisible = true
                binding.areYouSureSkaDialogMainThumb.setImageResource(getSkaCopyIcon(skaRelationType))
                binding.areYouSureSkaDialogActionBtn.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.dialog_btn_grey))
                binding.areYouSureSkaDialogActionBtn.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.blue_btn_color)
                )
                binding.areYouSureSkaDialogCancelBtn.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.white))
                binding.areYouSureSkaDialogCancelBtn.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.blue_btn_color)
                )
            }
            SkaTitleType.Relation -> {
                binding.areYouSureSkaDialogTitle.setBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.ska_delete_red)
                )
                setDeleteBtnIU()
                binding.areYouSureSkaDialogCancelBtn.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.white))
                binding.areYouSureSkaDialogCancelBtn.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.blue_btn_color)
                )
                // The name is tinted with the relation type's color and shown bold at 16sp, with
                // 16dp end padding, so it reads as a label for the relation.
                binding.areYouSureSkaDialogName.setTextColor(
                    ContextCompat.getColor(requireContext(), getSkaTintColor(skaRelationType))
                )
                binding.areYouSureSkaDialogName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                binding.areYouSureSkaDialogName.setTypeface(
                    binding.areYouSureSkaDialogName.typeface,
                    Typeface.BOLD
                )
                binding.areYouSureSkaDialogName.setPadding(0, 0, getDp(16), 0)

                val relationName = binding.areYouSureSkaDialogName
                (relationName.layoutParams as ConstraintLayout.LayoutParams).apply {
                    leftMargin = 0
                    rightMargin = 0
                    topMargin = getDp(24)
                    bottomMargin = 0
                }
                relationName.layoutParams = relationName.layoutParams
            }
            else -> {}
        }

        binding.areYouSureSkaDialogName.text = if (skaTitleType == SkaTitleType.Relation)
            // For Relation, the name view shows the relation type's label uppercased in the
            // default locale rather than the passed name; every other type shows the passed name,
            // which may be "".
            context.getSkaRelationName(skaRelationType).uppercase(Locale.getDefault())
        else name
        // The button text matches the title branch: Copy shows the copy string and all other types
        // show delete.
        binding.areYouSureSkaDialogActionBtn.text = getString(if (skaTitleType == SkaTitleType.Copy) R.string.tyra_copy else R.string.delete)
        binding.areYouSureSkaDialogActionBtn.setOnClickListener {
            // The action runs before dismiss, so the callback executes while the fragment is still
            // attached.
            if (::action.isInitialized) action()
            dismiss()
        }
        binding.areYouSureSkaDialogCancelBtn.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Gives the action button the delete look: red text, grey background tint, and a trash icon
     * tinted the same red. The Card, Document, Pdf and Relation branches call it; Copy does not.
     */
    private fun setDeleteBtnIU() {
        binding.areYouSureSkaDialogActionBtn.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.ska_delete_text_color_red
            )
        )
        binding.areYouSureSkaDialogActionBtn.backgroundTintList =
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.dialog_btn_grey
                )
            )
        binding.areYouSureSkaDialogActionBtn.setIconResource(R.drawable.ic_trash_duotone_grey)
        binding.areYouSureSkaDialogActionBtn.setIconTintResource(R.color.ska_delete_text_color_red)
    }

    /**
     * Returns the dialog itself, so it can be chained straight after newInstance, as in
     * newInstance(type).setActionListener { ... }. It should be called before the user can tap the
     * action button.
     */
    fun setActionListener(action: () -> Unit): AreYouSureSkaDialog {
        this.action = action
        return this
    }

    companion object {
        /**
         * The arguments are stored under the keys that onViewCreated reads back, so they survive
         * recreation, unlike the action. Only titleType is required; the null defaults give an
         * empty name, no thumbnail and a null relation type.
         */
        fun newInstance(
            titleType: SkaTitleType,
            name: String? = null,
            thumbNail: String? = null,
            relationType: SkaRelationType? = null
        ): AreYouSureSkaDialog {
            val dialog = AreYouSureSkaDialog()
            val args = Bundle()
            args.putString("name", name)
            args.putString("thumbNail", thumbNail)
            args.putSerializable("titleType", titleType)
            args.putSerializable("relationType", relationType)
            dialog.arguments = args
            return dialog
        }
    }
}
