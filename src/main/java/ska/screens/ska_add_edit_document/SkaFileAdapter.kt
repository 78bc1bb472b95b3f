/*
 * Shows a list of SkaFileModel items in a RecyclerView, either all as image thumbnails or all as
 * PDF rows, as the images flag decides. Both holder kinds get the same SkaFileClickedListener.
 * viewType is ignored, and because images is a val, the cast in onBindViewHolder always matches
 * the holder that onCreateViewHolder made.
 */
package ska.screens.ska_add_edit_document

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import model.SkaFileModel

import ska.model.SkaFileClickedListener

class SkaFileAdapter(
    val images: Boolean, val mData: List<SkaFileModel> = ArrayList(),
    val listener: SkaFileClickedListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (images) {
            SkaImageViewHolder.newInstance(parent, listener)
        } else {
            SkaPdfViewHolder.newInstance(parent, listener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (images) {
            (holder as SkaImageViewHolder).bind(mData[position])
        } else {
            (holder as SkaPdfViewHolder).bind(mData[position])
        }
    }


}
