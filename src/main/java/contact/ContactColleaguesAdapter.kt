/*
 * Shows a list of Teacher rows in a RecyclerView, diffing each submitted list through the nested
 * callback and handing a tapped row's Teacher to the constructor callback. Each holder is inflated
 * once in onCreateViewHolder and wires its click listener in init. bind then refills it for
 * whatever position onBindViewHolder gives it.
 */
package contact

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import model.Teacher
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ContactExtendedItemBinding
import util.setProfileImage
import util.translateRelation

class ContactColleaguesAdapter(
    val teacherCallback: (Teacher) -> Unit
): ListAdapter<Teacher, ContactColleaguesAdapter.TeacherViewHolder>(DiffUtil()) {

    /**
     * Rows match by id. A matched row is rebound only when the two hash codes differ, so two items
     * with equal hashCode count as unchanged.
     */
    class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<Teacher>() {
        override fun areItemsTheSame(oldItem: Teacher, newItem: Teacher)
                = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: Teacher, newItem: Teacher)
                = oldItem.hashCode() == newItem.hashCode()
    }

    inner class TeacherViewHolder(
        val binding: ContactExtendedItemBinding
    ): RecyclerView.ViewHolder(binding.root){

        init {
            binding.tagGroup.visibility = View.VISIBLE
            // The position is read at click time rather than captured in bind. NO_POSITION, which
            // a row being removed or not yet laid out reports, is skipped.
            binding.root.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    teacherCallback(getItem(position))
                }
            }
        }

        fun bind(teacher: Teacher){
            binding.contactImageView.setProfileImage(teacher.thumbImage)
            binding.contactNameTv.text = itemView.context.getString(R.string.ss12k_first_name_spacer_last_name, teacher.getFirstName(), teacher.getLastName())
            binding.contactWorkTitleTv.text = when{
                // A non-blank primary department gives the staff-at title. A null or blank
                // department falls back to the translated relation.
                teacher.getPrimaryDepartment() != null && !teacher.getPrimaryDepartment().isNullOrBlank() -> itemView.context.getString(R.string.my_user_roles_staff_at, teacher.getPrimaryDepartment())
                else -> translateRelation(teacher.getRelation(), binding.root.context)
            }
            binding.contactIsAdminTag.isSelected = teacher.getIsAdmin() == 1
            binding.contactIsScheduleTag.isSelected = teacher.getIsScheduleResponsable() == 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeacherViewHolder {
        val binding = ContactExtendedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TeacherViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TeacherViewHolder, position: Int) {
        val teacher = getItem(position)
        holder.bind(teacher)
    }
}
