/*
 * Shows three cards that let the user pick the children's, the teachers' or their own schedule,
 * and passes each tap on to the host. The host context must implement GoToModule. onAttach casts
 * the context to it and onDetach clears it, so a tap after detach does nothing because of the safe
 * calls.
 */
package lansatro

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import custom.viewbinding.ViewBindingFragment

import se.weltalor.android.tyra.databinding.FragmentScheduleChooseWhichBinding

class ScheduleChooseWhichFragment : ViewBindingFragment<FragmentScheduleChooseWhichBinding>() {

    companion object {
        /**
         * The argument bundle stays empty, and nothing in this class reads from it.
         */
        fun newInstance(): Fragment {

            val bundle = Bundle()
            val fragment = ScheduleChooseWhichFragment()
            fragment.arguments = bundle

            return fragment
        }
    }

    interface GoToModule {
        fun goToKidsSchedule()
        fun goToTeacherSchedule()
        fun goToMySchedule()
    }

    private var mGoToModule: GoToModule? = null

    // onAttach
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A context that does not implement GoToModule makes this cast throw, and the catch
            // rethrows with a message naming that context.
            mGoToModule = context as GoToModule?
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnGoToModule")
        }
    }

    // onDetach
    override fun onDetach() {
        super.onDetach()
        mGoToModule = null
    }

    // onCreateView
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentScheduleChooseWhichBinding {
        // attachToParent is false, so the fragment framework adds the view to the container rather
        // than the inflater.
        return FragmentScheduleChooseWhichBinding.inflate(inflater, container, false)
    }

    // onViewCreated
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.mainChooseScheduleChildrenCard.setOnClickListener {
            mGoToModule?.goToKidsSchedule()
        }

        binding.mainChooseScheduleTeacherCard.setOnClickListener {
            mGoToModule?.goToTeacherSchedule()
        }

        binding.mainChooseScheduleMineCard.setOnClickListener {
            mGoToModule?.goToMySchedule()
        }

    }


}
