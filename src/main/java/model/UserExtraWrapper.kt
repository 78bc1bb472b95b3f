/*
 * Keeps editable copies of a UserExtra's fields, each defaulting to the wrapped object's value,
 * and writes them back through getChangedUserExtra. There, address and areaCode map onto
 * streetAddress and zipCode.
 */
package model

import com.parse.ParseGeoPoint
import java.util.Date
import util.setIfChanged

data class UserExtraWrapper(
    val userExtra: UserExtra? = null,
    var userObjectID: String? = userExtra?.userObjectID,
    var email: String? = userExtra?.email,
    var primaryPhone: String? = userExtra?.primaryPhone,
    var secondaryPhone: String? = userExtra?.secondaryPhone,
    var address: String? = userExtra?.streetAddress,
    var areaCode: String? = userExtra?.zipCode,
    var city: String? = userExtra?.city,
    var birthDate: Date? = userExtra?.birthDate,
    var geoPoint: ParseGeoPoint? = userExtra?.geoPoint
) {
    fun getChangedUserExtra(): UserExtra {
        // When a UserExtra was wrapped, that same instance is returned and updated in place.
        // Otherwise a new UserExtra receives the values.
        val temp = userExtra ?: UserExtra()
        temp::userObjectID.setIfChanged(userObjectID)
        temp::email.setIfChanged(email)
        temp::primaryPhone.setIfChanged(primaryPhone)
        temp::secondaryPhone.setIfChanged(secondaryPhone)
        temp::streetAddress.setIfChanged(address)
        temp::zipCode.setIfChanged(areaCode)
        temp::city.setIfChanged(city)
        temp::birthDate.setIfChanged(birthDate)
        temp::geoPoint.setIfChanged(geoPoint)
        return temp
    }
}
