/*
 * Shows the current user's picture, name and username in a header above a list of realms, and
 * highlights the realm that holds the current user role. The view model's realms and selected
 * LiveData feed the adapter through observers tied to the view lifecycle. initUi must run before
 * setObservers because the observers use the adapter that initUi creates. Item clicks go from the
 * adapter to this fragment, which passes them on to the context captured in onAttach.
 */
package menu.drawer.screens.ChoseSingle

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.parse.ParseUser
import custom.viewbinding.ViewBindingFragment
import menu.drawer.model.OnItemClickListener
import model.Realm
import model.User
import schedule.DividerItemDecoration
import se.weltalor.android.tyra.databinding.FragmentChoseSingleBinding
import timber.log.Timber
import util.setProfileImage

class ChoseSingleFragment : ViewBindingFragment<FragmentChoseSingleBinding>(),
    OnItemClickListener {

    private lateinit var mDrawerAdapter: DrawerAdapter

    private var choseSingleListeners: OnItemClickListener? = null

    private val viewModel: ChoseSingleViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement OnItemClickListener; if it does not, attaching fails at once
        // with a ClassCastException.
        choseSingleListeners = try {
            context as OnItemClickListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + "Must implement ChoseSingleFragment Listeners")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Once this is cleared, clicks that still arrive are dropped by the safe call in
        // onDrawerItemClicked.
        choseSingleListeners = null
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentChoseSingleBinding {
        return FragmentChoseSingleBinding.inflate(
            inflater,
            container,
            false,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
        setObservers()
    }

    private fun initUi() {

        // The header is filled once for each view creation and does not follow later changes to
        // the user.
        setUserData()

        binding.drawerRecyclerView.apply {
            addItemDecoration(DividerItemDecoration(context))
            // The adapter is created here; if setObservers ran first, reading the lateinit
            // mDrawerAdapter would throw.
            mDrawerAdapter = DrawerAdapter(requireContext(), this@ChoseSingleFragment)
            layoutManager = LinearLayoutManager(context)
            adapter = mDrawerAdapter
        }
    }

    private fun setObservers() {
        viewModel.realms.observe(viewLifecycleOwner) { realms ->
            realms?.let {
                mDrawerAdapter.setData(realms)
            }
        }

        viewModel.selected.observe(viewLifecycleOwner) { selected ->
            selected?.let {
                // Only the role's objectId is passed; the adapter marks a realm as selected when
                // one of its active roles has that id.
                mDrawerAdapter.setSelected(selected.objectId)
            }
        }
    }

    fun setUserData() {
        // With no current user, the !! below throws and the header stays unset; this and any cast
        // or image failure are only logged.
        try {
            val thisUser = ParseUser.getCurrentUser() as User?
            val imgLayout = binding.navHeaderImage
            imgLayout.setProfileImage(thisUser!!.thumbImage)
            binding.navHeaderHeaderLabel.text =
                if (thisUser.firstName != null && thisUser.lastName != null) thisUser.fullName else ""
            binding.navHeaderSubLabel.text = thisUser.username
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun onDrawerItemClicked(realm: Realm, resetRealm: Boolean, tryAgain: Boolean) {
        choseSingleListeners?.onDrawerItemClicked(realm, resetRealm, tryAgain)
    }
}
