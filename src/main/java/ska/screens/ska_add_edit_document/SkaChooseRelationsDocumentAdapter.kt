/*
 * Shows one sticky-header section of documents where each row can be toggled in or out of the
 * selection kept in mSelected, and reports every change to an optional listener. Rows come from
 * SkaChooseRelationDocumentViewHolder with this adapter as their click listener. A row tap
 * therefore comes back into skaChooseRelationsDocumentClicked, which flips that document's
 * membership, redraws the row and reports the whole selection. setData and setChosen replace the
 * lists with copies and redraw everything, while the header's title and relation type follow
 * skaType.
 */
package ska.screens.ska_add_edit_document

import android.view.ViewGroup
import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter
import ska.model.SkaChooseRelationsDocumentClickedListener
import ska.model.SkaChooseRelationsDocumentSelectedChangedListener
import ska.model.SkaDocumentInterface
import ska.model.SkaRelationType
import ska.model.SkaType
import ska.model.getTerritoryName

/**
 * mSelected and mData hold the selected and the shown documents. Selection is tested with
 * contains, so it follows the documents' equality, not their list position.
 */
class SkaChooseRelationsDocumentAdapter(
    val skaType: SkaType,
    val selectedChangedListener: SkaChooseRelationsDocumentSelectedChangedListener? = null,
    var mSelected: ArrayList<SkaDocumentInterface> = arrayListOf(),
    var mData: List<SkaDocumentInterface> = arrayListOf(),
    val noDetail: Boolean = false,
): StickyHeaderGridAdapter(), SkaChooseRelationsDocumentClickedListener
{
    override fun getSectionCount() = 1

    override fun getSectionItemCount(sectionIndex: Int) = mData.size

    // With a single section, offset indexes mData directly; a row is drawn as selected when an
    // equal document is in mSelected.
    override fun onBindItemViewHolder(
        holder: ItemViewHolder,
        sectionIndex: Int,
        offset: Int
    ) {
        (holder as SkaChooseRelationDocumentViewHolder).bind(
            document = mData[offset],
            selected = mSelected.contains(mData[offset]),
            noDetail = noDetail
        )
    }

    override fun onBindHeaderViewHolder(
        viewHolder: HeaderViewHolder?,
        sectionIndex: Int
    ) {
        val header = viewHolder as SkaAddEditRelationsHeader
        // Only OperationsPlanning and ProjectPlanning get their own title and relation type; any
        // other skaType, e.g. Reflections, gets the Reflections title with
        // SkaRelationType.Reflection.
        val pair = when (skaType) {
            SkaType.OperationsPlanning -> Pair(header.itemView.context.getTerritoryName(SkaType.OperationsPlanning), SkaRelationType.OperationsPlanning)
            SkaType.ProjectPlanning -> Pair(header.itemView.context.getTerritoryName(SkaType.ProjectPlanning), SkaRelationType.ProjectPlanning)
            else -> Pair(header.itemView.context.getTerritoryName(SkaType.Reflections), SkaRelationType.Reflection)
        }
        header.bind(
            headerTitle = pair.first,
            relationType = pair.second.value
        )
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup, headerType: Int): HeaderViewHolder {
        return SkaAddEditRelationsHeader.newInstance(parent = parent)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, itemType: Int): ItemViewHolder {
        return SkaChooseRelationDocumentViewHolder.newInstance(
            parent = parent,
            listener = this
        )
    }

    override fun skaChooseRelationsDocumentClicked(item: SkaDocumentInterface) {
        val contains = mSelected.contains(item)
        val index = mData.indexOf(item)

        if (contains) {
            mSelected.remove(item)
        }
        else {
            mSelected.add(item)
        }

        // Section 0 is the only section, and index is the document's position in mData, so only
        // that row is rebound.
        notifySectionItemChanged(0, index)

        if (selectedChangedListener != null) {
            // The listener receives the adapter's own mSelected list rather than a copy, so later
            // toggles show up in the list it was handed.
            selectedChangedListener.skaChooseRelationsDocumentSelectedChanged(mSelected)
        }
    }

    override fun skaChooseRelationsDocumentDetailClicked(item: SkaDocumentInterface) {
        if (selectedChangedListener != null) {
            selectedChangedListener.skaChooseRelationsDocumentSelectedDetail(item)
        }
    }

    fun setData(data: List<SkaDocumentInterface> = arrayListOf(), chosen: List<SkaDocumentInterface> = arrayListOf()) {
        // Copies data so later changes to the caller's list do not alter the shown rows.
        val list = ArrayList<SkaDocumentInterface>()
        list.addAll(data)
        this.mData = list

        // The chosen items are only taken over when nothing is selected yet
        if (mSelected.isEmpty()) {
            if (chosen.isNotEmpty()) {
                val list = ArrayList<SkaDocumentInterface>()
                list.addAll(chosen)
                mSelected = list

                if (selectedChangedListener != null) {
                    selectedChangedListener.skaChooseRelationsDocumentSelectedChanged(this.mSelected)
                }
            }
        }

        notifyAllSectionsDataSetChanged()
    }

    // Unlike setData, this replaces the selection unconditionally, even with an empty list, and
    // notifies the listener every time.
    fun setChosen(chosen: List<SkaDocumentInterface>) {
        val list = ArrayList<SkaDocumentInterface>()
        list.addAll(chosen)
        this.mSelected = list

        if (selectedChangedListener != null) {
            selectedChangedListener.skaChooseRelationsDocumentSelectedChanged(this.mSelected)
        }

        notifyAllSectionsDataSetChanged()
    }
}
