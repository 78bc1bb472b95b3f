/*
 * Shows a dialog that lists the kinds of card that can be added. Tapping a visible row passes its
 * SkaCardsType to the callback set by setPositiveActionListener, then closes the dialog. The
 * curriculums row is hidden outside Sweden, and the rows that stay visible get alternating
 * backgrounds. setPositiveActionListener must be called before any row can be tapped, because
 * positiveAction is lateinit.
 */
package ska.model

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import custom.TerritoryValidator
import custom.viewbinding.ViewBindingDialogFragment
import enums.Territory
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.SkaAddCardDialogBinding

class SkaAddCardDialog : ViewBindingDialogFragment<SkaAddCardDialogBinding>() {

    /**
     * Every row's click handler invokes this. Tapping a row before setPositiveActionListener has
     * run throws UninitializedPropertyAccessException.
     */
    private lateinit var positiveAction: (onInsertType: SkaCardsType) -> Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Calling setStyle in onCreate makes it apply before the dialog is built.
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val dialogView = inflater.inflate(R.layout.ska_add_card_dialog, container)
        // safeBinding holds the binding that onViewCreated later reads through binding.
        safeBinding = SkaAddCardDialogBinding.bind(dialogView)

        val builder = AlertDialog.Builder(activity as Context)
        builder.setView(dialogView)

        return dialogView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = this.binding

        // The curriculums row stays visible only when the territory is Sweden.
        if (TerritoryValidator().getTerritory(requireContext()) != Territory.SWEDEN) {
            binding.skaAddCardCurriculums.visibility = View.GONE
        }
        // This filter runs after the curriculums row may have been hidden, so the alternating
        // colours skip it and leave no gap. For example, outside Sweden the rows Text, Pdf, Pics
        // and Relations get indices 0 to 3, so Relations is light blue. In Sweden, Relations has
        // index 4 and uses item_selector.
        val listLayouts = arrayOf(
            binding.skaAddCardText,
            binding.skaAddCardPdf,
            binding.skaAddCardPics,
            binding.skaAddCardCurriculums,
            binding.skaAddCardRelations,
        ).filter { it.visibility == View.VISIBLE }

        // Alternate row backgrounds among the visible options
        for ((counter, layout) in listLayouts.withIndex()) {
            if (counter % 2 == 0) {
                layout.setBackgroundResource(R.drawable.item_selector)
            } else {
                layout.setBackgroundResource(R.drawable.ska_light_blue_item_selector)
            }
        }

        // Each handler reports its type before dismissing, so the callback runs while the fragment
        // is still attached.
        binding.skaAddCardText.setOnClickListener {
            positiveAction.invoke(SkaCardsType.Text)
            this@SkaAddCardDialog.dismiss()
        }

        binding.skaAddCardPdf.setOnClickListener {
            positiveAction.invoke(SkaCardsType.Pdfs)
            this@SkaAddCardDialog.dismiss()
        }

        binding.skaAddCardPics.setOnClickListener {
            positiveAction.invoke(SkaCardsType.Images)
            this@SkaAddCardDialog.dismiss()
        }

        binding.skaAddCardCurriculums.setOnClickListener {
            positiveAction.invoke(SkaCardsType.Curriculums)
            this@SkaAddCardDialog.dismiss()
        }

        binding.skaAddCardRelations.setOnClickListener {
            positiveAction.invoke(SkaCardsType.AllRelationCard)
            this@SkaAddCardDialog.dismiss()
        }
    }

    /**
     * Returns this, so it can be chained after newInstance.
     */
    fun setPositiveActionListener(positive: (onInsertType: SkaCardsType) -> Unit): SkaAddCardDialog {
        positiveAction = positive
        return this
    }

    companion object {
        /**
         * The arguments bundle is empty; the callback is not stored in it.
         */
        fun newInstance(): SkaAddCardDialog {
            val args = Bundle()
            val fragment = SkaAddCardDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
