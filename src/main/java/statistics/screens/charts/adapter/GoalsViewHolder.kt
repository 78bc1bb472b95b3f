/*
 * Binds one goal row, and the display mode picks which AreaItem of the triple drives the dot
 * colour and header. In DEPARTMENTS mode the dot is tinted by the first item's position in the
 * active-area list, and both names are shown. Every other branch colours the dot from the second
 * item's hex string and hides the sub-header. Goal text and count are set the same way in every
 * branch.
 */
package statistics.screens.charts.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import se.weltalor.android.tyra.databinding.StatisticsGoalsItemBinding
import statistics.ShowStatisticsFor
import statistics.getCheckDepartmentColor
import statistics.models.AreaItem
import util.setTint

class GoalsViewHolder(val binding: StatisticsGoalsItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun newInstance(parent: ViewGroup): GoalsViewHolder {
            // The row is not attached here (false), because RecyclerView adds it to the parent
            // itself.
            val binding = StatisticsGoalsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return GoalsViewHolder(binding)
        }
    }

    fun bind(data: Pair<Triple<AreaItem, AreaItem, String>, Int>, showStatisticsFor: ShowStatisticsFor, activeArea: List<AreaItem>) {
        binding.apply {
            when (showStatisticsFor) {
                ShowStatisticsFor.DEPARTMENTS -> {
                    dotIv.setTint(
                        getCheckDepartmentColor(activeArea.indexOf(data.first.first))
                    )
                    headerTv.text = data.first.first.name
                    // This is set back to VISIBLE each time because a recycled holder may still be
                    // GONE from another mode.
                    subHeaderTv.visibility = View.VISIBLE
                    subHeaderTv.text = data.first.second.name
                    goalTv.text = data.first.third
                    countTv.text = data.second.toString()
                }

                ShowStatisticsFor.SCHOOL -> {
                    // parseColor accepts forms such as "#RRGGBB" and throws
                    // IllegalArgumentException on a string it cannot parse.
                    dotIv.setColorFilter(Color.parseColor(data.first.second.hexColor))
                    headerTv.text = data.first.second.name
                    subHeaderTv.visibility = View.GONE
                    goalTv.text = data.first.third
                    countTv.text = data.second.toString()
                }

                ShowStatisticsFor.SINGLE_DEPARTMENT -> {
                    dotIv.setColorFilter(Color.parseColor(data.first.second.hexColor))
                    headerTv.text = data.first.second.name
                    subHeaderTv.visibility = View.GONE
                    goalTv.text = data.first.third
                    countTv.text = data.second.toString()
                }

                ShowStatisticsFor.KID -> {
                    dotIv.setColorFilter(Color.parseColor(data.first.second.hexColor))
                    headerTv.text = data.first.second.name
                    subHeaderTv.visibility = View.GONE
                    goalTv.text = data.first.third
                    countTv.text = data.second.toString()
                }

                else -> {
                    dotIv.setColorFilter(Color.parseColor(data.first.second.hexColor))
                    headerTv.text = data.first.second.name
                    subHeaderTv.visibility = View.GONE
                    goalTv.text = data.first.third
                    countTv.text = data.second.toString()
                }
            }
        }
    }
}
