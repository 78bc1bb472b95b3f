/*
 * Shows a list of user roles with checkboxes for statistics access, split into two sections by
 * header rows. `submit` inserts null entries where headers belong. `getItemViewType` maps null to
 * a header row and any other entry to a `StatViewHolder`. A tap on a row reports the row's adapter
 * position to `itemCallback`, which passes the role to `action`, then flips the checkbox on
 * screen. Super-user rows are locked: they show an accent label, stay checked, and vibrate when
 * tapped instead of calling back.
 */
package admin.admin.stat

import android.content.Context
import android.content.res.ColorStateList
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import event.screens.list.adapter.HeaderViewHolder
import model.UserRole
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ViewholderUserCheckboxBinding
import util.getColorCompat
import util.loadImage
import util.translateRelation
import util.vibrate

/**
 * Each item is a triple of role, checked state shown in the box, and a flag that `submit` uses to
 * decide which section the row falls in.
 */
class StatisticsSettingsAdapter(
    context: Context,
    private val hasPermissionString: String = context.getString(R.string.tyra_has_stat_access),
    private val noPermissionString: String = context.getString(R.string.tyra_no_stat_access),
    val action: (UserRole) -> Unit
): ListAdapter<Triple<UserRole, Boolean, Boolean>, RecyclerView.ViewHolder>(DiffUtil()) {
    class StatViewHolder(val binding: ViewholderUserCheckboxBinding, val callback: (Int) -> Unit): RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        init {
            binding.root.setOnClickListener(this)
        }

        private val context get() = binding.root.context

        companion object {
            fun newInstance(parent: ViewGroup, callback: (Int) -> Unit): StatViewHolder {
                return ViewholderUserCheckboxBinding.inflate(LayoutInflater.from(parent.context), parent, false).let {
                    StatViewHolder(it, callback)
                }
            }
        }
        val normalTint: ColorStateList? = ContextCompat.getColorStateList(context, R.color.base_checkbox)
        val adminTint: ColorStateList? = ContextCompat.getColorStateList(context, R.color.ux_statistics_main)
        /**
         * Set by whichever bind path runs, so a recycled row drops the lock state of its previous
         * item.
         */
        private var locked = true

        fun bind(item: Triple<UserRole, Boolean, Boolean>?) {
            if (item == null) { return } else {
                val (role, isChecked, _) = item
                with(binding) {
                    portrait.loadImage(role)
                    name.text = role.user.fullName
                    when {
                        role.isSuperUser -> loadSuperUserGui()
                        else -> loadUserGui(role, isChecked)
                    }
                }
            }
        }

        private fun ViewholderUserCheckboxBinding.loadUserGui(role: UserRole, isChecked: Boolean) {
            locked = false
            try {
                location.text = listOfNotNull(
                    translateRelation(role.relation, context),
                    role.primaryDepartment?.depName
                ).joinToString(" - ")
            } catch (e: Exception) {
                location.text = role.relation
            }
            checkBox.buttonTintList = normalTint
            root.setRippleColorResource(R.color.ab_blue)
            // Super-user rows force the box to true, so a recycled row needs this to show the
            // item's own state.
            if (checkBox.isChecked != isChecked) {
                checkBox.isChecked = isChecked
            }
        }

        private fun ViewholderUserCheckboxBinding.loadSuperUserGui() {
            locked = true
            location.text = SpannableStringBuilder().apply {
                val accentColorSpan = ForegroundColorSpan(context.getColorCompat(R.color.ux_statistics_main))
                // The span runs from the length before the append to the length after it, so only
                // the appended label is coloured.
                val start = length
                append(context.getString(R.string.tyra_admin_module))
                setSpan(accentColorSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }.let { SpannedString(it) }
            checkBox.isChecked = true
            checkBox.buttonTintList = adminTint
            root.setRippleColorResource(R.color.transparent)
        }

        override fun onClick(view: View?) {
            when (view) {
                binding.root -> when {
                    locked -> binding.location.vibrate()
                    else -> if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                        callback(bindingAdapterPosition)
                        binding.checkBox.isChecked = !binding.checkBox.isChecked
                    }
                }
            }
        }

    }

    /**
     * Header positions hold null, so tapping them never reaches `action`.
     */
    internal fun itemCallback(position: Int) {
        getItem(position)?.first?.let { action(it) }
    }

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        null -> HEADER_VIEW
        else -> PERMISSION_VIEW
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            PERMISSION_VIEW -> StatViewHolder.newInstance(parent, ::itemCallback)
            else -> HeaderViewHolder.newInstance(parent) //HEADER_VIEW
        }
    }

    /**
     * For example, [A super, B third=true, C third=false, D third=false] becomes [null, A, B,
     * null, C, D]. The search runs after the first header is added, so the index already counts
     * that shift. Super users are skipped, so they stay in the first section even when their flag
     * is false. If no entry matches, only the top header appears.
     */
    fun submit(list: List<Triple<UserRole, Boolean, Boolean>>) {
        mutableListOf<Triple<UserRole, Boolean, Boolean>?>().apply {
            addAll(list)
            add(0, null) // add true header
            indexOfFirst { it != null && !it.third && !it.first.isSuperUser }.takeIf { it > -1 }?.let {
                add(it, null) // add static "false-header"
            }
            submitList(this)
        }
    }

    /**
     * The header at position 0 gets the has-access text. Any other header gets the no-access text.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position)?.let {
            (holder as StatViewHolder).bind(it)
        } ?: (holder as HeaderViewHolder).bind(if (position == 0) hasPermissionString else noPermissionString)
    }

    /**
     * Rows count as the same item when their roles are equal. Only the two flags are compared for
     * content, so other role changes to the same role do not rebind the row.
     */
    private class DiffUtil: androidx.recyclerview.widget.DiffUtil.ItemCallback<Triple<UserRole, Boolean, Boolean>>() {
        override fun areItemsTheSame(
            oldItem: Triple<UserRole, Boolean, Boolean>,
            newItem: Triple<UserRole, Boolean, Boolean>
        ): Boolean {
            return oldItem.first == newItem.first
        }

        override fun areContentsTheSame(
            oldItem: Triple<UserRole, Boolean, Boolean>,
            newItem: Triple<UserRole, Boolean, Boolean>
        ): Boolean {
            return oldItem.second == newItem.second && oldItem.third == newItem.third
        }
    }

    companion object {
        const val HEADER_VIEW = 0
        const val PERMISSION_VIEW = 1
    }
}
