/*
 * Lets the user pick one department for a child from radio buttons built at runtime from the
 * ViewModel's department list. Each change is kept locally and also pushed into the
 * activity-scoped ChildProfileViewModel's tyra object. The next button hands the choice on for
 * placement, and its label and enabled state follow isDepartmentSelected. Cancel only clears the
 * local choice before closing.
 */
package admin.admin.ss12k

import admin.admin.ss12k.screens.profile.ChildProfileViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import custom.viewbinding.ViewBindingDialogFragment
import model.DepartmentSubClass
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.Ss12kSelectDepartmentDialogBinding

class DialogSelectDepartment : ViewBindingDialogFragment<Ss12kSelectDepartmentDialogBinding>() {

    private val viewModel: ChildProfileViewModel by activityViewModels()

    /**
     * Last list received from listOfTyraDepartments; its order defines the radio button ids.
     */
    private var listOfDepartments:List<DepartmentSubClass>? = null
    /**
     * Current choice, seeded from the ViewModel when the view is created; null means nothing is
     * checked.
     */
    private var selectedDepartment: DepartmentSubClass? = null


    companion object {
        const val TAG = "DialogSelectDepartment.TAG"

        fun show(owner: Fragment): DialogSelectDepartment {
            val dialog = DialogSelectDepartment().also {

                it.show(owner.parentFragmentManager, TAG)
            }

            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
        // Back press and outside taps cannot close it, so only the next and cancel buttons dismiss
        // the dialog.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setSafeBinding(Ss12kSelectDepartmentDialogBinding.inflate(inflater, container, false))

        return safeBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Copies the ViewModel's earlier selection so reopening the dialog pre-checks the same
        // department.
        selectedDepartment = if(viewModel.selectedDepartment==null)null else viewModel.selectedDepartment
        initViews()
        initObservers()
    }

    private fun initViews() {
        binding.nextButton.setOnClickListener {
            // Passes the local choice, which may be null, to the ViewModel before closing.
            viewModel.updateSelectedDepartmentAndPlace(selectedDepartment)
            this@DialogSelectDepartment.dismiss()
        }
        binding.cancelButton.setOnClickListener {
            selectedDepartment = null
            this@DialogSelectDepartment.dismiss()
        }
    }

    fun initObservers() {
        viewModel.listOfTyraDepartments.observe(this, Observer {
            listOfDepartments = it
            initRadioGroup()
        })

        viewModel.isLoading.observe(this, Observer {
            if(it!=null) {
                binding.progressBar.visibility = if(it)View.VISIBLE else View.GONE
            }
        })

        viewModel.isDepartmentSelected.observe(this, Observer {
            if(it!=null) {
                // Until a department counts as selected, next is disabled and shows the sad label.
                binding.nextButton.text = getString(if(it)R.string.ss12k_next_happy else R.string.ss12k_next_sad)
                binding.nextButton.isEnabled = it
            }
        })
    }


    private fun initRadioGroup() {

        // With no list yet, no buttons are built.
        listOfDepartments?.let { list ->


            list.forEachIndexed { index, item ->

                val rb = RadioButton(requireContext()).apply {
                    val params = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )

                    // Padding is given in pixels, not dp.
                    setPadding(40, 40, 40, 40)
                    layoutParams = params
                    setButtonDrawable(R.drawable.ss12k_checkbox_checkable)
                    text = item.depName
                    textSize = 18f
                    // The button id is the list index, so a checked id maps straight back to its department
                    id = index
                }

                binding.radioGroup.addView(rb)
            }

            // indexOf compares with equals and returns -1 when the choice is null or not in the
            // list, and RadioGroup.check(-1) clears the selection.
            binding.radioGroup.check(list.indexOf(selectedDepartment))

            // The listener is attached after the initial check, so pre-checking a saved department
            // does not call updateTyraObjectItem.
            binding.radioGroup.setOnCheckedChangeListener { group, i ->
                selectedDepartment = list[i]
                viewModel.updateTyraObjectItem(viewModel.tyraObject.value,selectedDepartment,false)
                group.check(i)
            }
        }
    }


}
