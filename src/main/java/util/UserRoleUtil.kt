/*
 * Extension functions turn UserRole records into display objects (Parent or Relative) and from
 * there into sorted lists, per-kid groupings and Contact rows. convertToUserInterface is the
 * single conversion point: getUserInterfaces, getRelatives and the UserRole getContacts all route
 * through it, while the UserInterface getContacts builds Contacts from objects that are already
 * converted. Conversion and the read-only check read the current realm and user role from
 * RealmController, so results depend on that shared state. Failed or unmatched conversions come
 * back as null and the list helpers drop them.
 */
package util

import android.content.Context
import check_in_out.UserInterface
import login.model.UserRoleStatus
import menu.dialog.kid_profile.Contact
import model.GeoPoint
import model.IsReadOnly
import model.Parent
import model.Relative
import model.User
import model.UserRole
import se.weltalor.android.tyra.R
import timber.log.Timber
import user_role.RealmController

/**
 * Branches are tried in order: a paused-or-active user with a non-blank first name becomes a
 * Parent, otherwise a person becomes a Parent, otherwise an active alternative contact becomes a
 * Relative, and anything else gives null. With withOutUserExtra set, address, zip code, city,
 * phones and email become empty strings, and location and birth date are left unset.
 */
fun UserRole.convertToUserInterface(context: Context, withOutUserExtra: Boolean = false): UserInterface? {
    return try {
        when {
            // UserRole is user(Parent)
            user != null && isPausedOrActive() && user?.firstName?.isNullOrBlank() == false -> {
                val parent = Parent(user?.objectId,
                        user.getGivenName(context, false).trim(),
                        user.surName.trim(),
                        user?.image,
                        user?.thumbImage,
                        connection,
                        if (!withOutUserExtra) user?.address ?: "" else "",
                        if (!withOutUserExtra) user?.zipCode ?: "" else "",
                        if (!withOutUserExtra) user?.city ?: "" else "",
                        if (!withOutUserExtra) user?.phoneNumber ?: "" else "",
                        if (!withOutUserExtra) user?.otherPhoneNumber ?: "" else "",
                        if (!withOutUserExtra) user?.emailExtra ?: "" else ""
                )

                // Without user extras the location is left out.
                parent.geoPoint = if (!withOutUserExtra) user?.geoPoint?.let { geoPoint -> GeoPoint(geoPoint.latitude, geoPoint.longitude) } else null

                // PII data only for Staff only
                if (!withOutUserExtra) {
                    // Birth date is copied only when a current realm exists and it is marked as
                    // staff; with no current realm it stays unset.
                    RealmController.mCurrentRealm?.let {
                        if (it.isStaff) {
                            parent.birthDate = user?.birthDate
                        }
                    }
                }
                parent.userVisibility = user?.userVisibility
                // Each converted user starts unselected, and urId keeps the role's own objectId
                // next to the user's id.
                parent.isSelected = 0
                parent.urId = objectId
                parent.status = this@convertToUserInterface.status
                parent
            }

            // UserRole is Person
            person != null -> {
                // Only the first address, phone number and email of the person are used, and the
                // location falls back to GeoPoint(0.0, 0.0) when the user extra has none.
                Parent(person?.objectId,
                        person?.givenName,
                        person?.familyName,
                        null,
                        null,
                        translatedRelation(context),
                        person?.addresses?.firstOrNull()?.streetAddress,
                        person?.addresses?.firstOrNull()?.postalCode,
                        person?.addresses?.firstOrNull()?.locality,
                        person?.phoneNumbers?.firstOrNull()?.value,
                        null,
                        person?.emails?.firstOrNull()?.value,
                        user?.userExtra?.geoPoint?.let { geoPoint -> GeoPoint(geoPoint.latitude, geoPoint.longitude) } ?: GeoPoint(0.0, 0.0),
                        this@convertToUserInterface.status)
            }

            // UserRole is AlternativeContact (Relative)
            alternativeContact != null && isAltConActive() -> {
                // Fields are read by key from the alternative contact, so missing strings become
                // empty and missing pictures give null URLs.
                Relative(alternativeContact?.objectId,
                        this@convertToUserInterface.objectId,
                        school,
                        alternativeContact?.getString("first_name")?.trim() ?: "",
                        alternativeContact?.getString("last_name")?.trim() ?: "",
                        alternativeContact?.getParseFile("picture")?.url,
                        alternativeContact?.getParseFile("picture_thumb")?.url,
                        relation,
                        alternativeContact?.getString("address") ?: "",
                        alternativeContact?.getString("zip_code") ?: "",
                        alternativeContact?.getString("city") ?: "",
                        alternativeContact?.getString("phone_number") ?: "",
                        alternativeContact?.getString("other_phone_number") ?: "",
                        alternativeContact?.getString("email_address") ?: ""
                ).also {
                    it.geoPoint = alternativeContact?.getParseGeoPoint("geoPoint")?.let { geoPoint -> GeoPoint(geoPoint.latitude, geoPoint.longitude) }
                    it.isSelected = 0
                    it.urId = objectId
                }
            }
            else -> null
        }
    } catch (e: Exception) {
        // Any exception during conversion is logged and yields null, so callers that filter nulls
        // simply skip that role.
        Timber.e(e)
        null
    }
}

/**
 * Non-Relative entries sort first because false orders before true, then by first name; e.g. a
 * Relative named Anna comes after a Parent named Zoe.
 */
suspend fun List<UserRole?>.getUserInterfaces(context: Context): List<UserInterface> {
    return map { it?.convertToUserInterface(context) }
            .filterNotNull()
            .sortedWith(compareBy<UserInterface>({ it is Relative }, { it.firstName }))
}

/**
 * Roles without kidObjId are dropped, and each kid maps to its converted contacts with duplicate
 * ids removed, keeping the first seen. Null is returned only for a null receiver.
 */
fun Collection<UserRole>?.getRelatives(context: Context): Map<String, List<UserInterface>>? {
    return if (this == null) {
        null
    } else {
        this.asSequence()
                .filter { it.kidObjId != null }
                .groupBy({ it.kidObjId }, { it })
                .mapValues { (_, users) -> users.mapNotNull { it.convertToUserInterface(context) }.distinctBy { it.id } }
    }
}

fun Collection<UserRole>?.getUsers(): List<User>? {
    // Keeps one User per objectId, the first seen, sorted by fullName; a null receiver gives null.
    return this?.asSequence()?.mapNotNull { it.user }?.distinctBy { it.objectId }?.sortedBy { it.fullName }?.toList()
}

suspend fun List<UserRole?>.getContacts(context: Context): List<Contact> {
    // Alternative contacts sort after the others, then by text.
    val comparator = compareBy<Contact> { it.isAltContact }
    return filterNotNull().map {
        it.convertToUserInterface(context)?.let { userInterface ->
            val id = userInterface.id ?: it.objectId
            // The name prefers the user's given name and otherwise joins first and last name,
            // skipping nulls.
            val name = it.user?.getGivenName(context, true) ?: listOfNotNull(userInterface.firstName, userInterface.lastName).joinToString(" ")

            Contact(id,
                    name,
                    it.translatedRelation(context),
                    userInterface.thumbImage ?: userInterface.image,
                    userInterface,
                    userInterface is Relative,
                    if (userInterface is Relative) UserRoleStatus.Active else UserRoleStatus.getStatusFromValue(it.status)
            )
        }
    }
            .filterNotNull()
            .sortedWith(comparator.then(compareBy { it.text }))
}

fun List<UserInterface?>.getContacts(): List<Contact> {
    return mapNotNull { userInterface ->
        userInterface?.let { ui ->
            Contact(
                    ui.id,
                    listOfNotNull(ui.firstName, ui.lastName).joinToString(" "),
                    ui.getRelation(),
                    ui.thumbImage ?: ui.image,
                    ui,
                    ui is Relative,
                    UserRoleStatus.getStatusFromValue((ui as? Parent)?.status) ?: UserRoleStatus.Active
            )
        }
    }
}

// Translates known relation values into localized text
fun UserRole.translatedRelation(context: Context): String? = when (relation) {
    "Mamma" -> {
        // Matching is exact and case-sensitive; any other value, null included, is returned
        // unchanged.
        context.getString(R.string.tyra_mom)
    }
    "Pappa" -> {
        context.getString(R.string.tyra_dad)
    }
    "Vårdnadshavare" -> {
        context.getString(R.string.tyra_guardian)
    }
    "Personal" -> {
        context.getString(R.string.tyra_teacher)
    }
    else -> relation
}

fun IsReadOnly.isCurrentRole(): Boolean {
    // True only when a current user role exists, is not a super user and reports this object as
    // read-only; with no current role the result is false.
    return RealmController.mCurrentUserRole?.let {
        !it.isSuperUser && it.isReadOnly(this)
    } ?: false
}
