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

fun UserRole.convertToUserInterface(context: Context, withOutUserExtra: Boolean = false): UserInterface? {
    return try {
        when {
            // UserRole is user(Parent)
            user != null && isPausedOrActive() && user?.firstName?.isNullOrBlank() == false -> {
                val parent = Parent(objectId = user?.objectId,
                        firstName = user.getGivenName(context, false).trim(),
                        lastName = user.surName.trim(),
                        image = user?.image,
                        thumbImage = user?.thumbImage,
                        relation = connection,
                        address = if (!withOutUserExtra) user?.address ?: "" else "",
                        zipCode = if (!withOutUserExtra) user?.zipCode ?: "" else "",
                        city = if (!withOutUserExtra) user?.city ?: "" else "",
                        phoneNumber = if (!withOutUserExtra) user?.phoneNumber ?: "" else "",
                        otherPhoneNumber = if (!withOutUserExtra) user?.otherPhoneNumber ?: "" else "",
                        emailAddress = if (!withOutUserExtra) user?.emailExtra ?: "" else ""
                )

                // Without user extras the location is left out.
                parent.geoPoint = if (!withOutUserExtra) user?.geoPoint?.let { geoPoint -> GeoPoint(geoPoint.latitude, geoPoint.longitude) } else null

                // PII data only for Staff only
                if (!withOutUserExtra) {
                    RealmController.mCurrentRealm?.let {
                        if (it.isStaff()) {
                            parent.birthDate = user?.birthDate
                        }
                    }
                }
                parent.userVisibility = user?.userVisibility
                parent.isSelected = 0
                parent.urId = objectId
                parent.status = this@convertToUserInterface.status
                parent
            }

            // UserRole is Person
            person != null -> {
                Parent(objectId = person?.objectId,
                        firstName = person?.givenName,
                        lastName = person?.familyName,
                        image = null,
                        thumbImage = null,
                        relation = translatedRelation(context),
                        address = person?.addresses?.firstOrNull()?.streetAddress,
                        zipCode = person?.addresses?.firstOrNull()?.postalCode,
                        city = person?.addresses?.firstOrNull()?.locality,
                        phoneNumber = person?.phoneNumbers?.firstOrNull()?.value,
                        otherPhoneNumber = null,
                        emailAddress = person?.emails?.firstOrNull()?.value,
                        geoPoint = user?.userExtra?.geoPoint?.let { geoPoint -> GeoPoint(geoPoint.latitude, geoPoint.longitude) } ?: GeoPoint(0.0, 0.0),
                        status = this@convertToUserInterface.status)
            }

            // UserRole is AlternativeContact (Relative)
            alternativeContact != null && isAltConActive() -> {
                Relative(objectId = alternativeContact?.objectId,
                        urId = this@convertToUserInterface.objectId,
                        school = school,
                        firstName = alternativeContact?.getString("first_name")?.trim() ?: "",
                        lastName = alternativeContact?.getString("last_name")?.trim() ?: "",
                        image = alternativeContact?.getParseFile("picture")?.url,
                        thumbImage = alternativeContact?.getParseFile("picture_thumb")?.url,
                        relation = relation,
                        address = alternativeContact?.getString("address") ?: "",
                        zipCode = alternativeContact?.getString("zip_code") ?: "",
                        city = alternativeContact?.getString("city") ?: "",
                        phoneNumber = alternativeContact?.getString("phone_number") ?: "",
                        otherPhoneNumber = alternativeContact?.getString("other_phone_number") ?: "",
                        emailAddress = alternativeContact?.getString("email_address") ?: ""
                ).also {
                    it.geoPoint = alternativeContact?.getParseGeoPoint("geoPoint")?.let { geoPoint -> GeoPoint(geoPoint.latitude, geoPoint.longitude) }
                    it.isSelected = 0
                    it.urId = objectId
                }
            }
            else -> null
        }
    } catch (e: Exception) {
        Timber.e(e)
        null
    }
}

suspend fun List<UserRole?>.getUserInterfaces(context: Context): List<UserInterface> {
    return map { it?.convertToUserInterface(context) }
            .filterNotNull()
            .sortedBy { it is Relative }
            .sortedBy { it.firstName }
}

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
    return this?.asSequence()?.mapNotNull { it.user }?.distinctBy { it.objectId }?.sortedBy { it.fullName }?.toList()
}

suspend fun List<UserRole?>.getContacts(context: Context): List<Contact> {
    val comparator = compareBy<Contact> { it.isAltContact() }
    return filterNotNull().map {
        it.convertToUserInterface(context)?.let { userInterface ->
            val id = userInterface.id ?: it.objectId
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
            .sortedWith(comparator.then(compareBy { it.getText() }))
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
    return RealmController.mCurrentUserRole?.let {
        !it.isSuperUser && it.isReadOnly(this)
    } ?: false
}
