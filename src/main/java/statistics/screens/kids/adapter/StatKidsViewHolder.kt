/*
 * Draws one kid row: a photo, the full name and a doughnut chart of achieved goals against the
 * current value of the shared maxGoals flow. The chart's look is set once in init. After that,
 * bind redraws it without animation for a fresh row, and updateChart redraws it with animation
 * when only the goal count changed. newInstance inflates the layout and wires the row click to
 * report the holder's current adapter position.
 */
package statistics.screens.kids.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry

import kotlinx.coroutines.flow.StateFlow

import model.KidSubClassKotlin

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ViewholderStatKidsBinding

import util.loadImage

class StatKidsViewHolder constructor(
    val binding: ViewholderStatKidsBinding,
    val maxGoals: StateFlow<Int>,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Two colours in slice order: the first paints the achieved slice and the second the remaining
     * one.
     */
    private val colorSet = with(binding.root.context) {
        listOf(
            ContextCompat.getColor(this, R.color.stat_blue_dark),
            ContextCompat.getColor(this, R.color.stat_blue_dark_alpha),
        )
    }

    init {
        initPieChart()
    }

    fun bind(data: Pair<KidSubClassKotlin, Int>) {
        val (kid, score) = data
        binding.kidImage.loadImage(kid)
        binding.kidName.text = kid.fullName
        // maxGoals is read only when bind or updateChart runs, so a later change of the flow shows
        // only on the next redraw.
        loadPieChart(goalsAchieved = score, maxGoals = maxGoals.value, animate = false)
    }

    private fun loadPieChart(goalsAchieved: Int, maxGoals: Int, animate: Boolean) {
        with(binding.goalChart) {
            centerText = "$goalsAchieved/$maxGoals"

            val pieData = PieData(
                PieDataSet(
                    listOf(
                        PieEntry(goalsAchieved.toFloat(), ""),
                        PieEntry((maxGoals - goalsAchieved).toFloat(), ""),
                    ),
                    ""
                ).apply { colors = colorSet }
            ).apply { setDrawValues(false) }
            data = pieData

            // animateY both animates and redraws the chart; without animation, invalidate is
            // needed for the new data to appear.
            if (animate) animateY(1400, Easing.EaseInOutQuad)
            else invalidate()
        }
    }

    fun updateChart(goalsAchieved: Int) = loadPieChart(goalsAchieved, maxGoals.value, animate = true)

    private fun initPieChart() {
        with(binding.goalChart) {
            isDrawHoleEnabled = true
            holeRadius = 75f
            setHoleColor(ContextCompat.getColor(context, R.color.white))
            setDrawCenterText(true)
            setCenterTextSize(16f)
            setCenterTextTypeface(Typeface.DEFAULT_BOLD)

            setUsePercentValues(false)
            setDrawEntryLabels(false)
            setDrawMarkers(false)
            setDrawRoundedSlices(true)

            legend.isEnabled = false
            setTouchEnabled(false)
            description = null
        }
    }

    companion object {
        fun newInstance(
            parent: ViewGroup,
            maxGoals: StateFlow<Int>,
            callback: (Int) -> Unit
        ): StatKidsViewHolder {
            val binding = ViewholderStatKidsBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            val viewHolder = StatKidsViewHolder(binding, maxGoals)
            viewHolder.binding.root.setOnClickListener {
                // The position is read at click time, not at creation, because the holder is
                // reused for other rows.
                callback(viewHolder.bindingAdapterPosition)
            }

            return viewHolder
        }
    }
}
