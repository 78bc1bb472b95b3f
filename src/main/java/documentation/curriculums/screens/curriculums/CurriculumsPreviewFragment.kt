/*
 * Shows a read-only preview of curriculums grouped by catalog. newInstance stores the list in the
 * arguments under the "curriculums" key. onViewCreated reads it back, builds one section for each
 * catalog and hands them to a non-editable CurriculumsPreviewAdapter with no chosen items. Without
 * that argument the list stays empty.
 */
package documentation.curriculums.screens.curriculums

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import custom.viewbinding.ViewBindingFragment
import model.Curriculum
import model.SectionItemsWrapper
import se.weltalor.android.tyra.databinding.FragmentCurriculumsPreviewBinding

class CurriculumsPreviewFragment  : ViewBindingFragment<FragmentCurriculumsPreviewBinding>() {
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentCurriculumsPreviewBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = CurriculumsPreviewAdapter(editable = false)
        binding.chosenCurriculumsRecyclerView.adapter = adapter
        binding.chosenCurriculumsRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        arguments?.apply {
            getParcelableArrayList<Curriculum>("curriculums")?.let { curriculums ->
                // Group the curriculums into one section per catalog
                val preparedList = arrayListOf<SectionItemsWrapper<Curriculum>>()
                // Sections follow the order in which catalogs first appear: catalogs A, B, A give
                // section A with the first and third items, then section B with the second. A
                // curriculum whose catalog is null fails at the !! when its section would be
                // created.
                curriculums.forEach {
                    if (!preparedList.any { curriculum -> curriculum.name == it.catalog }) preparedList.add(SectionItemsWrapper(arrayListOf(), it.catalog!!))
                    (preparedList.firstOrNull { curriculum -> curriculum.name == it.catalog })?.list?.add(it)
                }
                adapter.setData(preparedList)
            }
        }
    }

    companion object {
        fun newInstance(curriculums: ArrayList<Curriculum>): CurriculumsPreviewFragment {
            val fragment = CurriculumsPreviewFragment()
            val args = Bundle()
            args.putParcelableArrayList("curriculums", curriculums)
            fragment.arguments = args
            return fragment
        }
    }
}
