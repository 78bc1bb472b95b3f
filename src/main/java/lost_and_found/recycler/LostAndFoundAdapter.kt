/*
 * Shows lost-and-found items in a RecyclerView list, one row per item, with an image, content
 * text, department, pickup child, a relative date and a coloured tag. setData replaces the whole
 * list. onBindViewHolder wires the row's buttons and image to the LostAndFoundViewModel and then
 * calls the holder's bind. bind sets which controls are visible from the user's staff role, the
 * view model's canEdit flag and its modeEnum. Hidden controls use INVISIBLE, so they keep their
 * space in the layout.
 */
package lost_and_found.recycler

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.exifinterface.media.ExifInterface
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import lost_and_found.models.EnumLostAndFoundMode
import lost_and_found.screens.lnf.LostAndFoundViewModel

import model.LostAndFoundSubClass

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.LostAndFountListItemBinding

import user_role.RealmController

import util.getRotationForExifOrientation
import util.setActiveTextColor
import util.setBackgroundColorRes

class LostAndFoundAdapter(val context: Context, val viewModel: LostAndFoundViewModel) : RecyclerView.Adapter<LostAndFoundAdapter.LostAndFoundViewHolder>() {
    private var listOfLostAndFound: List<LostAndFoundSubClass> = listOf()

    fun setData(newData: List<LostAndFoundSubClass>) {
        // Replaces the list wholesale and redraws every row, so no per-item insert, move or remove
        // animations run.
        listOfLostAndFound = newData
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LostAndFoundViewHolder {
        val binding: LostAndFountListItemBinding =
                LostAndFountListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LostAndFoundViewHolder(context, binding)
    }

    override fun onBindViewHolder(holder: LostAndFoundViewHolder, position: Int) {
        // Listeners are set again on every bind because holders are reused. Each lambda must
        // capture the item now at this position, not the one the holder showed before.
        val lafsc = listOfLostAndFound[position]

        holder.binding.lostAndFoundOtherMenuButton.setOnClickListener { view ->
            viewModel.showDropDownMenu(lafsc, R.id.lost_and_found_other_menu_button, view)
        }

        holder.binding.lostAndFoundParentPickupButton.setOnClickListener { view ->
            viewModel.showDropDownMenu(lafsc, R.id.lost_and_found_parent_pickup_button, view)
        }

        holder.binding.lostAndFoundOtherImageView.setOnClickListener{
            viewModel.showItemImage(lafsc)
        }

        holder.bind(lafsc)

    }

    override fun getItemCount(): Int {
        return listOfLostAndFound.size
    }

    override fun getItemId(position: Int): Long {
        // The stable id comes from the hash of objectId, so the same object keeps the same id
        // across setData calls.
        return listOfLostAndFound[position].objectId.hashCode().toLong()
    }


    inner class LostAndFoundViewHolder(val context: Context, val binding: LostAndFountListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(itemObject: LostAndFoundSubClass) {

            // A user with no current role counts as non-staff. The other-menu button needs both
            // staff and canEdit. canEdit is force-unwrapped, so it must already hold a value
            // before any row binds.
            binding.let { b ->

                val isStaff: Boolean = RealmController.mCurrentUserRole?.isStaff ?: false

                // Menu Buttons
                b.lostAndFoundOtherMenuButton.visibility =
                    if (isStaff && viewModel.canEdit.value!!) View.VISIBLE else View.INVISIBLE

                // The parent pickup button is for non-staff only, and only when no mode is set or
                // the mode is FOUND. For example, a non-staff user in RETRIEVED mode sees no
                // button.
                b.lostAndFoundParentPickupButton.visibility =
                    if (!isStaff && (viewModel.modeEnum.value == null || viewModel.modeEnum.value == EnumLostAndFoundMode.FOUND)) View.VISIBLE else View.INVISIBLE


                setImageUrl(b.lostAndFoundOtherImageView, itemObject.image)

                b.lostAndFoundOtherContentLabel.visibility =
                    if (itemObject.hasNoContentString) View.INVISIBLE else View.VISIBLE
                b.lostAndFoundOtherContentLabel.text = itemObject.content


                // The department label and its value show under the same rule: a null mode or
                // FOUND shows them, and any other mode hides both.
                b.lnfDepartmentLabel.visibility =
                        if (this@LostAndFoundAdapter.viewModel.modeEnum.value != null && this@LostAndFoundAdapter.viewModel.modeEnum.value != EnumLostAndFoundMode.FOUND) View.INVISIBLE else View.VISIBLE

                // An item with no itemWhere shows "-" as its department.
                b.lostAndFoundOtherDepartmentLabel.text = itemObject.itemWhere?.depName ?: "-"

                b.lostAndFoundOtherDepartmentLabel.visibility =
                    if (this@LostAndFoundAdapter.viewModel.modeEnum.value != null && this@LostAndFoundAdapter.viewModel.modeEnum.value != EnumLostAndFoundMode.FOUND) View.INVISIBLE else View.VISIBLE


                // The pickup label and text show only for staff in RETRIEVED mode. A null result
                // from isStaff() counts as not staff.
                b.pickupByLabel.visibility =
                    if (this@LostAndFoundAdapter.viewModel.isStaff() != true || this@LostAndFoundAdapter.viewModel.modeEnum.value != EnumLostAndFoundMode.RETRIEVED) View.INVISIBLE else View.VISIBLE

                // The pickup name prefers fullName, then kidName, then firstName. The text becomes
                // null when there is no pickup child or its data isn't available.
                b.pickupByText.text = itemObject.pickupKid?.takeIf { it.isDataAvailable() }?.let { it.fullName ?: it.kidName ?: it.firstName }


                b.pickupByText.visibility =
                    if (this@LostAndFoundAdapter.viewModel.isStaff() != true || this@LostAndFoundAdapter.viewModel.modeEnum.value != EnumLostAndFoundMode.RETRIEVED) View.INVISIBLE else View.VISIBLE


                //Date
                (itemObject.datePickedUp ?: itemObject.createdAt)?.let {
                    // Uses the pickup date when there is one, otherwise the creation date. The
                    // output is relative to now at minute resolution, with abbreviated units and
                    // months.
                    b.dateLabel.text = DateUtils.getRelativeTimeSpanString(it.time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE or DateUtils.FORMAT_ABBREV_MONTH)
                }

                // Tags
                itemObject.tag?.let {
                    // A row with no tag gets a transparent background here and empty text below.
                    b.tagItemLayout.setBackgroundColorRes(it.color)
                } ?: b.tagItemLayout.setBackgroundColorRes(android.R.color.transparent)

                // text
                b.tagItemLayout.setActiveTextColor(true)
                b.tagItemLayout.text = if (itemObject.tag == null) "" else context.getString(itemObject.tag!!.desc)
            }
        }

        /**
         * When there is a path, the image is loaded through Picasso and rotated by its EXIF
         * orientation. When there is none, the row shows a "no image" drawable instead.
         */
        private fun setImageUrl(view: ImageView, poserPath: String?) {
            if (poserPath != null) {
                var orientation: Int? = null
                // If the EXIF data can't be read, orientation stays null and the image loads
                // unrotated.
                try {
                    val exif = ExifInterface(poserPath)
                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                } catch (e: Exception) { }
                // The placeholder shows until the load finishes.
                val p = Picasso.get().load(poserPath)
                        .placeholder(R.drawable.document_placeholder)
                if (orientation != null) {
                    p.rotate(getRotationForExifOrientation(orientation))
                }
                // fit() waits until the view has its size, and centerCrop then fills those bounds.
                p.fit().centerCrop()
                        .into(view)
            } else {
                // Cancel any pending load before showing the fallback image
                Picasso.get().cancelRequest(view)
                view.setImageResource(R.drawable.lnf_item_no_image)
            }
        }
    }

    /**
     * Both checks compare only objectId. Two items with the same id are therefore reported as the
     * same item and also as having the same contents.
     */
    class DiffCallback: DiffUtil.ItemCallback<LostAndFoundSubClass>() {
        override fun areItemsTheSame(oldItem: LostAndFoundSubClass, newItem: LostAndFoundSubClass): Boolean {
            return oldItem.objectId == newItem.objectId
        }

        override fun areContentsTheSame(oldItem: LostAndFoundSubClass, newItem: LostAndFoundSubClass): Boolean {
            return oldItem.objectId == newItem.objectId
        }
    }
}
