/*
 * Shows a picker where the user chooses a department and then a realm, with a horizontal
 * department list and a vertical realm list driven by the view model's LiveData. The fromFirstPage
 * argument switches modes: in first-page mode touches and realm clicks go to the host activity;
 * otherwise a logout menu appears and the view model selects the realm, and the host is told once
 * loading reports doneGoBack. Listeners are bound in onAttach and cleared in onDetach. initUi must
 * run before setObservers because the observers call into the adapters.
 */
package menu.drawer.screens.ChoseMulti

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import custom.viewbinding.ViewBindingFragment

import documentation.DividerItemDecoration

import interfaces.OnLogout
import interfaces.OnScrollToPosition

import login.model.unsetInstallationForMulti

import menu.drawer.model.OnChosenMultiRole
import menu.drawer.model.OnClickedMultiDepListener
import menu.drawer.model.OnClickedMultiRealmListener
import menu.drawer.model.OnItemClickListener
import menu.drawer.model.OnTouchListenerMulti

import model.Department
import model.Realm

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentChoseMultiBinding

import user_role.RealmController

import util.SnackColor
import util.setUpSnackBar

class ChoseMultiFragment : ViewBindingFragment<FragmentChoseMultiBinding>(),
        OnClickedMultiRealmListener, OnClickedMultiDepListener, OnScrollToPosition, OnTouchListenerMulti {

    companion object {
        fun newInstance(fromFirstPage: Boolean) : Fragment {
            val bundle = Bundle()
            bundle.putBoolean("fromFirstPage", fromFirstPage)

            val f = ChoseMultiFragment()
            f.arguments = bundle
            return f
        }
    }

    private val viewModel: ChoseMultiFragmentViewModel by viewModels()

    private lateinit var depAdapter: ChooseMultiDepAdapter
    private lateinit var realmsAdapter: ChoseMultiRealmsAdapter

    private var onTouchListenerMulti : OnTouchListenerMulti? = null
    private var onItemClickListener: OnItemClickListener? = null
    private var onChosenMultiRole: OnChosenMultiRole? = null
    private var onLogOut: OnLogout? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The flag decides which host interfaces are cast, so a host missing either interface
            // for its mode fails here.
            val fromFirstPage = arguments?.getBoolean("fromFirstPage", true) ?: false
            if (fromFirstPage) {
                onTouchListenerMulti = context as OnTouchListenerMulti
                onItemClickListener = context as OnItemClickListener
            } else {
                onLogOut = context as OnLogout
                onChosenMultiRole = context as OnChosenMultiRole
            }
        } catch (e: ClassCastException) {
            // The original cast error is replaced by one naming the context, so attaching fails
            // immediately instead of failing later on a null listener.
            throw ClassCastException(context.toString() + "Must implement Listeners in ChoseMultiFragment")
        }
    }

    override fun onDetach() {
        super.onDetach()
        onTouchListenerMulti = null
        onItemClickListener = null
        onChosenMultiRole = null
        onLogOut = null
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentChoseMultiBinding =
            FragmentChoseMultiBinding.inflate(inflater, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stored before initUi because the department adapter is built with this flag.
        viewModel.fromFirstPage = arguments?.getBoolean("fromFirstPage", false) ?: false
        viewModel.addSources()

        initUi()

        setObservers()

        if (!viewModel.fromFirstPage) {
            setHasOptionsMenu(true)
            // Only the non-first-page mode gets the logout menu and clears the multi installation
            // on entry.
            unsetInstallationForMulti(context)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first drops items other fragments contributed, leaving only the logout menu.
        menu.clear()
        inflater.inflate(R.menu.log_out_menu, menu)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every selected item logs out, since the only menu shown is the logout menu; in
        // first-page mode onLogOut is null and nothing happens.
        onLogOut?.logout(true)
        return super.onOptionsItemSelected(item)
    }

    private fun initUi() {

        // The fragment fills each listener role the adapter needs: department clicks, scrolling
        // and touches.
        depAdapter = ChooseMultiDepAdapter(this, this, this, viewModel.fromFirstPage)
        binding.multiUserDepList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.multiUserDepList.adapter = depAdapter

        realmsAdapter = ChoseMultiRealmsAdapter(this)
        binding.multiUserRealmsList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.multiUserRealmsList.adapter = realmsAdapter
        binding.multiUserRealmsList.addItemDecoration(
                DividerItemDecoration(context)
        )
    }

    private fun setObservers() {

        viewModel.departments.observe(viewLifecycleOwner) { t ->
            if (t != null) {
                // The realm list stays hidden until departments have arrived.
                binding.multiUserRealmsList.visibility = View.VISIBLE
                depAdapter.setData(t)
            }
        }

        viewModel.realms.observe(viewLifecycleOwner) { t ->
            if (t != null) {
                // The empty message shows only when the realm list is empty and departments have
                // already loaded, so it does not flash before the first load.
                binding.multiUserEmpty.visibility = if (t.isNullOrEmpty() && null != viewModel.departments.value) View.VISIBLE else View.GONE
                realmsAdapter.setData(t)
            }
        }

        viewModel.selectedUserRole.observe(viewLifecycleOwner) { t ->
            if (t != null) {
                // Realms are highlighted by matching objectId.
                realmsAdapter.setSelected(t.objectId)
            }
        }

        viewModel.selectedDepartment.observe(viewLifecycleOwner) { t ->
            if (t != null) {
                depAdapter.setSelected(t)
            }
        }

        viewModel.loading.observe(viewLifecycleOwner) { t ->
            if (t != null) {
                if (t.doneGoBack) {
                    // onChosenMultiRole is only bound in the non-first-page mode, so in first-page
                    // mode this does nothing.
                    onChosenMultiRole?.chosenMultiRole()
                }
            }
        }

        setUpSnackBar(viewModel.snackBar)
    }

    override fun onClickedMultiDep(department: Department) {
        // Setting the value triggers the selectedDepartment observer, which highlights the
        // department in the adapter.
        viewModel.selectedDepartment.value = department.id
    }

    override fun onClickedMultiRealm(realm: Realm) {
        // A realm whose first active user has no pin code cannot be chosen; only a red snackbar is
        // shown.
        if (realm.firstActive.user?.pinCode.isNullOrEmpty()) {
            viewModel.snackBar.showSnack(SnackColor.Red, getString(R.string.tyra_pin_missing_msg))
        } else {
            // Clicking the realm that is already current does nothing.
            if (RealmController.mCurrentRealm != realm) {
                unsetInstallationForMulti(context)

                if (viewModel.fromFirstPage) {
                    onItemClickListener?.onDrawerItemClicked(realm, false, false)
                    // In first-page mode the host handles the realm, and the loading state is
                    // marked done here without waiting on the view model.
                    viewModel.loading.doneGoBack()
                } else {
                    viewModel.selectRealm(realm)
                }
            }
        }
    }

    override fun scrollTo(position: Int) {
        binding.multiUserDepList.smoothScrollToPosition(position)
    }

    override fun touchMulti(motionEvent: MotionEvent) {
        // Touches from the department list are passed on to the host; this is null outside
        // first-page mode.
        onTouchListenerMulti?.touchMulti(motionEvent)
    }
}
