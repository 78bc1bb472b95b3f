/*
 * Feeds a StickyHeaderGridAdapter from a list of sections. Each section has a name and a list of
 * SkaCardsModel items. An item's relationType serves as its view type: onCreateItemViewHolder maps
 * Blog and Portfolio to the blog row, and OperationsPlanning, ProjectPlanning and Reflection to
 * the document row. onBindItemViewHolder then picks the branch by holder class and casts
 * relationTo to the model that row expects. Every row receives the shared mShowOptions flag when
 * it is bound.
 */
package ska.screens.ska_add_edit_document

import android.view.ViewGroup

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter

import java.util.ArrayList

import model.BlogDoc
import model.SectionItemsWrapper
import model.SkaCardsModel

import ska.model.SkaDocumentInterface
import ska.model.SkaPreviewRelationsListener
import ska.model.SkaRelationType

class SkaAddEditRelationsAdapter(
        val listener: SkaPreviewRelationsListener,
        var mData: ArrayList<SectionItemsWrapper<SkaCardsModel>> = arrayListOf()) : StickyHeaderGridAdapter() {
    
    /**
     * This flag is read only at bind time. Setting it does not redraw visible rows until a notify,
     * such as the one in setData, rebinds them.
     */
    var mShowOptions: Boolean = false
    
    override fun getSectionCount(): Int {
        return mData.size
    }
    
    override fun getSectionItemCount(section: Int): Int {
        // Each section's list must be non-null, because it is dereferenced with !! here and in
        // every method below.
        return mData[section].list!!.size
    }
    
    override fun getSectionItemViewType(section: Int, offset: Int): Int {
        // The value returned here is the itemType that onCreateItemViewHolder receives.
        return mData[section].list!![offset].relationType
    }
    
    override fun onCreateHeaderViewHolder(parent: ViewGroup, headerType: Int): HeaderViewHolder {
        // There is one header layout, so headerType is not used.
        return SkaAddEditRelationsHeader.newInstance(parent)
    }
    
    override fun onCreateItemViewHolder(parent: ViewGroup, itemType: Int): ItemViewHolder {
        
        return when(
                itemType == SkaRelationType.Blog.value || itemType == SkaRelationType.Portfolio.value
        ) {
            true -> SkaAddEditRelationBlogDocViewHolder.newInstance(parent, listener)
            
            false -> when (
                    itemType == SkaRelationType.OperationsPlanning.value ||
                            itemType == SkaRelationType.ProjectPlanning.value ||
                            itemType == SkaRelationType.Reflection.value
            ) {
                true -> SkaAddEditDocumentViewHolder.newInstance(parent, listener)
                
                false -> {
                    TODO()
                }
            }
        }
        
    }
    
    override fun onBindHeaderViewHolder(viewHolder: HeaderViewHolder?, section: Int) {
        (viewHolder as SkaAddEditRelationsHeader).let {
            // The title is the section name plus its item count. For example, a section named Blog
            // with three items reads "Blog (3)". The icon comes from the first item's
            // relationType, so each section must have at least one item.
            it.bind("${mData[section].name} (${mData[section].list!!.size})", mData[section].list!![0].relationType)
        }
    }
    
    override fun onBindItemViewHolder(holder: ItemViewHolder, section: Int, offset: Int) {
        
        when(holder) {
            
            is SkaAddEditRelationBlogDocViewHolder -> {
                // The cast holds only while Blog and Portfolio items carry a BlogDoc in
                // relationTo, matching the view-type mapping above.
                holder.bind(
                        blogDoc = mData[section].list!![offset].relationTo as BlogDoc,
                        kid = mData[section].list!![offset].portfolioKid,
                        showOptions = mShowOptions
                )
            }
    
            is SkaAddEditDocumentViewHolder -> {
                holder.bind(
                        document = mData[section].list!![offset].relationTo as SkaDocumentInterface,
                        showOptions = mShowOptions
                )
            }
            
            else -> {
                TODO()
            }
            
        }
        
    }
    
    /**
     * The given list is kept as it is, not copied, and every section is redrawn.
     */
    fun setData(data: ArrayList<SectionItemsWrapper<SkaCardsModel>>) {
        mData = data
        notifyAllSectionsDataSetChanged()
    }
    
}
