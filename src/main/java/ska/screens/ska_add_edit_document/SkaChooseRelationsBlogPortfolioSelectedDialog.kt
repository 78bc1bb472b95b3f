/*
 * Shows a given list of items in a dialog, all selected at first; each row can be deselected and
 * selected again, and the final selection is handed back on Save. Items arrive through
 * newInstance's arguments and are sorted newest first in onCreate. In onViewCreated they are given
 * to an adapter both as its data and as its chosen set. The adapter reports each selection change
 * back to this dialog, which rewrites the title with the count. Save passes the adapter's
 * mSelected to the done listener and closes; Cancel closes without reporting.
 */
package ska.screens.ska_add_edit_document

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import se.weltalor.android.tyra.R
import ska.model.BlogDocTemp
import ska.model.SkaChooseRelationsBlogPortfolioDialogDoneListener
import ska.model.SkaChooseRelationsBlogPortfolioSelectedChangedListener

// Simpel dialog för att kunna välja/avvälja valda objekt
class SkaChooseRelationsBlogPortfolioSelectedDialog :
        DialogFragment(),
        SkaChooseRelationsBlogPortfolioSelectedChangedListener
{

    var selected = arrayListOf<BlogDocTemp>()
    // Holds the rows in display order, sorted by publishDate descending. It serves as both the
    // data and the initial selection of the adapter.
    private val selectedTemp = arrayListOf<BlogDocTemp>()
    private lateinit var bgConstraintLay: ConstraintLayout
    private lateinit var headerImg: ImageView

    lateinit var adapter: SkaChooseRelationsBlogPortfolioAdapter

    lateinit var rv: RecyclerView
    lateinit var title: TextView
    lateinit var cancelBtn: Button
    lateinit var saveBtn: Button

    companion object {
        fun newInstance(addressables: List<BlogDocTemp>) : SkaChooseRelationsBlogPortfolioSelectedDialog {
            val fragment = SkaChooseRelationsBlogPortfolioSelectedDialog()

            val args = Bundle()
            // The cast requires the caller to pass an ArrayList; any other List type throws here.
            args.putParcelableArrayList("items", addressables as ArrayList<BlogDocTemp>)
            fragment.arguments = args

            return fragment
        }
    }

    private var listener: SkaChooseRelationsBlogPortfolioDialogDoneListener? = null
    @Deprecated("Deprecated in Java")
    override fun setTargetFragment(fragment: Fragment?, requestCode: Int) {
        super.setTargetFragment(fragment, requestCode)
        // The done listener is set here, and read back from the restored target fragment after
        // recreation. This cast throws if the target doesn't implement the listener, and with no
        // target fragment, Save just closes.
        listener = fragment as SkaChooseRelationsBlogPortfolioDialogDoneListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)

        val bundle = arguments
        // The !! makes a missing items argument throw during creation.
        selected = bundle?.getParcelableArrayList("items")!!
        selectedTemp.addAll(selected.sortedByDescending { it.blogDoc.publishDate })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.chosen_curriculums_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Views must be bound before the adapter is set up, because setData reports the initial
        // selection at once, and that callback writes to title.
        initViews(view)
        adapter = SkaChooseRelationsBlogPortfolioAdapter(this,
                isTablet = requireContext().resources.getBoolean(R.bool.isTablet), noDetail = true)
        // Because the adapter copies both lists, deselecting changes only its mSelected. The row
        // stays in mData and can be selected again.
        adapter.setData(selectedTemp, selectedTemp)

        rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv.adapter = adapter
        skaChooseRelationsBlogPortfolioSelectedChanged(adapter.mSelected)
        // update title according to chosen
        cancelBtn.setOnClickListener { dialog?.dismiss() }
        saveBtn.setOnClickListener {
            @Suppress("DEPRECATION")
            if (listener == null) listener = targetFragment as? SkaChooseRelationsBlogPortfolioDialogDoneListener
            listener?.skaChooseRelationsBlogPortfolioDialogDone(adapter.mSelected)
            dialog?.dismiss()
        }
    }

    fun initViews(view: View) {
        rv = view.findViewById(R.id.chosen_curriculums_recycler_view)
        title = view.findViewById(R.id.chosen_curriculums_title)
        cancelBtn = view.findViewById(R.id.chosen_curriculums_cancel_btn)
        saveBtn = view.findViewById(R.id.chosen_curriculums_save_btn)
        bgConstraintLay = view.findViewById(R.id.chosen_curriculum_base_constraint_lay)
        headerImg = view.findViewById(R.id.chosen_curriculum_user_check)
        bgConstraintLay.setBackgroundResource(R.color.curriculum_recycler_view_bg_color)
        headerImg.visibility = View.VISIBLE
        headerImg.setImageResource(R.drawable.ic_check_circle_solid)
    }

    // A count of 1 uses the singular string. Every other count, including 0, uses the plural
    // string, and both are formatted with the count.
    override fun skaChooseRelationsBlogPortfolioSelectedChanged(selected: ArrayList<BlogDocTemp>) {
        if (selected.size == 1)
            title.text = getString(R.string.curriculums_one_chosen, selected.size)
        else
            title.text = getString(R.string.curriculums_chosen, selected.size)
    }
}
