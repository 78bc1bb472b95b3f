/*
 * Displays a child's free-text info strings, one row each. Row 0 is treated as the
 * allergies-and-sickness entry unless allergies are hidden, and every other row as other info.
 * setInfoData replaces the list along with the viewer's role and the isMyKid flag, then redraws
 * every row. bind reads those shared fields to choose between showing the text with an edit icon
 * or a sensitive-content placeholder, and it attaches a click listener only for privileged
 * viewers. The companion object holds width and ellipsizing helpers that work on plain strings.
 */
package alvifen

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import model.UserRole
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.UxNewChildExtraInfoItemBinding

class ChildFragmentInfoAdapter(private val context: Context) :
    RecyclerView.Adapter<ChildFragmentInfoAdapter.InfoViewHolder>() {
 /**
  * Starts empty, so no row is bound, and currentUserRole is never read, before setInfoData runs.
  */
 private var mData = listOf<String>()
 private var listener: ItemClickListener? = null
 private  var isMyKid:Boolean=false
 private lateinit var currentUserRole:UserRole
    private var isHiddenAllergies: Boolean = false

    inner class InfoViewHolder(val context: Context, val binding: UxNewChildExtraInfoItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(childInfo: String, position: Int) {
            with(binding) {
                // The blank check trims every char up to and including space, but the label shows
                // the untrimmed string.
                childInfo.trim { it <= ' ' }.let {
                    if (it.isNotEmpty()) {
                        // The text is shown when the role has sensitive rights or isMyKid is set.
                        // Other viewers see only the placeholder.
                        if (currentUserRole.hasSensitiveRights() || isMyKid) {
                            newChildExtraItemLabel.text = childInfo
                            newChildExtraItemLabel.visibility = View.VISIBLE
                            sensitiveConLay.visibility = View.GONE
                            newChildExtraItemEdit.visibility = View.VISIBLE
                        } else {
                            newChildExtraItemLabel.visibility = View.GONE
                            sensitiveConLay.visibility = View.VISIBLE
                            newChildExtraItemEdit.visibility = View.GONE
                        }
                    } else {
                        if (currentUserRole.hasSensitiveRights() || isMyKid) {
                            //no data
                            newChildExtraItemLabel.text = ""
                            newChildExtraItemLabel.visibility = View.VISIBLE
                            sensitiveConLay.visibility = View.GONE
                            newChildExtraItemEdit.visibility = View.VISIBLE
                            // Row 0 gets the no-allergies hint unless allergies are hidden. Every
                            // other empty row gets the no-other-info hint.
                            newChildExtraItemLabel.hint =
                                if (position == 0 && !isHiddenAllergies) newChildExtraItemLabel.context.getString(R.string.tyra_no_allergies_or_sickness) else
                                    newChildExtraItemLabel.context.getString(R.string.tyra_no_other_info)
                        } else {
                            newChildExtraItemLabel.visibility = View.GONE
                            sensitiveConLay.visibility = View.VISIBLE
                            newChildExtraItemEdit.visibility = View.GONE
                        }
                    }
                }

                //check to change color and label text from allergies to other
                if (position == 0 && !isHiddenAllergies) {
                    newChildExtraItemImageView.setImageResource(R.drawable.ux_red_circle)
                    newChildHeaderItemLabel.text =
                        newChildHeaderItemLabel.context.getString(R.string.menu_kid_settings_allergies_sickness_header)
                } else {
                    newChildExtraItemImageView.setImageResource(R.drawable.ux_orange_circle)
                    newChildHeaderItemLabel.text =
                        newChildHeaderItemLabel.context.getString(R.string.tyra_other)
                }

                //set clicklistener only for the users with higher privileges
                if (currentUserRole.hasSensitiveRights() || isMyKid) {
                    // The listener is reattached on each bind and captures that bind's position.
                    // mData and the listener field are read at tap time.
                    this@InfoViewHolder.itemView.setOnClickListener {
                        if (listener != null && position != RecyclerView.NO_POSITION) {
                            listener!!.clickedChangeInfo(mData[position], position)
                        }
                    }
                } else {
                    // Cleared so that a holder recycled from a privileged bind does not keep its
                    // old handler.
                    this@InfoViewHolder.itemView.setOnClickListener(null)
                }
            }
        }




    }


    /**
     * Sets all state together and rebinds every row, because each flag changes how every row
     * renders.
     */
    fun setInfoData(childInfo: List<String>, isMyKid: Boolean,currentUserRole:UserRole, isHiddenAllergies: Boolean) {
        mData = childInfo
        this.isMyKid = isMyKid
        this.currentUserRole = currentUserRole
        this.isHiddenAllergies = isHiddenAllergies
        notifyDataSetChanged()
    }

    fun getItemPos(position: Int): String {
        return mData[position]
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoViewHolder {
        return InfoViewHolder(
            context,
            UxNewChildExtraInfoItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
        val curItemRel = mData[position]
        holder.bind(curItemRel, position)
    }

    /**
     * Passing null disables taps, since the click handler checks the field for null.
     */
    fun setOnClickInterfaceListener(listener: ItemClickListener?) {
        this.listener = listener
    }

    interface ItemClickListener {
        fun clickedChangeInfo(childInfo: String?, position: Int)
    }

    companion object {
        private const val TAG = "ChildFragmentInfoAdapter.TAG"

        /**
         * A regex pattern that matches all characters but the "thin" ones, defined as iIl1,
         * ".", "," and "'"
         */
        private const val NON_THIN = "[^iIl1\\.,']"

        /**
         * Returns the approximate width of the string, counting the "thin" characters
         * as half a character
         */
        private fun textWidth(str: String): Int {
            // Removing the non-thin chars leaves only the thin ones. Half their count, rounded
            // down, is subtracted from the length: "Hill" has 3 thin chars, so 4 - 1 = 3. Spaces
            // count as full width.
            return str.length - str.replace(NON_THIN.toRegex(), "").length / 2
        }

        /**
         * Returns the text cut at a word boundary and ended with "..." to fit in max
         */
        fun ellipsize(text: String, max: Int): String {

            // Strings under the max are no problems
            if (textWidth(text) <= max) return text

            // Find the last word boundary before the limit
            var end = text.lastIndexOf(' ', max - 3)

            // Edge case where the first word is longer than max, then hard break it
            if (end == -1) return text.substring(0, max - 3) + "..."

            // Check the length with word boundaries
            var newEnd = end
            // The cut grows one word at a time while the prefix up to the next space, plus the
            // dots, stays under max. Thin chars let more raw text fit than max - 3 would. For "ill
            // ill ill wide" with max 10, end starts at 7 and grows to 11 (width 8). It stops
            // because the whole text plus dots has width 13.
            do {
                end = newEnd
                newEnd = text.indexOf(' ', end + 1)

                // No more spaces, use the whole text
                if (newEnd == -1) {
                    newEnd = text.length
                }
            } while (textWidth(text.substring(0, newEnd) + "...") < max)
            // end is the last boundary that passed the check, or the starting boundary if the
            // first extension already failed. The example above returns "ill ill ill...".
            return text.substring(0, end) + "..."
        }
    }
}
