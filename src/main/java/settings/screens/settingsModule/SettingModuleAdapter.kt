/*
 * Fills a RecyclerView with settings labels, creating each row through SettingsModuleViewHolder
 * and choosing per position whether that row is collapsed. The collapse rule depends on the
 * register flag and on isMulti. Row clicks reach the OnClickedSettingsItemListener through the
 * holder. setData replaces the list and redraws the rows.
 */
package settings.screens.settingsModule

import admin.ListItemIconDecorator
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.parse.ParseUser
import model.User
import settings.model.SettingsType

class SettingModuleAdapter(
  var mData: List<String> = listOf(),
  val register: Boolean,
  val listener:OnClickedSettingsItemListener,
  val isMulti: Boolean = ParseUser.getCurrentUser().let { it as User }.isMultiUser,
  val mDecorator: ListItemIconDecorator
) : RecyclerView.Adapter<SettingsModuleViewHolder>() {

  override fun getItemCount(): Int {
    return mData.count()
  }

  interface OnClickedSettingsItemListener {

    fun onClickedSettingsItem(settingsType: SettingsType)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsModuleViewHolder {
    return SettingsModuleViewHolder.newInstance(parent, listener, mDecorator)
  }

  override fun onBindViewHolder(holder: SettingsModuleViewHolder, position: Int) {
    // While registering, positions 1 and 2 are hidden; otherwise position 2 is hidden for multi users
    when (register) {
      true -> {
        when (position) {
          1,2 -> {
            holder.bind(mData[position], position, true)
          }
          else -> {
            holder.bind(mData[position], position, false)
          }
        }
      }
      false -> {
        // For example, with register false and isMulti true, position 2 is collapsed while
        // positions 1 and 3 are shown.
        when (isMulti && position == 2) {
          true -> {
            holder.bind(mData[position], position, true)
          }
          else -> {
            holder.bind(mData[position], position, false)
          }
        }
      }
    }
  }

  fun setData(data: List<String>) {
    this.mData = data
    // Rebinds every row, so the hide rules are applied again to the new list.
    this.notifyDataSetChanged()
  }
}
