/*
 * Shows a vertical list of super-user menu options and routes taps on them. The fragment observes
 * the view model's items, casts each non-null emission to a list of options and submits it to the
 * adapter. A tap looks up the current role and then either shows a red snackbar when that role is
 * blocked or passes the option to the host activity.
 */
package admin

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import custom.viewbinding.ViewBindingFragment
import schedule.DividerItemDecoration
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentSuperUserBinding
import user_role.RealmController
import util.SnackColor
import util.setUpSnackBar

class SuperUserFragment : ViewBindingFragment<FragmentSuperUserBinding>() {

    private var onGoToSuperWhichFragment: OnGoToSuperWhichFragment? = null
    val vm: SuperUserViewModel by viewModels()

    private var adapter = SuperUserAdapter(OnSuperUserAdapterClickedListener(::onItemClicked))

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is only kept when it implements the interface; otherwise permitted taps do
        // nothing, because the call below is null-safe.
        if (context is OnGoToSuperWhichFragment)
            onGoToSuperWhichFragment = context
    }

    override fun onDetach() {
        super.onDetach()
        onGoToSuperWhichFragment = null
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSuperUserBinding {
        return FragmentSuperUserBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setAdapter()
        initObservers()
    }

    private fun initObservers(){
        setUpSnackBar(vm.snackbar)
        // Observation is tied to the view's lifecycle, so it stops when the view is destroyed; a
        // null emission leaves the current list unchanged.
        vm.items.asLiveData().observe(viewLifecycleOwner, {
            if(it != null) {
                @Suppress("UNCHECKED_CAST")
                val list = it as List<SuperUserMenuOption>
                adapter.submitList(list)
            }
        })
    }

    private fun setAdapter(){
        val manager = LinearLayoutManager(activity)
        manager.orientation = RecyclerView.VERTICAL
        binding.fragmentSuperUserListView.layoutManager = manager
        binding.fragmentSuperUserListView.addItemDecoration(DividerItemDecoration(activity))
        binding.fragmentSuperUserListView.adapter = adapter
    }

    private fun onItemClicked(which: SuperUserMenuOption?){
        if (which == null)
            return

        // The role arrives through a callback; an error or a missing role makes the tap a silent
        // no-op.
        RealmController.getCurrent(requireContext(), null, null) { role, error ->
            if (error != null || role == null)
                return@getCurrent

            if (which.blockedPermission(role)) {
                vm.snackbar.showSnack(SnackColor.Red, R.string.error_missing_access)
            } else {
                onGoToSuperWhichFragment?.OnGoTSuperWhichFragment(which)
            }
        }
    }

    fun updateSuperListItems(){
        // The refreshed options reach the list through the items observer, not through a return
        // value.
        vm.updateOptions()
    }
}
