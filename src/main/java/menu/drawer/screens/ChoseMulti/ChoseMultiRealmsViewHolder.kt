/*
 * Shows one realm row, using the user of the realm's first active role: photo, full name, and
 * either the login name or a missing PIN notice, plus a selected marker. A tap on the row reports
 * its realm to the listener. newInstance inflates the item layout so the adapter can create rows.
 */
package menu.drawer.screens.ChoseMulti

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import menu.drawer.model.OnClickedMultiRealmListener

import model.Realm

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ChoseMultiRealmsItemBinding

import util.setProfileImage

class ChoseMultiRealmsViewHolder(val binding: ChoseMultiRealmsItemBinding, val mListener: OnClickedMultiRealmListener) : RecyclerView.ViewHolder(binding.root) {

    fun bind(realm: Realm, selected: Boolean) {
        val user = realm.firstActive.user
        binding.multiRealmsImage.setProfileImage(user.thumbImage)
        binding.multiRealmsName.text = user.fullName
        // A null or empty PIN shows the missing PIN text instead of the login name.
        binding.multiRealmsMissingPin.text = if (user.pinCode.isNullOrEmpty()) itemView.context.getString(R.string.chose_multi_missing_pin_code) else user.loginName
        binding.multiRealmsSelected.visibility = if (selected) View.VISIBLE else View.GONE
        // The listener is set again on every bind, so a recycled row reports the realm it now
        // shows.
        binding.root.setOnClickListener { mListener.onClickedMultiRealm(realm) }
    }

    companion object {

        fun newInstance(parent: ViewGroup?, listener: OnClickedMultiRealmListener): ChoseMultiRealmsViewHolder {
            // attachToRoot is false because RecyclerView attaches the row itself.
            val binding = ChoseMultiRealmsItemBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
            return ChoseMultiRealmsViewHolder(binding, listener)
        }
    }
}
