/*
 * Labels three buttons with names that depend on the school's territory and forwards a tap on each
 * to the host activity as the matching SkaType. The host is kept as the listener from onAttach to
 * onDetach, so it must implement OnGoToSkaListener.
 */
package ska.screens.ska

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import custom.viewbinding.ViewBindingFragment
import se.weltalor.android.tyra.databinding.FragmentSkaBinding
import ska.model.OnGoToSkaListener
import ska.model.SkaType
import ska.model.getTerritoryName

/**
 * The SKA start screen: the user picks the kind of document to work with (operations planning,
 * project planning or reflections), and the host opens its document list.
 */
class SkaFragment : ViewBindingFragment<FragmentSkaBinding>() {

    private var mGoToSkaListener: OnGoToSkaListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement the interface fails here, and the error is rethrown
            // with a message naming that host.
            mGoToSkaListener = context as OnGoToSkaListener?
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnGoToSkaListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the host after detach keeps the fragment from referring to it; a later tap then
        // does nothing.
        mGoToSkaListener = null
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSkaBinding {
        return FragmentSkaBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The names follow the school's territory.
        binding.skaMainOperatingsPlanningText.text = requireContext().getTerritoryName(SkaType.OperationsPlanning)
        binding.skaMainProjectPlanningText.text = requireContext().getTerritoryName(SkaType.ProjectPlanning)
        binding.skaMainReflectionsText.text = requireContext().getTerritoryName(SkaType.Reflections)

        // The safe call makes a tap arriving while the fragment has no host do nothing.
        binding.skaMainOperationsPlanningButton.setOnClickListener {
            mGoToSkaListener?.goToSka(SkaType.OperationsPlanning)
        }
        binding.skaMainProjectPlanningButton.setOnClickListener {
            mGoToSkaListener?.goToSka(SkaType.ProjectPlanning)
        }
        binding.skaMainReflectionsButton.setOnClickListener {
            mGoToSkaListener?.goToSka(SkaType.Reflections)
        }
    }

    companion object {
        fun newInstance(): Fragment = SkaFragment()
    }
}
