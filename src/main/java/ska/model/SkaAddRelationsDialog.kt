/*
 * Shows a dialog listing relation kinds that can be added: operations planning, project planning,
 * reflections, blog and portfolio. newInstance stores an optional SkaType in the arguments, and
 * onViewCreated reads it back to hide rows for that type, then stripes the remaining rows.
 * setPositiveActionListener must be called before any row is tapped, because each click handler
 * invokes the lateinit callback with the matching SkaRelationType and then dismisses the dialog.
 */
package ska.model

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import custom.viewbinding.ViewBindingDialogFragment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.SkaAddRelationsDialogBinding

class SkaAddRelationsDialog: ViewBindingDialogFragment<SkaAddRelationsDialogBinding>() {

    /**
     * Set only through setPositiveActionListener; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var positiveAction: (SkaRelationType)->Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
    }

    companion object {

        /**
         * A null skaType is stored as is, and onViewCreated then hides no rows.
         */
        fun newInstance(skaType:SkaType?): SkaAddRelationsDialog {
            val f = SkaAddRelationsDialog()
            val args = Bundle()
            args.putSerializable("skaType",skaType)
            f.arguments = args
            return f
        }
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    fun setPositiveActionListener(action: (SkaRelationType)->Unit) : SkaAddRelationsDialog {
        positiveAction = action
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var view = inflater.inflate(R.layout.ska_add_relations_dialog, container)
        // The binding has to be set here so that binding.run in onViewCreated can reach the rows.
        setSafeBinding(SkaAddRelationsDialogBinding.bind(view))
        AlertDialog.Builder(activity)
            .setView(view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {

            skaAddRelationsOperationsPlanningTitle.text = requireContext().getTerritoryName(SkaType.OperationsPlanning)
            skaAddRelationsProjectPlanningTitle.text = requireContext().getTerritoryName(SkaType.ProjectPlanning)
            skaAddRelationsReflectionsTitle.text = requireContext().getTerritoryName(SkaType.Reflections)

            // The safe cast gives null for a missing or non-SkaType argument, which goes to the
            // else branch and leaves every row visible.
            var skaType = arguments?.getSerializable("skaType") as? SkaType

            // Each type hides its own row, and OperationsPlanning also hides the portfolio row.
            when (skaType) {
                SkaType.OperationsPlanning -> {
                    skaAddRelationsOperationsPlanning.visibility = View.GONE
                    skaAddRelationsPort.visibility = View.GONE
                }
                SkaType.ProjectPlanning -> {
                    skaAddRelationsProjectPlanning.visibility = View.GONE
                }
                SkaType.Reflections -> {
                    skaAddRelationsReflections.visibility = View.GONE
                }
                else -> {}
            }

            // The array order sets the stripe order. For example, ProjectPlanning hides its row,
            // leaving operations, reflections, blog and port at indices 0 to 3, which get
            // item_selector, light blue, item_selector, light blue.
            val layouts = arrayOf(skaAddRelationsOperationsPlanning, skaAddRelationsProjectPlanning,skaAddRelationsReflections,skaAddRelationsBlog, skaAddRelationsPort)

            // alternate the row backgrounds among the visible entries
            layouts
                .filter { it.visibility == View.VISIBLE }
                .forEachIndexed { index, view ->  view.setBackgroundResource(if (index % 2 == 0) R.drawable.item_selector else R.drawable.ska_light_blue_item_selector)}

            // Each row passes its type to the callback before dismissing; the reflections row maps
            // to SkaRelationType.Reflection and the port row to Portfolio.
            skaAddRelationsOperationsPlanning.setOnClickListener {
                positiveAction.invoke(SkaRelationType.OperationsPlanning)
                dismiss()
            }

            skaAddRelationsProjectPlanning.setOnClickListener {
                positiveAction.invoke(SkaRelationType.ProjectPlanning)
                dismiss()
            }

            skaAddRelationsReflections.setOnClickListener {
                positiveAction.invoke(SkaRelationType.Reflection)
                dismiss()
            }

            skaAddRelationsBlog.setOnClickListener {
                positiveAction.invoke(SkaRelationType.Blog)
                dismiss()
            }

            skaAddRelationsPort.setOnClickListener {
                positiveAction.invoke(SkaRelationType.Portfolio)
                dismiss()
            }

        }
    }
}
