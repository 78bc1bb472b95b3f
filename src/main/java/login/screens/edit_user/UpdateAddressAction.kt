/*
 * Applies edited address fields to a user, cancelling the given scope when none differ, otherwise
 * resolving a geo point before storing trimmed values.
 */
package login.screens.edit_user

import android.content.Context

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive

import model.User

import util.getGeoPoint

internal class UpdateAddressAction(
    private val street: String?,
    private val zipcode: String?,
    private val city: String?,
    private val context: Context,
) {
    public suspend operator fun invoke(
        scope: CoroutineScope,
        user: User
    ) {
        // Nothing changed: cancel the update
        if (user.address == street &&
            user.zipCode == zipcode &&
            user.city == city) {
            scope.cancel()
            // Cancel only marks the scope; ensureActive then throws CancellationException, so the
            // user is left untouched.
            scope.ensureActive()
        }
        user.geoPoint = getGeoPoint(
            context, address = "$city,$zipcode,$street"
        )
        // Blank input is stored as null, e.g. " Main St " becomes "Main St" and "  " becomes null.
        user.address = street?.trim()?.ifBlank { null }
        user.zipCode = zipcode?.trim()?.ifBlank { null }
        user.city = city?.trim()?.ifBlank { null }
    }
}
