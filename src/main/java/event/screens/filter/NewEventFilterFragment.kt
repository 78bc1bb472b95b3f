/*
 * Shows the event filters in a list with sticky section headers and puts a save button in the host
 * activity's action bar. The list is filled from the view model's mFilters data. Pressing save
 * sends the adapter's current list to updateEventFilter. The view model then reports back through
 * mSaving, mLoading and mSnackBarMessage. When a save reports true, the host is asked to return to
 * the events screen through GoBackModule. The action bar is built in onCreate, and the list and
 * observers are wired in onViewCreated.
 */
package event.screens.filter

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration
import custom.adapter.InsetDividerItemDecoration
import custom.viewbinding.ViewBindingFragment
import event.models.Filter
import event.screens.filter.adapter.EventFilterAdapter
import modules.com.dd.CircularProgressButton.CircularProgressButton
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentEventFilterBinding
import galrotro.SnackBarMessage

class NewEventFilterFragment : ViewBindingFragment<FragmentEventFilterBinding>(){
   /**
    * Assigned only when the activity has a support action bar, inside setCustomActionBar.
    */
   private lateinit var mProgActionButton: CircularProgressButton
   private lateinit var mAdapter: EventFilterAdapter
   private val mViewModel: EventFilterViewModel by viewModels()

   private var mGoBackModule: GoBackModule? = null
   /**
    * Blocks repeated save requests: set on the first click and cleared whenever mSaving emits any
    * value, including false or null.
    */
   private var mClicked = false

   interface GoBackModule {
      fun goBackToEventsFromFilter()
   }

   companion object {
      fun newInstance() : Fragment {
         return NewEventFilterFragment()
      }
   }


   override fun onAttach(context: Context) {
      super.onAttach(context)
      try {
         // If the host does not implement GoBackModule, the exception is only printed and the
         // reference stays null, so a successful save then causes no navigation.
         mGoBackModule = context as GoBackModule
      } catch (e: ClassCastException) {
         e.printStackTrace()
      }
   }



   override fun onDetach() {
      super.onDetach()
      // Drops the host reference so no navigation call reaches an activity the fragment has left.
      mGoBackModule = null
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      setCustomActionBar()
   }

   private fun setCustomActionBar() {
      // Runs from onCreate, so the action bar is set up before the view exists.
      val activity = this.activity as AppCompatActivity
      val actionBar = activity.supportActionBar
      if (actionBar != null) {
         actionBar.setCustomView(R.layout.prog_button_action_view)
         val title = requireContext().getString(R.string.firstpage_filter)
         val titleText = actionBar.customView.findViewById<View>(R.id.action_bar_title_label) as TextView
         titleText.text = title
         mProgActionButton = actionBar.customView.findViewById<View>(R.id.prog_button_but) as CircularProgressButton
         mProgActionButton.setText(R.string.tyra_save_caps)
         mProgActionButton.setIndeterminateProgressMode(true)
         mProgActionButton.setOnClickListener(View.OnClickListener {
            if (!mClicked) {
               mClicked = true
               // Sends the adapter's list as it stands, including any edits the user made in the
               // list.
               mViewModel.updateEventFilter(mAdapter.data)
            }
         })
         // The custom view appears only with DISPLAY_SHOW_CUSTOM. Assigning the combined flags
         // also clears every display option not named here.
         actionBar.displayOptions = ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_SHOW_HOME
      }
   }

   override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentEventFilterBinding {
      return FragmentEventFilterBinding.inflate(inflater, container, false)
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      initAdapter()
      setObservers()

   }

   private fun initAdapter() {
      val context = requireContext()
      // Starts empty and is filled later by the mFilters observer.
      mAdapter = EventFilterAdapter(context, ArrayList())
      binding.eventFilterRecyclerView.adapter = mAdapter
      binding.eventFilterRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL,false)
      binding.eventFilterRecyclerView.hasFixedSize()

      val headersDecor = StickyRecyclerHeadersDecoration(mAdapter)

      //Add decoration for dividers between list items
      binding.eventFilterRecyclerView.addItemDecoration(headersDecor)
      binding.eventFilterRecyclerView.addItemDecoration(InsetDividerItemDecoration(requireContext(), 50))

      // Refresh the sticky headers whenever the adapter data changes
      mAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
         override fun onChanged() {
            // The sticky header views are cached, so they are rebuilt on a full data change to
            // match the new list.
            headersDecor.invalidateHeaders()
         }
      })
   }

   private fun setObservers() {
      // Null emissions are ignored, and a non-null list replaces the adapter's data.
      mViewModel.mFilters.observe(viewLifecycleOwner, { filters: ArrayList<Filter>? ->
         filters?.let{
            mAdapter.data = it
         }
      })

      mViewModel.mLoading.observe(viewLifecycleOwner, {
         // Any emission hides the progress wheel, whatever its value.
         if (isAdded()) {
            binding.eventFilterProgWheel.visibility = View.GONE
         }
      })

      mViewModel.mSaving.observe(viewLifecycleOwner, { value: Boolean? ->
         value?.let {
            // Navigation happens only on true, while the click guard is reset on every emission,
            // so a failed save lets the user press save again.
            if (it && mGoBackModule != null) mGoBackModule?.goBackToEventsFromFilter()
         }
         mClicked = false
      })

      mViewModel.mSnackBarMessage.observe(viewLifecycleOwner, object : SnackBarMessage.SnackbarObserver {
         // The parameter holds the message text itself, shown on the given background colour.
         override fun onNewMessage(snackbarMessageResourceId: String, color: Int) {
            SnackbarManager.show(
               Snackbar.with(activity)
                  .text(snackbarMessageResourceId)
                  .textColor(Color.WHITE)
                  .color(color)
                  .type(SnackbarType.MULTI_LINE)
            )
         }
      })

   }




}
