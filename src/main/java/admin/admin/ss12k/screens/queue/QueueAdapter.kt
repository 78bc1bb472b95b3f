/*
 * Binds a list of queued placements to card rows in a RecyclerView. setData swaps in the whole
 * list and redraws every row. Each bind works out the guardian invite state, shows the name, the
 * start day and month (with the year when it is not the current year), the department and a status
 * badge. The badge colour and text depend on hasTyraKid and the invite state. Row clicks pass the
 * row's object to the OnClickListener wrapper.
 */
package admin.admin.ss12k.screens.queue

import admin.admin.ss12k.ss12k_models.Guardian
import admin.admin.ss12k.ss12k_models.Ss12kTyraObject

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.time.LocalDate
import java.time.format.DateTimeFormatter

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.Ss12kKidCardItemBinding

import util.capitalized
import util.setBackgroundColorRes

class QueueAdapter(val onClickedListener: OnClickListener, private val context: Context) : RecyclerView.Adapter<QueueAdapter.QueueViewHolder>() {

    /**
     * One field for the whole adapter that each bind overwrites, so reading it later gives the
     * state of the most recently bound row.
     */
    var isAllGuardiansInvited: Boolean = false

    /**
     * Both patterns format in the default locale; "MMMM" gives the full month name and "MMM yy"
     * the short name plus a two-digit year.
     */
    private val monthFormatter = DateTimeFormatter.ofPattern("MMMM")
    private val monthYearFormatter = DateTimeFormatter.ofPattern("MMM yy")

    private var ss12kTyraObjects: List<Ss12kTyraObject> = listOf()
    /**
     * Replaces the list reference without diffing, so notifyDataSetChanged rebinds every visible
     * row.
     */
    fun setData(newData: List<Ss12kTyraObject>) {
        ss12kTyraObjects = newData
        notifyDataSetChanged()
    }

    /**
     * The id is placementId's hash widened to Long; items without a placementId all get 0, and
     * different ids can share a hash.
     */
    override fun getItemId(position: Int): Long { return ss12kTyraObjects[position].placementId?.hashCode()?.toLong() ?: 0L }

    override fun getItemCount() = ss12kTyraObjects.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QueueViewHolder {
        // The adapter's context is used for string and colour lookups, while inflation uses the
        // parent's context.
        return QueueViewHolder(context, Ss12kKidCardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: QueueViewHolder, position: Int) {
        // Each bind replaces the previous listener, and the click looks up the item by the
        // position captured at bind time.
        holder.itemView.setOnClickListener {
            onClickedListener.onClick(ss12kTyraObjects[position])
        }
        holder.bind(ss12kTyraObjects[position])
    }

    inner class QueueViewHolder(val context: Context, val binding: Ss12kKidCardItemBinding) :  RecyclerView.ViewHolder(binding.root){
        fun bind(ss12kTyraObject: Ss12kTyraObject) {
            // No guardians counts as all invited; a guardian with status 0 is not yet invited
            isAllGuardiansInvited = ss12kTyraObject.guardians?.all { it.userRoleStatus != Guardian.NONE } ?: true
            // startDate must be ISO yyyy-MM-dd; any other text makes LocalDate.parse throw out of
            // bind.
            val localDate = LocalDate.parse(ss12kTyraObject.ss12kPlacement.startDate)
            binding.apply {
                // A null familyName becomes "", while givenName is passed even when null.
                nameTv.text = context.getString(R.string.ss12k_first_name_spacer_last_name, ss12kTyraObject.ss12kPerson?.givenName, ss12kTyraObject.ss12kPerson?.familyName ?: "")
                val date = localDate
                // Any year other than the current one, past or future, switches the month label to
                // the "MMM yy" form.
                val isNextYear = date.year != LocalDate.now().year
                dateTv.text = date.dayOfMonth.toString()

                val month = if (isNextYear) monthYearFormatter.format(date) else monthFormatter.format(date)
                monthTv.text = month.capitalized()

                // With a Tyra kid, the name turns blue and the kid's department is shown, and the
                // badge reads done or invite by invite state; otherwise the text is dark with a
                // fixed place badge.
                if(ss12kTyraObject.ss12kPlacement.hasTyraKid == true){
                    nameTv.setTextColor(ContextCompat.getColor(context, R.color.ab_blue))
                    depPlacementTv.text = ss12kTyraObject.tyraKid?.department

                    guardiansActiveLayout.setBackgroundColorRes(if (isAllGuardiansInvited) R.color.contact_teachers_color
                    else R.color.children_icon)

                    guardiansActiveTv.text = if (isAllGuardiansInvited) context.getString(R.string.tyra_done)
                    else context.getString(R.string.ss12k_invite)
                } else {
                    nameTv.setTextColor(ContextCompat.getColor(context, R.color.text_dark))
                    // isNullOrEmpty lets a whitespace-only displayName through unchanged.
                    if (ss12kTyraObject.group?.displayName.isNullOrEmpty()) depPlacementTv.text = context.getString(R.string.no_chosen_dep)
                    else depPlacementTv.text = ss12kTyraObject.group?.displayName

                    guardiansActiveLayout.setBackgroundColorRes(R.color.manage_user_icon)
                    guardiansActiveTv.text = context.getString(R.string.ss12k_place)
                }
            }
        }
    }

    /**
     * Wraps a lambda so the adapter can call onClick with the tapped row's object.
     */
    class OnClickListener(val clickListener: (tyraObject: Ss12kTyraObject) -> Unit) {
        fun onClick(tyraObject: Ss12kTyraObject) = clickListener(tyraObject)
    }
}
