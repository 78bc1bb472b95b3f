/*
 * Shows one person row in the sharing list and turns taps into calls of clickedOnUserRoles. bind
 * stores the person, fills portrait, name and location, and for a Child feeds its role pairs into
 * a nested horizontal SelectUserRoleAdapter. Taps on a role pass that role, while taps on the
 * portrait or the row pass null. bind must run before any click, since onClick and userRoleClicked
 * read the lateinit person.
 */
package document.screens.share.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import document.screens.share.adapter.select_user_role_adapter.SelectUserRoleAdapter
import model.UserRole
import se.weltalor.android.tyra.databinding.ViewholderSharingBinding
import util.loadImage

class SharingViewHolder(
    val binding: ViewholderSharingBinding,
    val clickedOnUserRoles: (SharingPerson, UserRole?) -> Unit,
) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

    /**
     * Set by bind and read by every click path, so a click before the first bind would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var person: SharingPerson
    /**
     * Created once per holder and reused across binds; each bind resubmits its list, including an
     * empty one for non-Child persons.
     */
    private val adapter: SelectUserRoleAdapter

    init {
        binding.portrait.setOnClickListener(this)

        adapter = SelectUserRoleAdapter(::userRoleClicked)
        binding.list.adapter = adapter
        binding.list.layoutManager = LinearLayoutManager(
            binding.root.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
    }

    fun bind(person: SharingPerson) {
        this.person = person
        binding.apply {
            portrait.loadImage(person)
            name.text = person.name
            location.text = person.location

            // Both branches set the row listener, list visibility and the check mark, because a
            // recycled holder keeps whatever the previous person left behind.
            if (person is SharingPerson.Child) {
                adapter.submitList(person.sharedWithVH)
                list.isVisible = true
                checkMark.isVisible = person.getAllSharedWith()
                if (person.sharedWithVH.size == 1) {
                    binding.root.setOnClickListener(this@SharingViewHolder)
                } else {
                    // setOnClickListener makes the view clickable even with a null listener, so
                    // clickability is switched off on the next line; only Child rows with exactly
                    // one role stay tappable as a whole.
                    binding.root.setOnClickListener(null)
                    binding.root.isClickable = false
                }
            } else {
                binding.root.setOnClickListener(this@SharingViewHolder)
                checkMark.isVisible = person.sharedWith
                list.isVisible = false
                adapter.submitList(emptyList())
            }
        }
    }

    override fun onClick(v: View) {
        when (v) {
            binding.portrait -> clickedOnUserRoles(person, null)
            binding.root -> clickedOnUserRoles(person, null)
            else -> {}
        }
    }

    private fun userRoleClicked(userRole: UserRole, selected: Boolean) {
        clickedOnUserRoles(person, userRole)
    }

    companion object {
        fun newInstance(
            parent: ViewGroup,
            clickedOnUserRoles: (SharingPerson, UserRole?) -> Unit,
        ) =
            SharingViewHolder(
                ViewholderSharingBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                ),
                clickedOnUserRoles,
            )
    }
}
