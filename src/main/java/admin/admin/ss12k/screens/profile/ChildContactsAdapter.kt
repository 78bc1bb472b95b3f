/*
 * Lists a child's guardians in a RecyclerView, one card per guardian with the guardian's name,
 * relation and an invitation-status button. setData diffs the new list against the current one
 * with ResponsiblesDiffUtil and dispatches only the changes. bind maps each guardian's
 * userRoleStatus to a label, a text colour, a stroke colour, a background and an enabled state.
 * Taps on the card and on the button are forwarded through the two OnClickListener wrappers as
 * adapter positions, not as Guardian objects.
 */
package admin.admin.ss12k.screens.profile

import admin.admin.ss12k.ss12k_models.Guardian
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.Ss12kChildContactItemBinding

class ChildContactsAdapter(
    val onCardClickedListener: OnClickListener,
    val onButtonClickedListener: OnClickListener,
    private val context: Context
) : RecyclerView.Adapter<ChildContactsAdapter.ChildContactViewHolder>() {

    /**
     * Holds the list currently shown. It is replaced only in setData, and while a diff is computed
     * it serves as the "old" side.
     */
    private var responsibles = emptyList<Guardian>()

    fun setData(_newData: List<Guardian>) {
        // The diff must be computed before responsibles is reassigned, because the callback reads
        // responsibles as the old list. Assigning first would diff the new list against itself and
        // dispatch no changes. For example, old [A,B] and new [A,C] dispatch one removal of B and
        // one insertion of C.
        val responsiblesDiffUtil = ResponsiblesDiffUtil(_newData)
        val diffUtilResult = DiffUtil.calculateDiff(responsiblesDiffUtil)
        responsibles = _newData
        diffUtilResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return responsibles.size
    }

    override fun getItemId(position: Int): Long {
        val currentItem = responsibles[position]
        // The id is derived from the hash of the guardian's id, so two different ids can map to
        // the same Long.
        return currentItem.id.hashCode().toLong()
    }

    override fun onCreateViewHolder(_parent: ViewGroup, _viewType: Int): ChildContactViewHolder {
        val binding = Ss12kChildContactItemBinding.inflate(
            LayoutInflater.from(_parent.context),
            _parent,
            false
        )
        return ChildContactViewHolder(binding)
    }

    override fun onBindViewHolder(_holder: ChildContactViewHolder, _position: Int) {
        val currentResponsible = responsibles[_position]

        // A new listener is set on every bind, replacing any listener from the guardian previously
        // shown in this recycled holder.
        _holder.itemView.setOnClickListener {
            // The position passed here is the holder's current adapter position.
            val position = _holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                onCardClickedListener.onClick(position)
            }
        }

        _holder.bind(currentResponsible, _position)
    }

    inner class ChildContactViewHolder(val binding: Ss12kChildContactItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(_responsible: Guardian, _position: Int) {
            // Unknown status codes fall back to the "not invited" label. For example, 40 shows the
            // active-invitation text, while 20 shows "not invited".
            binding.guardianInvitationStateTv.text = when (_responsible.userRoleStatus) {
                0 -> context.getString(R.string.ss12k_invite)
                10 -> context.getString(R.string.ss12k_new_invitation)
                30 ->
                    context.getString(R.string.ss12k_pending_approval)
                35 ->
                    context.getString(R.string.ss12k_paused_invitation)
                40 ->
                    context.getString(R.string.ss12k_active_invitation)
                else -> context.getString(R.string.ss12k_not_invited)
            }

            // If the child already placed then paddings will be reduced and we will show the text
            // Otherwise the paddings will be increased and we will hide the text
            if (_responsible.isChildPlaced) {
                // setPadding takes raw pixels, so these values do not scale with screen density.
                binding.outerConstraintLayout.setPadding(64, 32, 64, 32)
                binding.guardianInvitationStateTv.visibility = View.VISIBLE
            } else {
                binding.outerConstraintLayout.setPadding(64, 64, 64, 64)
                binding.guardianInvitationStateTv.visibility = View.GONE
            }

            // Status 0 gets white text, to match the filled background, and unlisted codes fall
            // back to blue.
            val textColor = when (_responsible.userRoleStatus) {
                0 -> ContextCompat.getColor(context, R.color.white)
                10 -> ContextCompat.getColor(context, R.color.ab_blue)
                30 ->
                    ContextCompat.getColor(context, R.color.department_icon)
                35 -> ContextCompat.getColor(context, R.color.grey)
                40 ->
                    ContextCompat.getColor(context, R.color.green_check_in_merre_color)
                else -> ContextCompat.getColor(context, R.color.ab_blue)
            }

            // This holds a colour resource ID, not a resolved colour, because
            // setStrokeColorResource resolves it itself. For example, status 35 gives grey text
            // and a grey stroke, while status 10 gives blue text and the default blue stroke.
            val strokeColor = when (_responsible.userRoleStatus) {
                30 -> R.color.department_icon
                35 -> R.color.grey
                40 -> R.color.green_check_in_merre_color
                else -> R.color.ab_blue
            }

            // Status 0 gets a filled blue button, the only state in which it can be clicked
            val backgroundColor = if (_responsible.userRoleStatus == Guardian.NONE) {
                ContextCompat.getColor(context, R.color.ab_blue)
            } else {
                ContextCompat.getColor(context, R.color.white)
            }

            binding.guardianInvitationStateTv.setTextColor(textColor)
            binding.guardianInvitationStateTv.setStrokeColorResource(strokeColor)
            binding.guardianInvitationStateTv.setBackgroundColor(backgroundColor)
            binding.guardianInvitationStateTv.isEnabled = _responsible.userRoleStatus == Guardian.NONE

            binding.guardianInvitationStateTv.setOnClickListener {
                // The status is checked again because _responsible was captured at bind time.
                // adapterPosition is read at click time, so a row that moved since bind reports
                // its current position, and NO_POSITION is skipped while the row is being removed.
                if (_responsible.userRoleStatus == Guardian.NONE && adapterPosition != RecyclerView.NO_POSITION) {
                    onButtonClickedListener.onClick(adapterPosition)
                }
            }

            // A missing family name falls back to an empty string, so only the given name and the
            // spacer are formatted.
            binding.guardianNameTV.text = context.getString(
                R.string.ss12k_first_name_spacer_last_name,
                _responsible.ss12kPerson?.givenName,
                _responsible.ss12kPerson?.familyName ?: ""
            )
            binding.guardianRelationTV.text = _responsible.relationType
        }
    }

    /**
     * Wraps a lambda that receives the clicked adapter position; the two instances separate card
     * taps from button taps.
     */
    class OnClickListener(val clickListener: (index: Int) -> Unit) {
        fun onClick(index: Int) = clickListener(index)
    }

    /**
     * This is an inner class so that it reads the adapter's current responsibles as the old list.
     * It is meaningful only during calculateDiff in setData, before that list is replaced.
     */
    inner class ResponsiblesDiffUtil(private val newItems: List<Guardian>) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return responsibles.size
        }

        override fun getNewListSize(): Int {
            return newItems.size
        }

        override fun areItemsTheSame(
            _oldItemPosition: Int,
            _newItemPosition: Int
        ): Boolean {
            val oldItem = responsibles[_oldItemPosition]
            val newItem = newItems[_newItemPosition]
            // Rows count as the same guardian when their ids match, and only such pairs are then
            // checked by areContentsTheSame.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            _oldItemPosition: Int,
            _newItemPosition: Int
        ): Boolean {
            val oldItem = responsibles[_oldItemPosition]
            val newItem = newItems[_newItemPosition]
            // These are the fields that bind draws from. When all of them are equal, the row is
            // kept as is and not rebound.
            return oldItem.userRoleStatus == newItem.userRoleStatus &&
                    oldItem.relationType == newItem.relationType &&
                    oldItem.isChildPlaced == newItem.isChildPlaced &&
                    oldItem.ss12kPerson == newItem.ss12kPerson
        }

    }

}
