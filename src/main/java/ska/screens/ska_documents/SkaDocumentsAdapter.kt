/*
 * Feeds a sticky-header grid with document sections: one header per section name and one item per
 * document. setData replaces the whole list and refreshes every section. The attached recycler
 * view is kept so the scroll helpers can jump to a document's section header or to its item. The
 * document held in animateItem is bound with animation once, then cleared.
 */
package ska.screens.ska_documents

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter

import kotlinx.coroutines.flow.StateFlow

import model.SectionItemsWrapper

import ska.model.OnSkaDocumentMenuClickedListener
import ska.model.SkaDocumentInterface

class SkaDocumentsAdapter(
    val parent: Boolean,
    var mListener: OnSkaDocumentMenuClickedListener,
    var mData: List<SectionItemsWrapper<SkaDocumentInterface>> = emptyList(),
    val allowEdit: StateFlow<Boolean>,
    var animateItem: SkaDocumentInterface? = null

) :
    StickyHeaderGridAdapter() {
    /**
     * Set when the adapter is attached; calling the scroll helpers before that throws, because
     * this lateinit is still unset.
     */
    private lateinit var mRecyclerView: RecyclerView

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        mRecyclerView = recyclerView
    }

    override fun getSectionCount(): Int {
        return mData.size
    }

    override fun getSectionItemCount(section: Int): Int {
        // Every section's list must be non-null, or the !! throws here and in the bind and scroll
        // methods.
        return mData[section].list!!.size
    }


    override fun onCreateHeaderViewHolder(parent: ViewGroup, headerType: Int): HeaderViewHolder {
        return SkaDocumentsHeaderViewHolder.newInstance(parent)
    }

    override fun onBindHeaderViewHolder(viewHolder: HeaderViewHolder, section: Int) {
        (viewHolder as SkaDocumentsHeaderViewHolder).bind(mData[section].name, parent)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, itemType: Int): ItemViewHolder {
        return SkaDocumentsViewHolder.newInstance(parent, mListener, allowEdit)
    }

    override fun onBindItemViewHolder(viewHolder: ItemViewHolder, section: Int, offset: Int) {
        val sdi = mData[section].list!![offset]
        (viewHolder as SkaDocumentsViewHolder).bind(sdi, parent, sdi == animateItem)
        // Clearing animateItem after the first bind stops a rebound or recycled row from animating
        // again.
        if (animateItem == sdi) {
            animateItem = null
        }
    }

    fun scrollToDocumentSection(document: SkaDocumentInterface) {
        // The section is found by list equality. scrollToDocument then finds the item offset by
        // object id. For example, a document at offset 2 of the third section scrolls to
        // getSectionItemPosition(2, 2).
        val o = mData.firstOrNull { it.list!!.contains(document) }

        // If no section holds the document, o is null and indexOf returns -1, so nothing scrolls.
        val indexOf = mData.indexOf(o)

        if (indexOf != -1) {
            mRecyclerView.scrollToPosition(getSectionHeaderPosition(indexOf))
        }
    }

    fun scrollToDocument(document: SkaDocumentInterface) {
        val o = mData.firstOrNull { it.list!!.contains(document) }

        val indexOf = mData.indexOf(o)

        if (indexOf == -1) {
            return
        }

        val findIndex = mData[indexOf].list?.indexOfFirst { it.getObjectId() == document.getObjectId() }
        mRecyclerView.scrollToPosition(getSectionItemPosition(indexOf, findIndex ?: 0))
    }

    fun setData(data: List<SectionItemsWrapper<SkaDocumentInterface>>) {
        mData = data
        notifyAllSectionsDataSetChanged()
    }
}
