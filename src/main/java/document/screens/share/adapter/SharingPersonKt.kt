/*
 * Lets `person in users` match a Personal row by its user, and a Child row by any role's user.
 */
@file:JvmName("SharingPersonKt")

package document.screens.share.adapter

import model.User

operator fun Set<User>.contains(person: SharingPerson): Boolean {
    return when (person) {
        is SharingPerson.Personal -> contains(person.userRole.user)
        is SharingPerson.Child -> person.sharedWithVH.any { contains(it.first.user) }
    }
}
