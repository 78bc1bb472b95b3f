/*
 * Renders one settings row: the label, an icon and a tint that the decorator picks from the label,
 * and a click handler that turns the row position into a SettingsType for the listener. Hidden
 * rows are set to GONE with zero height. Shown rows get back the height captured at construction.
 * Holders are recycled, so without this a holder that was once hidden would stay collapsed.
 */
package settings.screens.settingsModule

import admin.ListItemIconDecorator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import se.weltalor.android.tyra.R
import settings.model.SettingsType

class SettingsModuleViewHolder(itemView: View, val listener: SettingModuleAdapter.OnClickedSettingsItemListener, val decorator: ListItemIconDecorator) : RecyclerView.ViewHolder(itemView) {

  private val mIcon: ImageView = itemView.findViewById(R.id.settings_constraints_item_icon)
  private val mText: TextView = itemView.findViewById(R.id.settings_constraints_item_header_label)
  /**
   * Taken from the inflated layout params, or WRAP_CONTENT when there are none.
   */
  private val mHeight: Int = itemView.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT

  fun bind(item: String, position: Int, hide:Boolean) {
    when(hide) {
      true -> {
        hideView()
      } else -> {
        itemView.visibility = View.VISIBLE
        val params = itemView.layoutParams as RecyclerView.LayoutParams
        params.height = mHeight
        itemView.layoutParams = params

      }
    }
    mText.text = item
    mIcon.visibility = View.VISIBLE
    mIcon.setImageResource(decorator.getImageRes(item))
    mIcon.colorFilter = decorator.getColorFilter(item)
    // Uses the position given at bind. For example, position 2 maps to MyAccounts, and any
    // position above 6 maps to Logout.
    itemView.setOnClickListener {
      listener.onClickedSettingsItem(
        when (position) {
          0 -> SettingsType.Manuals
          1 -> SettingsType.Push
          2 -> {
            SettingsType.MyAccounts
          }
          3 -> SettingsType.DownloadCenter
          4 -> SettingsType.TranslationSettings
          5 -> SettingsType.Agreements
          6 -> SettingsType.About
          else -> SettingsType.Logout
        }
      )
    }
  }

  private fun hideView() {
    val params =
      itemView.layoutParams as RecyclerView.LayoutParams
    itemView.visibility = View.GONE
    // Zero height keeps the collapsed row from taking up space in the list.
    params.height = 0
    itemView.layoutParams = params
  }

  companion object {
    fun newInstance(parent: ViewGroup, listener:SettingModuleAdapter.OnClickedSettingsItemListener, decorator: ListItemIconDecorator): SettingsModuleViewHolder {
      val view = LayoutInflater.from(parent.context).inflate(R.layout.settings_constraints_item, parent, false)
      return SettingsModuleViewHolder(view, listener, decorator)
    }
  }
}
