/*
 * Shows LoginChoice items in a RecyclerView and reports the tapped one through the constructor
 * callback. Each view holder passes only its adapter position on click, and the adapter turns that
 * position into an item, so holders keep no reference to the choice they show. Diffing uses id for
 * identity and name for content, which matches bind, since bind reads only name.
 */
package login.util.dialogs.login_choice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import login.util.LoginChoice
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ViewholderLoginChoiceBinding

class LoginChoiceAdapter(
        val callback: (LoginChoice) -> Unit,
) : ListAdapter<LoginChoice, LoginChoiceAdapter.LoginChoiceViewHolder>(
        DiffUtil()
) {

    /**
     * The position is resolved when the tap happens, not when the row is bound, so a tap after a
     * list update picks the current item. Taps reporting NO_POSITION, such as on a row being
     * removed or before layout settles, are dropped.
     */
    private fun selectChoice(position: Int) {
        if (position != RecyclerView.NO_POSITION) {
            callback(getItem(position))
        }
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
    ): LoginChoiceViewHolder = LoginChoiceViewHolder.newInstance(parent) { selectChoice(it) }


    override fun onBindViewHolder(
            holder: LoginChoiceViewHolder,
            position: Int,
    ) = holder.bind(getItem(position))

    class LoginChoiceViewHolder(
            val binding: ViewholderLoginChoiceBinding,
            val callback: (Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                // bindingAdapterPosition is read fresh on each click, so this one listener stays
                // correct across rebinds.
                callback(bindingAdapterPosition)
            }
        }

        companion object {
            fun newInstance(
                    parent: ViewGroup,
                    callback: (Int) -> Unit
            ): LoginChoiceViewHolder = LoginChoiceViewHolder(
                    ViewholderLoginChoiceBinding.inflate(
                            LayoutInflater.from(parent.context),
                            parent,
                            false,
                    ),
                    callback
            )
        }

        fun bind(loginChoice: LoginChoice) {
            with(binding) {
                // Only a name exactly equal to "Tyra" shows the string resource and the tyraNormal
                // view. Any other name is shown as given, with tyraNormal hidden. Both branches
                // set visibility because holders are recycled, so a reused row would otherwise
                // keep the previous row's state.
                when (loginChoice.name) {
                    "Tyra" -> {
                        name.setText(R.string.login_login_choice_normal_login_name)
                        tyraNormal.visibility = View.VISIBLE
                    }
                    else              -> {
                        name.setText(loginChoice.name)
                        tyraNormal.visibility = View.GONE
                    }
                }
            }
        }
    }

    class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<LoginChoice>() {
        override fun areItemsTheSame(
                oldItem: LoginChoice,
                newItem: LoginChoice,
        ): Boolean = oldItem.id == newItem.id

        /**
         * Only name is compared because bind uses nothing else. Two choices with the same id and
         * name count as unchanged and are not rebound.
         */
        override fun areContentsTheSame(
                oldItem: LoginChoice,
                newItem: LoginChoice
        ): Boolean = oldItem.name == newItem.name
    }
}
