/*
 * Lists departments as round thumbnails with their names. The department equal to the add view
 * model's chosenDep is marked with a blue border. A tap forwards the department to
 * depOnClickListener. With a null view model, taps do nothing and no row is marked.
 */
package lost_and_found.recycler

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import custom.CircleTransform

import lost_and_found.screens.add.LostAndFoundAddViewModel

import model.DepartmentSubClass

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.LostAndFoundDepItemBinding

class LostAndFoundDepAdapter(val context: Context, private val lostAndFoundAddViewModel: LostAndFoundAddViewModel?) : RecyclerView.Adapter<LostAndFoundDepAdapter.LostAndFoundDepViewHolder>() {
    private var listOfDep: List<DepartmentSubClass> = listOf()

    /**
     * Replaces the list and redraws all rows. Rebinding is also how a new chosenDep choice becomes
     * visible.
     */
    fun setDataToDepItem(newData: List<DepartmentSubClass>) {
        listOfDep = newData
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LostAndFoundDepViewHolder {
        val binding: LostAndFoundDepItemBinding = LostAndFoundDepItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LostAndFoundDepViewHolder(context, binding)
    }

    /**
     * The listener is reset on each bind so a reused holder reports its current department.
     */
    override fun onBindViewHolder(holder: LostAndFoundDepViewHolder, position: Int) {
        val dsc: DepartmentSubClass = listOfDep[position]
        holder.binding.depItemLayout.setOnClickListener {
            lostAndFoundAddViewModel?.depOnClickListener(dsc)
        }
        holder.bind(dsc)
    }

    override fun getItemCount(): Int {
        return listOfDep.size
    }

    inner class LostAndFoundDepViewHolder(val context: Context, val binding: LostAndFoundDepItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(dep: DepartmentSubClass?) {
            setDepImageUrl(binding.depImageView, dep?.thumbImage)
            // The comparison uses equality against chosenDep's current value, read only at bind
            // time. A row that isn't chosen gets a transparent background, which clears a border
            // left from earlier use of the holder.
            binding.depItemLayout.setBackgroundResource(if (dep == lostAndFoundAddViewModel?.chosenDep?.value) R.drawable.blue_square_border_background else android.R.color.transparent)
            binding.depTextView.text = dep?.depName ?: ""
        }
        /**
         * A non-null path loads a circle-cropped image. A null path cancels any pending load, so a
         * reused row can't receive the previous department's picture, and then shows the default
         * department icon.
         */
        private fun setDepImageUrl(view: ImageView, poserPath: String?) {
            if (poserPath != null) {
                Picasso.get().load(poserPath)
                        .placeholder(R.drawable.temp_placeholder_round)
                        .transform(CircleTransform())
                        .into(view)
            } else {
                Picasso.get().cancelRequest(view)
                view.setImageResource(R.drawable.ic_department_icon_round_white)
            }
        }
    }
}
