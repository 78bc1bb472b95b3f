/*
 * Converts a KidSubClassKotlin record into one of two view models: the check-in dialog Kid or the
 * menu Kid. Each conversion switches to the IO dispatcher and calls fetchAsNeeded on the record.
 * It then resolves the check-in/out and pickup UserRole pointers in parallel with async and waits
 * on both before returning.
 */
package check_in_out.checking_dialog

import android.content.Context

import check_in_out.Kid

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

import menu.Kid as MenuKid

import model.KidSubClassKotlin
import model.UserRole

import util.convertToUserInterface
import util.fetchAsNeeded

suspend fun KidSubClassKotlin.toCheckingKid(context: Context) : Kid = withContext(Dispatchers.IO) {

    // Called before any field is read, so the reads below see whatever this call loads.
    this@toCheckingKid.fetchAsNeeded()

    // Yields null when the pointer is absent or not a UserRole, otherwise a one-element list of
    // the converted user.
    val whoCheckInOut = async {
        (this@toCheckingKid.getParseObject("who_check_in_out") as? UserRole)?.fetchAsNeeded<UserRole>()?.convertToUserInterface(context, true)?.let { listOf(it) }
    }
    val whoPickup = async {
        (this@toCheckingKid.getParseObject("who_will_pick_up") as? UserRole)?.fetchAsNeeded<UserRole>()?.convertToUserInterface(context, true)?.let { arrayListOf(it) }
    }

    // Arguments are positional, so their order must match the Kid constructor. Keys that are
    // absent become null. kidCheckIn maps to 1 or 0, so true gives 1. pickupInfo drops leading and
    // trailing characters at or below a space.
    return@withContext Kid(
        this@toCheckingKid.objectId,
        if (this@toCheckingKid["kidName"] != null) this@toCheckingKid.getString("kidName") else null,
        if (this@toCheckingKid["firstName"] != null) this@toCheckingKid.getString("firstName") else null,
        if (this@toCheckingKid["lastName"] != null) this@toCheckingKid.getString("lastName") else null,
        if (this@toCheckingKid["department"] != null) this@toCheckingKid.getString("department") else null,
        if (this@toCheckingKid["kidImage"] != null) this@toCheckingKid.getParseFile("kidImage")?.url else null,
        if (this@toCheckingKid["kidImage_thumb"] != null) this@toCheckingKid.getParseFile("kidImage_thumb")?.url else null,
        if (this@toCheckingKid.getBoolean("kidCheckIn")) 1 else 0,
        whoCheckInOut.await(),
        if (this@toCheckingKid["checkInOutDate"] != null) this@toCheckingKid.getDate("checkInOutDate") else null,
        null,
        whoPickup.await(),
        if (this@toCheckingKid["timeToPickUp"] != null) this@toCheckingKid.getString("timeToPickUp") else null,
        if (this@toCheckingKid["pickupInfo"] != null) this@toCheckingKid.getString("pickupInfo")?.trim { it <= ' ' } else null,
        0,
        this@toCheckingKid.getString("school"),
        this@toCheckingKid.pinnedNote,
        this@toCheckingKid.hiddenNote
    )
}

suspend fun KidSubClassKotlin.toMenuKid(context: Context) : MenuKid = withContext(Dispatchers.IO) {

    this@toMenuKid.fetchAsNeeded()

    val whoCheckInOut = async {
        (this@toMenuKid.getParseObject("who_check_in_out") as? UserRole)?.fetchAsNeeded<UserRole>()?.convertToUserInterface(context, true)?.let { listOf(it) }
    }

    val whoPickup = async {
        (this@toMenuKid.getParseObject("who_will_pick_up") as? UserRole)?.fetchAsNeeded<UserRole>()?.convertToUserInterface(context, true)?.let { arrayListOf(it) }
    }

    // Builds the base fields while both lookups may still be running. The checking fields are then
    // set on the result, and the awaits block until each lookup finishes.
    val result = MenuKid.fromParseObjectWithOutCheckingData(this@toMenuKid)
    result.setWhoCheckedInOut(whoCheckInOut.await())
    result.setPickupWho(whoPickup.await())
    result.setCheckInOutDate(this@toMenuKid.getDate("checkInOutDate"))
    result.setTimeToPickup(this@toMenuKid.getString("timeToPickUp"))
    result.setPickupInfo(this@toMenuKid.getString("pickupInfo")?.trim { it <= ' ' })
    return@withContext result
}
