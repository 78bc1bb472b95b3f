/*
 * Lists staff contacts in a grid, split by their paused flag into an active list and a paused list
 * that two tabs switch between. onViewCreated sets up the adapter, then the tab listener, and only
 * then starts the staff request, so the adapter exists before any result arrives. The two lists
 * are fields filled by the request callback and read by the tab listener. Until the first load
 * succeeds both are null and any tab shows the empty view. Tapping a row forwards the Teacher to
 * the hosting context through GoToModule.
 */
package contact

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.tabs.TabLayout
import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType
import custom.viewbinding.ViewBindingFragment
import model.Parent
import model.Relative
import model.SchoolContact
import model.Substitute
import model.Teacher
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ContactColleaguesFragmentBinding

class ContactColleaguesFragment : ViewBindingFragment<ContactColleaguesFragmentBinding>() {

    /**
     * Created in initRecyclerView and null until then, so the safe calls below do nothing before
     * the view is set up.
     */
    private var colleaguesAdapter: ContactColleaguesAdapter? = null
    private var mGoToModule: GoToModule? = null
    /**
     * Filled only by a successful load. It is null before that, which the tab handlers treat like
     * an empty list.
     */
    private var activeList: List<Teacher?>? = null
    private var pausedList: List<Teacher?>? = null

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ContactColleaguesFragmentBinding {
        return ContactColleaguesFragmentBinding.inflate(inflater, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A context that does not implement GoToModule throws here. The exception is printed
            // and mGoToModule stays null, so row taps then do nothing.
            mGoToModule = context as GoToModule?
        } catch (e: ClassCastException){
            e.printStackTrace()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment holds no reference to the host after detaching.
        mGoToModule = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
    }

    private fun initRecyclerView(){
        binding.colleaguesRecyclerView.apply {
            colleaguesAdapter = ContactColleaguesAdapter{
                onTeacherClicked(it)
            }
            // Two columns when the isTablet boolean resource is true, one column otherwise.
            layoutManager = GridLayoutManager(requireContext(), if(requireContext().resources.getBoolean(R.bool.isTablet)) 2 else 1)
            setHasFixedSize(true)
            adapter = colleaguesAdapter
        }
        initTabLayout()
    }

    private fun initTabLayout(){
        binding.colleaguesTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tab 0 and any position other than 1, including a null tab, show the active list,
                // while tab 1 shows the paused list. A null or empty list shows the empty view and
                // submits an empty list so old rows are cleared.
                when(tab?.position) {
                    0 -> {
                        if (activeList.isNullOrEmpty()) {
                            binding.emptyView.visibility = View.VISIBLE
                            colleaguesAdapter?.submitList(emptyList())
                        } else {
                            binding.emptyView.visibility = View.GONE
                            colleaguesAdapter?.submitList(activeList!!)
                        }
                    }
                    1 -> {
                        if (pausedList.isNullOrEmpty()) {
                            binding.emptyView.visibility = View.VISIBLE
                            colleaguesAdapter?.submitList(emptyList())
                        } else {
                            binding.emptyView.visibility = View.GONE
                            colleaguesAdapter?.submitList(pausedList!!)
                        }
                    }
                    else -> {
                        if (activeList.isNullOrEmpty()) {
                            binding.emptyView.visibility = View.VISIBLE
                            colleaguesAdapter?.submitList(emptyList())
                        } else {
                            binding.emptyView.visibility = View.GONE
                            colleaguesAdapter?.submitList(activeList!!)
                        }
                    }
                }
            }

            // Mirrors onTabSelected, so reselecting a tab resubmits its current list.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                when(tab?.position){
                    0 -> {
                        if(activeList.isNullOrEmpty()){
                            binding.emptyView.visibility = View.VISIBLE
                            colleaguesAdapter?.submitList(emptyList())
                        } else {
                            binding.emptyView.visibility = View.GONE
                            colleaguesAdapter?.submitList(activeList!!)
                        }
                    }
                    1 -> {
                        if(pausedList.isNullOrEmpty()){
                            binding.emptyView.visibility = View.VISIBLE
                            colleaguesAdapter?.submitList(emptyList())
                        } else {
                            binding.emptyView.visibility = View.GONE
                            colleaguesAdapter?.submitList(pausedList!!)
                        }
                    }
                    else -> {
                        if(activeList.isNullOrEmpty()){
                            binding.emptyView.visibility = View.VISIBLE
                            colleaguesAdapter?.submitList(emptyList())
                        } else {
                            binding.emptyView.visibility = View.GONE
                            colleaguesAdapter?.submitList(activeList!!)
                        }
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // do nothing
            }
        })

        loadStaff()
    }

    private fun loadStaff(){
        binding.progressBar.visibility = View.VISIBLE
        // The callback runs once the request finishes. When safeBinding is null nothing inside it
        // runs, so no view or list field is touched.
        Helper.getStaffContacts(activity){ isSuccess, colleagues: ArrayList<Teacher?>, exception ->
            safeBinding?.apply {
                // Every branch below hides the progress bar shown before the request.
                if(exception == null){
                    // A call that reports failure without an exception only hides the progress bar
                    // and leaves both lists and the adapter as they were.
                    if(isSuccess){
                        progressBar.visibility = View.GONE
                        val activeColl = ArrayList<Teacher?>()
                        val pausedColl = ArrayList<Teacher?>()
                        colleagues.forEach {
                            // Null entries are skipped and any isPaused value other than 0 goes to
                            // the paused list. For example, values 0, 1 and a null entry give one
                            // active and one paused.
                            if(it != null && it.getIsPaused() == 0){
                                activeColl.add(it)
                            } else if(it != null) {
                                pausedColl.add(it)
                            }
                        }
                        // Stored so later tab switches can show either list without another
                        // request.
                        activeList = activeColl
                        pausedList = pausedColl
                        // After a load the list of the selected tab is submitted.
                        val shown = if (colleaguesTabLayout.selectedTabPosition == 1) pausedColl else activeColl
                        emptyView.visibility = if (shown.isEmpty()) View.VISIBLE else View.GONE
                        colleaguesAdapter?.submitList(shown)
                    } else {
                        progressBar.visibility = View.GONE
                    }
                } else {
                    progressBar.visibility = View.GONE
                    // The error text comes from Helper.getErrorMsg and is shown as a snackbar on
                    // the red colour. Lists and adapter are left unchanged.
                    val msg = Helper.getErrorMsg(activity, exception)
                    showSnack(msg, R.color.red_check_out_picker_color)
                }
            }
        }
    }

    private fun onTeacherClicked(teacher: Teacher){
        // Only the teacher argument is set, and the other contact kinds are passed as null.
        mGoToModule?.onGoToCollContactInfo(null, null, teacher, null, null)
    }

    /**
     * bgColor is a colour resource id, resolved through ContextCompat before it reaches the
     * snackbar.
     */
    private fun showSnack(msg: String, bgColor: Int){
        SnackbarManager.show(
            Snackbar.with(activity)
                .text(msg)
                .textColor(Color.WHITE)
                .color(ContextCompat.getColor(requireContext(), bgColor))
                .type(SnackbarType.MULTI_LINE)
        )
    }

    /**
     * Implemented by the hosting context, which receives the tapped contact. onAttach casts the
     * context to it.
     */
    interface GoToModule{
        fun onGoToCollContactInfo(
            schoolContact: SchoolContact?, relative: Relative?, teacher: Teacher?, parent: Parent?, substitute: Substitute?
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(): ContactColleaguesFragment {
            val fragment = ContactColleaguesFragment()
            // No arguments are stored, so the bundle is empty.
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
