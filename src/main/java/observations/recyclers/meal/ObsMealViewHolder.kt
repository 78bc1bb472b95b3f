/*
 * Binds one child's meal entry to a row that shows a profile image, the child's name, a meal type
 * label, a time and three amount buttons, and turns taps on these into callbacks. Holders must be
 * built through newInstance, which fills the lateinit callbacks and the date formatter, and makes
 * the holder the click listener of the comment button and the three amount buttons. bind must run
 * before a tap is handled, since onClick acts on the entry that bind stored.
 */
package observations.recyclers.meal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.time.LocalDateTime

import model.MealType

import observations.model.ObsMealData

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ViewholderObsMealBinding

import util.setProfileImage

class ObsMealViewHolder(val binding: ViewholderObsMealBinding) : RecyclerView.ViewHolder(binding.root),
    View.OnClickListener {

    private lateinit var mData: ObsMealData
    private lateinit var mealClick: (ObsMealData, Int) -> Unit
    private lateinit var commentClick: (ObsMealData) -> Unit
    private lateinit var mDateString: (LocalDateTime?) -> String

    companion object {
        fun newInstance(
            parent: ViewGroup,
            mealClick: (ObsMealData, Int) -> Unit,
            commentClick: (ObsMealData) -> Unit,
            dateString: (LocalDateTime?) -> String
        ): ObsMealViewHolder {
            val binding = ViewholderObsMealBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val holder = ObsMealViewHolder(binding)
            holder.mDateString = dateString
            holder.mealClick = mealClick
            holder.commentClick = commentClick
            with(holder.binding) {
                commentButton.setOnClickListener(holder)
                dataNothingButton.setOnClickListener(holder)
                // A transparent button drawable replaces the compound button's indicator, so no
                // check mark is drawn.
                dataNothingButton.setButtonDrawable(android.R.color.transparent)
                dataLittleButton.setOnClickListener(holder)
                dataLittleButton.setButtonDrawable(android.R.color.transparent)
                dataGoodButton.setOnClickListener(holder)
                dataGoodButton.setButtonDrawable(android.R.color.transparent)
            }
            return holder
        }
    }

    fun bind(data: ObsMealData, mealType: MealType) {
        mData = data
        with(binding) {
            kidImage.setProfileImage(data.kidImage)
            kidName.text = data.kidName
            // With a comment, the comment icon is fully opaque and uses its "on" image; without
            // one, it is half transparent and uses the "off" image.
            commentButton.alpha = if (data.hasComment) 1f else 0.5f
            commentButton.setImageResource(if (data.hasComment) R.drawable.obs_icon_comment_on else R.drawable.obs_icon_comment_off)
            mealTypeLabel.setText(  mealType.title)
            // The meal icon is colored as soon as the entry holds any data, either a comment or an
            // amount, and gray otherwise.
            if (data.hasComment || data.amount != null) {
                mealIcon.setImageResource(R.drawable.ic_utensils_colored_solid)
            } else {
                mealIcon.setImageResource(R.drawable.ic_utensils_gray_solid)
            }
            timeIcon.text = mDateString(data.date)
            // Amounts 1, 2 and 3 check the nothing, little and good buttons; null or any other
            // value leaves no button checked.
            when (data.amount) {
                1 -> mealDataGroup.check(R.id.dataNothingButton)
                2 -> mealDataGroup.check(R.id.dataLittleButton)
                3 -> mealDataGroup.check(R.id.dataGoodButton)
                else -> mealDataGroup.clearCheck()
            }
        }
    }

    override fun onClick(view: View?) {
        // 1-3 are meal amounts, 4 is the comment button
        when (view?.id) {
            binding.dataNothingButton.id -> 1
            binding.dataLittleButton.id -> 2
            binding.dataGoodButton.id -> 3
            binding.commentButton.id -> 4
            else -> null
        }?.let { selection ->
            if (selection == 4) {
                commentClick(mData)
            } else if (mData.amount == selection) {
                // tapping the already selected amount clears it
                mealClick(mData, 0)
            } else {
                // Any other amount button sends its own value. For example, with amount 2 stored,
                // tapping good sends 3, while tapping little again sends 0 through the branch
                // above.
                mealClick(mData, selection)
            }
        }
    }


}
