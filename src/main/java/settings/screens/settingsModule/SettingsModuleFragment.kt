/*
 * Shows the settings screen: a header with the current user's name, picture and profile button, a
 * list of settings rows and a log-out entry. All navigation is handed to the hosting Context,
 * which must implement GoToModule. onAttach stores that Context and onDetach clears it, so clicks
 * after detach do nothing. The register flag travels from newInstance's arguments, through
 * onCreate, into the adapter. onViewCreated builds the header, the list, the picture spring and
 * the listeners, and then setEditButton may hide the profile button.
 */
package settings.screens.settingsModule

import admin.ListItemIconDecorator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.facebook.rebound.SpringSystem
import com.parse.ParseObject
import com.parse.ParseUser
import custom.viewbinding.ViewBindingFragment
import documentation.DividerItemDecoration
import enums.IconEnum
import model.User
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.NewSettingsFragmentBinding
import settings.model.SettingsType
import springs.UserImageSpring
import user_role.RealmController
import util.setProfileImage

class SettingsModuleFragment : ViewBindingFragment<NewSettingsFragmentBinding>(), SettingModuleAdapter.OnClickedSettingsItemListener {
  private lateinit var mAdapter: SettingModuleAdapter
  private var mGoToModule:GoToModule? = null
  /**
   * Read when the fragment object is constructed, not at each view creation.
   */
  val user : User = ParseUser.getCurrentUser() as User
  /**
   * Stays true when the fragment has no arguments bundle.
   */
  private var mRegister:Boolean = true
  private val mSpringSystem = SpringSystem.create()

  /**
   * Builds a separate fragment whose arguments carry the register flag, which that fragment reads
   * back in onCreate.
   */
  fun newInstance(register: Boolean):SettingsModuleFragment {
    val bundle = Bundle().apply {
      putBoolean("register", register)
    }
    val fragment = SettingsModuleFragment()
    fragment.arguments = bundle
    return fragment
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // A host that does not implement GoToModule fails at attach with a message naming the required
    // interface.
    mGoToModule = try {
      context as GoToModule
    } catch (e: ClassCastException) {
      throw ClassCastException("$context must implement settingsModule.GoToModule")
    }
  }

  override fun onDetach() {
    super.onDetach()
    mGoToModule = null
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let {
      this.mRegister = it.getBoolean("register")
    }
  }

  override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): NewSettingsFragmentBinding {
    return NewSettingsFragmentBinding.inflate(inflater, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initUi()
    setAdapter()
    createSprings()
    initListeners()
    setEditButton()
  }

  private fun setEditButton() {
    val currentRealm = RealmController.currentRealm
   if(currentRealm != null) {
     // The button is hidden only for a multi user whose realm's first active entry is not a
     // superuser. A null isSuperUser counts as not a superuser. With no current realm, nothing
     // changes.
     if(user.isMultiUser &&  currentRealm.firstActive.isSuperUser != true) {
       binding.newSettingsMeHeaderEditMeButton.visibility  = View.GONE
     } else {
       // This calls createSprings a second time, which sets the click listener again and creates
       // another spring.
       createSprings()
     }
   }
  }


  fun initUi() {
    val fullName = user.fullName
    binding.newSettingsMeHeaderNameRoleLabel.text = fullName
    val userPic: ImageView = binding.newSettingsMeHeaderMyPic
    userPic.setProfileImage(user.thumbImage)

    initProfileBtn()
  }

  private fun initProfileBtn() {
    val currentUser = ParseUser.getCurrentUser() as User?
    currentUser?.let {
      // Multi users see the school-account label, and everyone else sees the my-profile label.
      when(it.isMultiUser) {
        true -> {
          binding.newSettingsMeHeaderEditMeButton.text = getString(R.string.school_account_profile_header)
        }
        else -> {
          binding.newSettingsMeHeaderEditMeButton.text = getString(R.string.settings_my_profile)
        }
      }
    }
  }

  private fun createSprings() {
    binding.newSettingsMeHeaderEditMeButton.setOnClickListener {
      mGoToModule?.onGoTUserSettings(ParseUser.getCurrentUser())
    }
    // The spring drives the picture's scaleX and scaleY as it moves from 0 toward 4. It uses the
    // nullable safeBinding so an update arriving when no binding exists changes nothing.
    val spring = mSpringSystem.createSpring()
    spring.addListener(
      UserImageSpring {
        it ->
        safeBinding?.newSettingsMeHeaderMyPic?.scaleX = it.toFloat()
        safeBinding?.newSettingsMeHeaderMyPic?.scaleY = it.toFloat()
      }
    )
    spring.currentValue = 0.0
    spring.endValue = 4.0
  }

  private fun initListeners() {
    binding.newSettingsLogOutTextView.setOnClickListener {
      mGoToModule?.goToSettingsCategory(SettingsType.Logout)
      // The progress wheel is shown right after the log-out request is passed to the host.
      setProgressWheelVisibility(true)
    }
  }

  private fun setAdapter() {
    val context = requireContext()
    val ie: IconEnum = IconEnum.SETTINGS
    mAdapter = SettingModuleAdapter(
     register = mRegister, listener = this, mDecorator = ListItemIconDecorator(context, ie)
    )
    binding.newSettingsBounceListView.layoutManager =
      LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
    binding.newSettingsBounceListView.adapter = mAdapter
    binding.newSettingsBounceListView.addItemDecoration(DividerItemDecoration(context))
    // The order of this string array must match the position-to-SettingsType mapping in
    // SettingsModuleViewHolder, or clicks open the wrong category.
    mAdapter.setData(resources.getStringArray(R.array.settings_items_arr).asList())
  }



  override fun onClickedSettingsItem(settingsType: SettingsType) {
    // Rebinds the row at position 5 before handing the chosen category to the host.
    mAdapter.notifyItemChanged(5)
    mGoToModule?.goToSettingsCategory(settingsType)
  }

  private fun setProgressWheelVisibility(show: Boolean) {
    val wheel = binding.newSettingsItemLogoutProgWheel
    if (show) wheel.visibility = View.VISIBLE else wheel.visibility = View.GONE
  }


  /**
   * Implemented by the hosting Context and used for every navigation out of this screen.
   */
  interface GoToModule {
    fun goToSettingsCategory(settingsType: SettingsType)
    fun onGoTUserSettings(me: ParseObject)
  }
}
