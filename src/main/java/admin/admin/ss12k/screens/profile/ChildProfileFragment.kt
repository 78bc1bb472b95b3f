/*
 * Shows one child's profile. It reads a Ss12kTyraObject from the fragment arguments, works out its
 * department and hands both to the activity-scoped ChildProfileViewModel, then draws the header
 * from that view model's tyraObject LiveData. A two-page ViewPager2 (info and contacts) and a
 * TabLayout follow each other's selection. Boolean LiveData flags run the dialog flow: a child is
 * placed, a success dialog appears, and its dismissal starts the invite for the first guardian.
 * Placement or a full invitation also pushes the object into the shared view model, and the
 * activity-scoped state is reset when the view is destroyed.
 */
package admin.admin.ss12k.screens.profile

import admin.admin.ss12k.DialogGuardiansInvitedResult
import admin.admin.ss12k.DialogInviteEAGuardians
import admin.admin.ss12k.DialogPlaceChild
import admin.admin.ss12k.DialogPlacedSuccess
import admin.admin.ss12k.DialogSelectDepartment
import admin.admin.ss12k.Ss12kTyraObjectsSharedViewModel
import admin.admin.ss12k.ss12k_models.Ss12kTyraObject

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout

import custom.viewbinding.ViewBindingFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import model.DepartmentSubClass

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.Ss12kChildProfileFragmentBinding

import util.FragmentFactory
import util.getColor
import util.popFragment
import util.setUpSnackBar

class ChildProfileFragment : ViewBindingFragment<Ss12kChildProfileFragmentBinding>() {

  private lateinit var profilePager: ChildProfilePager

  /**
   * The view model is activity-scoped, so its values outlive this fragment; onDestroyView clears
   * them so the next profile starts empty.
   */
  private val childProfileViewModel: ChildProfileViewModel by activityViewModels()

  internal val ss12kTyraObjectsSharedViewModel: Ss12kTyraObjectsSharedViewModel by activityViewModels()
  /**
   * This is assigned only by the tyraObject observer; tryToInviteGuardians and the launched
   * updates read it, so they fail if the observer has not delivered a value yet.
   */
  internal lateinit var thisTyraObject: Ss12kTyraObject

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    profilePager = ChildProfilePager()
    binding.apply {
      childProfilePager.adapter = profilePager
      childProfilePager.isUserInputEnabled = true
    }

    // A missing argument, or a value of another type, throws here and aborts view creation.
    val tyraObject = arguments?.get(TYRA_OBJECT_ITEM) as? Ss12kTyraObject ?: throw IllegalStateException()
    val dsc = findSelectedDepartment(tyraObject)
    childProfileViewModel.updateTyraObjectItem(tyraObject, dsc, false)

    // LiveData hands the latest value to a new active observer, so registering after
    // updateTyraObjectItem still renders that object.
    initObservers()
    initViewPager()

  }

  /**
   * A placed child takes its department from tyraKid. Otherwise the group objectId is matched
   * against departmentGroupId, and the first match wins; for example, group "g1" against
   * departments [g0, g1] returns the second. The result is null for a blank group id, an empty
   * cache or no match.
   */
  private fun findSelectedDepartment(tyraObject: Ss12kTyraObject): DepartmentSubClass? {
    var dsc: DepartmentSubClass? = null
    if (tyraObject.ss12kPlacement.hasTyraKid) {
      dsc = tyraObject.tyraKid?.departmentClass
    } else if (!tyraObject.group?.objectId.isNullOrBlank()) {
      // Reading replayCache does not suspend; if nothing has been replayed, the loop runs over an
      // empty list.
      val dscList = ss12kTyraObjectsSharedViewModel.listOfTyraDepartments.replayCache.firstOrNull()
      for (d in dscList ?: listOf()) {
        if (d.departmentGroupId == tyraObject.group?.objectId) {
          dsc = d
          break
        }
      }
    }
    return dsc
  }

  fun initObservers() {
    setUpSnackBar(childProfileViewModel.snackBar)

    childProfileViewModel.isLoading.observe(viewLifecycleOwner) {
      if (it != null) binding.progressBar.visibility = if (it) android.view.View.VISIBLE else android.view.View.GONE
    }

    childProfileViewModel.tyraObject.observe(viewLifecycleOwner) {
      if (it != null) {
        thisTyraObject = it
        updateViews(it)
      }
    }

    childProfileViewModel.isChildToBePlaced.observe(viewLifecycleOwner) {
      if (it != null) {
        if (it) {
          DialogPlaceChild.show(this)
        }
      }
    }

    childProfileViewModel.isTyraKidSaved.observe(viewLifecycleOwner) {
      if (it != null) {
        if (it) {
          // lifecycleScope belongs to the fragment, not its view, so this update can still run
          // after the view is gone; it reads thisTyraObject when it runs.
          lifecycleScope.launch(Dispatchers.Default) {
            //Update the list in the shared model so that this latest update can be used elsewhere.
            ss12kTyraObjectsSharedViewModel.updateSingleTyraObject(thisTyraObject)
          }
          // The dialog is shown right away and does not wait for the shared update.
          DialogPlacedSuccess.show(this)
        }
      }
    }
    childProfileViewModel.isAllGuardiansInvited.observe(viewLifecycleOwner) {
      if (it != null) {
        if (it) {
          lifecycleScope.launch(Dispatchers.Default) {
            ss12kTyraObjectsSharedViewModel.updateSingleTyraObject(thisTyraObject)
          }
          DialogGuardiansInvitedResult.show(this)
          popFragment()
        }
      }
    }
    childProfileViewModel.isShowInviteResultDialog.observe(viewLifecycleOwner) {
      if (it != null) {
        if (it)
          DialogGuardiansInvitedResult.show(this)
      }
    }
    childProfileViewModel.isDialogPlacedSuccessDismissed.observe(viewLifecycleOwner) {
      if (it != null) {
        if (it) {
          // Guardian state is cleared before the first guardian is selected, so the invite dialog
          // starts from reset values.
          childProfileViewModel.resetViewModelGuardianValues()
          tryToInviteGuardians()
        }
      }
    }
  }

  private fun tryToInviteGuardians() {
    // Only the first guardian is selected here; with null or empty guardians no invite dialog
    // opens.
    if (!thisTyraObject.guardians.isNullOrEmpty()) {
      thisTyraObject.guardians?.first()?.let { first ->
        childProfileViewModel.setSelectedGuardian(first)
        DialogInviteEAGuardians.show(this)
      }
    }
  }

  fun updateViews(tyraObject: Ss12kTyraObject) {
    val b = binding
    // A null family name falls back to an empty string.
    b.newChildNameHeaderLabel.text = getString(R.string.ss12k_first_name_spacer_last_name, tyraObject.ss12kPerson?.givenName, tyraObject.ss12kPerson?.familyName ?: "")
    b.newChildNameHeaderLabel.setTextColor(
      getColor(if (tyraObject.ss12kPlacement.hasTyraKid) R.color.ab_blue else R.color.text_tyra_dark_gray)
    )
    b.newChildPersIdNumHeaderLabel.text = tyraObject.ss12kPerson?.civicNo
      ?: getString(R.string.ss12k_missing_civic_no)

    // Only unplaced children can be placed. The click listener is set again on every update and
    // replaces the previous one.
    b.placeButton.visibility = if (tyraObject.ss12kPlacement.hasTyraKid) android.view.View.GONE else android.view.View.VISIBLE
    b.placeButton.setOnClickListener {
      DialogSelectDepartment.show(this)
    }

  }

  private fun initViewPager() {
    val binding = this.binding
    binding.childProfilePager.let { childProfilePager ->
      childProfilePager.post {
        binding.childProfilePager.setCurrentItem(1, false)
      }
      childProfilePager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
          // Without this check, the pager and the tabs would keep selecting each other, because
          // each listener changes the other widget.
          if (binding.childProfileTabLayout.selectedTabPosition != position) {
            binding.childProfileTabLayout.getTabAt(position)?.select()
          }
        }
      })
    }
    binding.childProfileTabLayout.let { childProfileTabLayout ->
      childProfileTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
          if (tab != null) {
            binding.childProfilePager.currentItem = tab.position
          }
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {}
        override fun onTabUnselected(tab: TabLayout.Tab?) {}
      })
    }
  }

  /**
   * Pager positions map one to one onto tab positions: 0 is info and 1 is contacts.
   */
  inner class ChildProfilePager : FragmentStateAdapter(this@ChildProfileFragment) {

    override fun getItemCount(): Int {
      return 2
    }

    override fun createFragment(position: Int): Fragment {
      return when (position) {
        0 -> InfoFragment.newInstance()
        1 -> ContactsFragment.newInstance()
        else -> throw IllegalArgumentException("$position is wrong")
      }
    }
  }

  override fun onDestroyView() {
    // The shared view model is reset before super runs, so a later instance in the same activity
    // starts clean.
    childProfileViewModel.resetViewModelAllValues()
    super.onDestroyView()
  }

  override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): Ss12kChildProfileFragmentBinding {
    return Ss12kChildProfileFragmentBinding.inflate(inflater, container, false)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The pager adapter is built in onViewCreated, so each recreated view gets a fresh adapter.
  }

  companion object {

    private const val TAG = "ChildProfileFragment.TAG"
    /**
     * The bundle key is shared by getFragmentFactory and onViewCreated.
     */
    private const val TYRA_OBJECT_ITEM = "ChildProfileFragment.tyraObjectItem"

    @JvmStatic
    fun getFragmentFactory(ss12kTyraObject: Ss12kTyraObject) = object : FragmentFactory {
      override val tag: String = TAG

      override fun getTitle(context: Context) = context.getString(R.string.tyra_profile)

      // bundleOf needs a value that Bundle can store, such as Parcelable or Serializable; any
      // other type throws here.
      override fun createFragment(context: Context) = ChildProfileFragment().apply {
        arguments = bundleOf(TYRA_OBJECT_ITEM to ss12kTyraObject)
      }
    }
  }
}
