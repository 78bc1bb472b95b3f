/*
 * Shows a dialog where the user picks one category and any set of departments for an event, then
 * hands the edited event back to the fragment that opened it. newInstance packs the event into the
 * arguments, onCreate reads it back, and onCreateView builds the list and wires the OK button.
 * setupFilters fills the shared mFilters list in a fixed order: the seven category rows from
 * addTypes and setTypes first, then one row per department from setClasses. Because of that order,
 * list positions 0 to 6 match mCategories indexes. Clicks on category rows update
 * mCategorySelectedStr, and the OK handler reads department selections straight from mFilters.
 */
package event.dialogs.change_cat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import base_data.BaseDataController
import base_data.BaseDataFactory

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration

import custom.adapter.InsetDividerItemDecoration

import event.models.Filter
import event.screens.add.AddEditEventFragment

import model.Department
import model.Event

import se.weltalor.android.tyra.R

/**
 * Also serves as the adapter's click listener, receiving row positions through itemClicked.
 */
class ChangeCatDepDialog : DialogFragment() , ChangeCatDepAdapter.ItemClick {


    private var mRecyclerView: RecyclerView? = null
    private var mEvent: Event? = null

    private var mAdapter: ChangeCatDepAdapter? = null
    private var mCategorySelectedStr: String? = null
    private var mDepartments: ArrayList<Department>? = null
    /**
     * Category labels in display order; itemClicked indexes into this by row position, which works
     * only because category rows are added to mFilters before department rows.
     */
    private val mCategories = java.util.ArrayList<String>()
    /**
     * Backing list shared with the adapter by reference, so rows appended in setupFilters appear
     * once the adapter is notified.
     */
    private val mFilters = java.util.ArrayList<Filter>()
    /**
     * Set while the OK handler runs and cleared at its end, whether or not the event was saved.
     */
    private var mIsSaving = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar)
        if (arguments != null) {
            // The event arrives from newInstance under EVENT_OBJ; onCreateView dereferences it
            // with !!, so the dialog must be created with a non-null event.
            mEvent = requireArguments().getParcelable(EVENT_OBJ)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val rootView = inflater.inflate(R.layout.sticky_recycler_view, container)

        // Starts from the event's current type, so pressing OK without clicking a category keeps
        // the type unchanged.
        mCategorySelectedStr = mEvent!!.type

        val addButton = rootView.findViewById<ImageView>(R.id.event_change_cat_dep_header_ok_btn)
        addButton.setOnClickListener {

            if(!mIsSaving){
                mIsSaving = true
                val departmentList: ArrayList<Department> = ArrayList<Department>()
                // Destructures each Filter by position and rebuilds a Department from the kept
                // components for every row that is both a department row and marked selected
                // (value 1).
                for((id, _, value, dep, _, header, picUrl, thumbUrl) in mFilters){
                    // Only selected department rows are kept
                    if(value == 1){
                        if(dep == true){
                            val department: Department = Department(thumbUrl, id, header, picUrl)
                            departmentList.add(department)
                        }
                    }
                }

                // With no department selected nothing is saved and the dialog stays open, so an
                // event only leaves here with at least one department.
                if(departmentList.size > 0){
                    mEvent!!.type = mCategorySelectedStr
                    mEvent!!.departments = departmentList
                    // The opener must be an AddEditEventFragment, since the target is cast to it
                    // before it receives the updated event.
                    if(targetFragment != null){
                        (targetFragment as AddEditEventFragment).changedCatDep(mEvent)
                    }
                    dismiss()
                }
                mIsSaving = false
            }
        }


        mRecyclerView = rootView.findViewById(R.id.event_change_cat_dep_recycler_view) as RecyclerView?
        mRecyclerView?.setHasFixedSize(true)

        // Linear Layout Manager
        mRecyclerView?.layoutManager = LinearLayoutManager(activity)


        mAdapter = ChangeCatDepAdapter(requireActivity(), mFilters)
        mAdapter!!.setItemClickListener(this);

        mRecyclerView?.adapter = mAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        mRecyclerView?.addItemDecoration(InsetDividerItemDecoration(requireContext(), 50))


        // The sticky header decoration reads section headers from the adapter; the observer below
        // invalidates its cached headers whenever the adapter reports a full data change, such as
        // the notifyDataSetChanged from setAdapter.
        val headersDecor: StickyRecyclerHeadersDecoration = StickyRecyclerHeadersDecoration(this.mAdapter)
        mRecyclerView?.addItemDecoration(headersDecor)

        val adapterDataObserver: RecyclerView.AdapterDataObserver = object : RecyclerView.AdapterDataObserver(){
            override fun onChanged() {
                headersDecor.invalidateHeaders()

            }

        }

        mAdapter!!.registerAdapterDataObserver(adapterDataObserver)

        // Runs after the adapter is attached, so setAdapter takes its notify branch instead of
        // creating a new adapter.
        setupFilters()

        return rootView
    }

    private fun setupFilters() {
        mDepartments = ArrayList()


        /// Setup Departments
        val mBaseDataController : BaseDataController = BaseDataFactory.getBaseDataController(requireContext());


        // Departments are copied only when the controller holds a value with no error and
        // non-empty data; otherwise mDepartments stays empty and only category rows are shown.
        if(mBaseDataController.departments.value != null){
            if(!BaseDataFactory.getBaseDataController(requireContext()).departments.value!!.hasError()){

                if(mBaseDataController.departments.value!!.data != null){
                    if(mBaseDataController.departments.value!!.data!!.isNotEmpty()){
                        mDepartments!!.addAll(mBaseDataController.departments.value!!.data!!)
                    }
                }
            }
        }


        addTypes()
        setTypes(mCategories);
        setClasses()
        setAdapter()


    }


    /**
     * Appends one department row per known department under the departments header; a row is
     * preselected when the event's department names contain its name, and if departmentsStr is
     * null the row's value is left as Filter sets it.
     */
    private fun setClasses()
    {
        for(aFakeClass in mDepartments!!)
        {
            val filter = Filter()
            filter.id = aFakeClass.id
            filter.name = aFakeClass.depName
            filter.header = getString(R.string.tyra_deps)
            filter.isDep = true
            filter.picUrl = aFakeClass.thumbImage
            filter.thumbUrl = aFakeClass.thumbImage

            mEvent!!.departmentsStr?.contains(aFakeClass.depName)?.let {
                if (it) {
                    /// Preselect departments the event already belongs to
                    filter.value = 1
                }else{
                    filter.value = 0
                }
            }


            mFilters.add(filter)
        }
    }

    private fun addTypes() {
        mCategories.add(getString(R.string.event_news_filter))
        mCategories.add(getString(R.string.event_study_days_filter))
        mCategories.add(getString(R.string.event_parents_meeting_filter))
        mCategories.add(getString(R.string.event_parents_union_filter))
        mCategories.add(getString(R.string.tyra_other))
        mCategories.add(getString(R.string.tyra_teacher))
        mCategories.add(getString(R.string.tyra_all_deps))
    }

    /**
     * Builds one row per category label: indexes 0 to 5 get the events header and a color, while
     * index 6 is the all-departments row under the "Top" header. For example, an event with 3
     * departments when the controller lists 3 gives row 6 value 1, while 2 of 3 gives it 0.
     */
    private fun setTypes(types: java.util.ArrayList<String>) {
        val filterName: String? = mEvent!!.type
        val size: Int = types.size
        for (i in 0 until size) {
            var filter: Filter = Filter()
            filter.name = types[i]
            when(i){
                0 -> {
                    filter.header = getString(R.string.tyra_events_module)
                    filter.ballColor = R.color.event_type_news
                }
                1 -> {
                    filter.header = getString(R.string.tyra_events_module)
                    filter.ballColor = R.color.event_type_study_days
                }
                2 -> {
                    filter.header = getString(R.string.tyra_events_module)
                    filter.ballColor = R.color.event_type_parent_teacher_meetings
                }
                3 -> {
                    filter.header = getString(R.string.tyra_events_module)
                    filter.ballColor = R.color.event_type_parent_teacher_assosciation
                }
                4 -> {
                    filter.header = getString(R.string.tyra_events_module)
                    filter.ballColor = R.color.event_type_other
                }
                5 -> {
                    filter.header = getString(R.string.tyra_events_module)
                    filter.ballColor = R.color.event_type_staff_only
                }
                6 -> {
                    filter.ballColor = R.color.event_type_study_days
                    filter.header = "Top"
                    if (mEvent?.departments != null) {
                        if (mEvent?.departments!!.size == mDepartments!!.size) {
                            filter.value = 1
                        } else {
                            filter.value = 0
                        }
                    } else {
                        filter.value = 0
                    }
                }
            }
            filter.isDep = false
            // The row matching the event's current type is selected and the other rows among the
            // first six are cleared, but row 6 keeps the value computed from the department count.
            if (types[i] == filterName) {
                filter.value = 1
            }else if (i < 6) {
                filter.value = 0
            }
            mFilters.add(filter)
        }
    }

    private fun setAdapter(){
        if(mAdapter != null){
            mAdapter?.notifyDataSetChanged()
        }
        else{
            // Create the adapter if it doesn't exist yet
            mAdapter = ChangeCatDepAdapter(requireActivity(), mFilters)
            mRecyclerView?.adapter = mAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>?
        }
    }

    /**
     * Positions 0 to 5 are category rows whose index equals the mCategories index; position 6 and
     * the department rows from 7 upward leave the category unchanged.
     */
    override fun itemClicked(position: Int) {
        if(position < 6){
            /// Don't change when All classes was clicked
            mCategorySelectedStr = mCategories[position]
        }
    }

    companion object {
        private const val EVENT_OBJ = "event_obj"

        /**
         * Wraps the event in the arguments bundle so it is kept when the fragment is re-created
         * and is read back in onCreate.
         */
        fun newInstance(event: Event?): ChangeCatDepDialog {
            val args = Bundle()
            val fragment = ChangeCatDepDialog()
            args.putParcelable(EVENT_OBJ, event)
            fragment.arguments = args
            return fragment
        }
    }
}
