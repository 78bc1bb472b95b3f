/*
 * A dialog that lets the user pick a school term, given as a year plus a spring flag, and reports
 * the choice through Callback when Save is pressed. After the view exists, a coroutine builds the
 * term list from today's date and the current user role's sub-class creation year, then fills the
 * dropdown. Item clicks update selectedTerm, and Save passes its year and flag on. show creates
 * the dialog, shows it and sets callback.
 */
package dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import custom.viewbinding.ViewBindingDialogFragment
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.UserRole
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogTermSelectorBinding
import user_role.RealmController
import util.getCurrentUserRoleOrNull
import util.weekOfYear
import util.toLocalDate

class DialogSeasonSelector: ViewBindingDialogFragment<DialogTermSelectorBinding>(),
                            View.OnClickListener,
                            AdapterView.OnItemClickListener
{
    // Each Triple holds the display label, the year, and true for spring or false for autumn.
    lateinit var selectedTerm: Triple<String, Int, Boolean>
    lateinit var termList: List<Triple<String, Int, Boolean>>
    lateinit var callback: Callback


    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        safeBinding = DialogTermSelectorBinding.inflate(inflater, container, false)
        return safeBinding?.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        lifecycleScope.launch(Dispatchers.Main.immediate) {
            generateTermList()
            // loadTermSpinner reads termList and selectedTerm, so it has to run after
            // generateTermList has finished.
            loadTermSpinner()
        }

        binding.saveButton.setOnClickListener(this)
        binding.cancelButton.setOnClickListener(this)
    }


    private suspend fun generateTermList()
    {
        val currentYear = LocalDate.now().year
        val userRole: UserRole? = RealmController.getCurrentUserRoleOrNull(requireContext())
        // Falls back to 2020 when there is no role, sub-class or creation date.
        val firstTermYear = userRole?.schoolSubClass?.createdAt?.toLocalDate()?.year ?: 2020
        // The range excludes the current year and is empty when firstTermYear is the current year
        // or later.
        val previousYears = (currentYear - 1) downTo firstTermYear

        // If current week of year > 26 then the fall semester has already begun.
        val isFallSemesterStarted = LocalDate.now().weekOfYear > 26

        val termList = mutableListOf<Triple<String, Int, Boolean>>()
        // For example, in week 30 of 2024 with firstTermYear 2023 the list is autumn 2024, spring
        // 2024, autumn 2023, spring 2023; in week 10 it starts at spring 2024.
        if (isFallSemesterStarted)
            termList.add(Triple(getTermString(currentYear, false), currentYear, false))

        termList.add(Triple(getTermString(currentYear, true), currentYear, true))

        // Earlier years, newest first
        for (y: Int in previousYears)
        {
            termList.add(Triple(getTermString(y, false), y, false))
            termList.add(Triple(getTermString(y, true), y, true))
        }

        this.termList = termList
        // The list always holds at least the current spring, so first() cannot fail, and the
        // newest term is preselected.
        this.selectedTerm = this.termList.first()
    }


    private fun loadTermSpinner()
    {
        val adapter = ArrayAdapter(requireContext(), R.layout.list_item,
                                   termList.map { it.first })

        (binding.spinner.editText as? AutoCompleteTextView)?.let {

            it.setAdapter(adapter)
            it.onItemClickListener = this
            it.setText(selectedTerm.first, false)
            // A null key listener stops typing, so only list entries can be chosen.
            it.keyListener = null
        }
    }


    override fun onClick(view: View?)
    {
        when (view) {
            binding.saveButton -> {
                // callback is a plain field that show sets after showing, so it may be unset here;
                // in that case the dialog just closes.
                if (::callback.isInitialized)
                    callback.onCallback(selectedTerm.second, selectedTerm.third)
                this.dismiss()
            }

            binding.cancelButton -> this.dismiss()
        }
    }


    override fun onItemClick(parent: AdapterView<*>?, view: View?, pos: Int, id: Long)
    {
        // pos matches termList because the adapter's labels were mapped from termList in the same
        // order.
        selectedTerm = this.termList[pos]
    }


    private fun getTermString(year: Int, spring: Boolean): String
    {
        return if (spring)
            getString(R.string.tyra_spring_semester_abrv, year)
        else
            getString(R.string.tyra_autumn_semester_abrv, year)
    }


    interface Callback
    {
        fun onCallback(year: Int, spring: Boolean)
    }


    companion object
    {
        const val TAG = "DialogSeasonSelector.TAG"

        @JvmStatic
        fun show(manager: FragmentManager, callback: Callback): DialogSeasonSelector
        {
            return DialogSeasonSelector().apply { show(manager, TAG); this.callback = callback }
        }
    }
}
