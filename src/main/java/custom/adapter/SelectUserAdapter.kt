package custom.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import custom.CircleTransform

import dialogs.SelectionUser

import model.User
import model.UserRole

import se.weltalor.android.tyra.R

class SelectUserAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    interface SelectUserItemData

    class Header(val index: Int) : SelectUserItemData

    private var list = mutableListOf<SelectUserItemData>()

    init {
        // Stable IDs let RecyclerView match rows to items across notifyDataSetChanged when a user
        // moves.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_USER -> {
                UserViewHolder.newInstance(parent) {
                    val user = it
                    user.selected = !user.selected
                    if (user.selected) {
                        //moves the selected user to the top of the list, right after the first header
                        list.removeAt(list.indexOf(user))
                        // Index 1 is directly below Header(0), which setUsers always puts at
                        // position 0.
                        list.add(1, user)
                        notifyDataSetChanged()
                    } else {
                        if (user.isStaff) {
                            //users are put at the end of list. If they are staff they should be placed above the "only share this with parents" header
                            val index = list.indexOfFirst { item -> item is Header && item.index == 2 }
                            if (index != -1) {
                                list.add(index, user)
                            } else {
                                list.add(user)
                            }
                        } else {
                            list.add(user)
                        }
                        // The user is added at its new place before the old entry is removed.
                        // Selected users sit right under Header(0), above headers 1 and 2, so
                        // indexOf finds the old entry, not the one just added.
                        list.removeAt(list.indexOf(user))
                        notifyDataSetChanged()
                    }
                }
            }
            TYPE_HEADER -> {
                HeaderViewHolder.newInstance(parent)
            }
            else -> throw TypeNotPresentException("No viewholder for that type", null)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    companion object {
        const val TYPE_USER = 0
        const val TYPE_HEADER = 1
    }

    override fun onBindViewHolder(viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is HeaderViewHolder -> viewHolder.bind(list[position] as Header)
            is UserViewHolder -> viewHolder.bind(list[position] as SelectionUser)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when(list[position]) {
            is Header -> TYPE_HEADER
            else -> TYPE_USER
        }
    }

    /**
     * Needed because stable IDs are on. Users get the hash of their objectId and headers get their
     * index (0, 1 or 2).
     */
    override fun getItemId(position: Int): Long {
        return when (val item = list[position]) {
            is SelectionUser -> item.user.objectId.hashCode().toLong()
            is Header -> item.index.toLong()
            else -> super.getItemId(position)
        }
    }

    /**
     * Builds the list in this order: Header(0), selected users, Header(1) and unselected staff,
     * then Header(2) and unselected non-staff. Users without a user object or listed in
     * ignoreUsers are left out.
     */
    fun setUsers(users: List<UserRole>, selectedUsers: List<User>, ignoreUsers: List<User>? = null) {
        // Sorting on !selected and !isStaff puts true values first, because false sorts before
        // true. distinctBy keeps the first entry for each objectId.
        val result =  users.asSequence()
            .filter { it.user != null } //make sure we cannot null pointer
            .filter { ignoreUsers == null || !ignoreUsers.contains(it.user)} //remove ignored users
            .map { SelectionUser(it.user, it.user.fullName, it.isStaff, selectedUsers.contains(it.user))} //create our own custom object to display and be able to select, and determine if this user is already part of selection
            .distinctBy { it.user.objectId } //make sure we only have users once
            .sortedWith(compareBy<SelectionUser> { !it.selected }.thenBy { !it.isStaff }.thenBy { it.name })   //order list: selected, staff, rest. then alphabetically
            .toMutableList<SelectUserItemData>() //make it into a mutable list so we can work with it

        //add the headers
        result.add(0, Header(0))

        //insert header for non selected staff users, find first staff user below selected ones
        val index  = result.indexOfFirst { it is SelectionUser && it.isStaff && !it.selected }
        // If every staff user is selected, Header(1) is still added after the selected users, so a
        // staff user deselected later has a place to go.
        if (index != -1) {
            result.add(index, Header(1))
        } else if(result.any { it is SelectionUser && it.isStaff }) {
            //all staff users are selected - staff users who are deselected later are placed under this header
            val firstUnselected = result.indexOfFirst { it is SelectionUser && !it.selected }
            result.add(if (firstUnselected != -1) firstUnselected else result.size, Header(1))
        }

        //insert header for only share with parents, before the first non staff user who is not selected
        val indexParent  = result.indexOfFirst { it is SelectionUser && !it.isStaff && !it.selected }
        // indexParent is found after Header(1) has been inserted, so it already counts the shifted
        // positions.
        if (indexParent != -1) {
            result.add(indexParent, Header(2))
        } else if(result.any { it is SelectionUser && !it.isStaff }){
            //all users are selected but there are parent users - parent users who are not selected must be added at the end
            result.add(Header(2))
        }

        list = result
        notifyDataSetChanged()
    }

    fun isHeader(position: Int): Boolean {
        return list[position] is Header
    }

    fun getSelectedUsers() : List<User> {
        // Returns the selected users in display order.
        return list.filterIsInstance<SelectionUser>().filter { it.selected }.map { it.user }
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val headerName: TextView = itemView.findViewById(R.id.header_name)

        companion object {
            fun newInstance(parent: ViewGroup): HeaderViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.viewholder_select_user_header_layout,
                    parent,
                    false)

                return HeaderViewHolder(view)
            }
        }

        fun bind(header: Header) {
            // Only header indexes 0, 1 and 2 have labels. Any other index throws.
            headerName.text = itemView.context.resources.getString(
                when (header.index) {
                    0 -> R.string.groups_shared_with
                    1 -> R.string.document_shared_staff
                    2 -> R.string.share_with_parents
                    else -> throw TypeNotPresentException("Header label not set for type", null)
                }
            )

        }
    }

    class UserViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private var selectionUser: SelectionUser? = null
        private val name: TextView = itemView.findViewById(R.id.name)
        private val image: ImageView = itemView.findViewById(R.id.profile_image)
        private var itemClick: ((SelectionUser) -> Unit)? = null

        init {
            itemView.setOnClickListener(this)
        }

        companion object {
            fun newInstance(parent: ViewGroup, userClick: (SelectionUser) -> Unit): UserViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.viewholder_select_user_item_layout, parent, false)
                val userViewHolder = UserViewHolder(view)
                // The click callback is set once when the holder is created and stays the same
                // through every rebind.
                userViewHolder.itemClick = userClick
                return userViewHolder
            }
        }

        fun bind(selectionUser: SelectionUser) {
            this.selectionUser = selectionUser
            name.text = selectionUser.name
            Picasso.get()
                .load(selectionUser.user.thumbImage)
                .transform(CircleTransform())
                .placeholder(R.drawable.blank_user_small_round)
                .into(image)
        }

        /**
         * Before the first bind, selectionUser is null, so a click does nothing.
         */
        override fun onClick(v: View?) {
            selectionUser?.let {
                itemClick?.invoke(it)
            }
        }
    }
}
