/*
 * Models one row of the sharing list: either a single user role, or a child with a sharing flag
 * per user role. changeShared applies a map from user to new share state and returns a copy whose
 * oldShare holds the previous sharedWith. The adapter groups rows by oldShare in preference to
 * sharedWith.
 */
package document.screens.share.adapter

import interfaces.Thumbnail
import model.KidSubClassKotlin
import model.User
import model.UserRole
import timber.log.Timber

sealed class SharingPerson : Thumbnail {
    abstract val name: String
    open val searchQuery: String
        get() = name
    abstract val location: String
    abstract override val image: String?
    abstract override val thumbImage: String?

    abstract fun changeShared(changedMap: Map<User, Boolean>): SharingPerson

    abstract val sharedWith: Boolean
    abstract val oldShare: Boolean?

    data class Personal(
        val userRole: UserRole,
        override val sharedWith: Boolean,
        override val name: String,
        override val location: String,
        override val oldShare: Boolean? = null,
    ) : SharingPerson() {
        override val image: String?
            get() = userRole.image
        override val thumbImage: String?
            get() = userRole.thumbImage

        // Returns the same instance when the map has no entry for this user, so oldShare is then
        // left as it was.
        override fun changeShared(changedMap: Map<User, Boolean>): SharingPerson {
            val change = changedMap[userRole.user]
            val copy = if (change != null) {
                this.copy(sharedWith = change, oldShare = sharedWith)
            } else {
                this
            }
            return copy
        }
    }

    data class Child(
        val child: KidSubClassKotlin,
        override val name: String,
        override val location: String,
        override val oldShare: Boolean? = null,
        val sharedWithVH: List<Pair<UserRole, Boolean>>,
    ) : SharingPerson() {
        override val image: String?
            get() = child.image
        override val thumbImage: String?
            get() = child.thumbImage

        /**
         * The child's name followed by each role's user name, space separated, e.g. "Ann Lee Bo
         * Cy"; with no roles it is the name plus a trailing space. Lazy, so it is computed once
         * per instance.
         */
        override val searchQuery: String by lazy {
            child.fullName + sharedWithVH.joinToString(prefix = " ", separator = " ") {
                it.first.user.fullName
            }
        }

        /**
         * True if at least one role is shared, and false when there are no roles.
         */
        override val sharedWith: Boolean
            get() = sharedWithVH.any { it.second }

        /**
         * An empty list gives false here, whereas all() alone would give true.
         */
        fun getAllSharedWith(): Boolean = sharedWithVH.isNotEmpty() && sharedWithVH.all { it.second }


        /**
         * A role not in sharedWithVH is logged as an error and treated as not shared.
         */
        fun userRoleShared(userRole: UserRole): Boolean =
            sharedWithVH.firstOrNull { it.first == userRole }?.second
                ?: run {
                    Timber.e("Missing UserRole")
                    false
                }

        /**
         * Always returns a new copy with oldShare set, even when no role's user is in the map;
         * roles absent from the map keep their flag.
         */
        override fun changeShared(changedMap: Map<User, Boolean>): SharingPerson {
            val newSharedWith = sharedWithVH.map { (userRole, share) ->
                changedMap[userRole.user]?.let {
                    Pair(userRole, it)
                } ?: Pair(userRole, share)
            }

            return this.copy(oldShare = sharedWith, sharedWithVH = newSharedWith)
        }
    }
}
