/*
 * Maps a Parse User_extra object to contact and location details for a user, linked by a stored
 * user object id string rather than a pointer. Each property delegates to withKey with its column
 * name from the companion constants.
 */
package model

import com.parse.ParseClassName
import com.parse.ParseGeoPoint
import com.parse.ParseObject
import java.util.Date
import util.withKey

@ParseClassName("User_extra")
class UserExtra: ParseObject() {

    var userObjectID  by withKey<String>(USER_OBJECT_ID)
    var email by withKey<String>(EMAIL)
    var primaryPhone by withKey<String>(PRIMARY_PHONE)
    var secondaryPhone by withKey<String>(SECONDARY_PHONE)
    var streetAddress by withKey<String>(STREET_ADDRESS)
    var zipCode by withKey<String>(ZIP_CODE)
    var city by withKey<String>(CITY)
    var birthDate by withKey<Date>(BIRTH_DATE)
    var geoPoint by withKey<ParseGeoPoint>(GEO_POINT)



    companion object {

        // Matches the ParseClassName annotation above; changing one without the other makes them
        // name different classes.
        const val CLASS_NAME = "User_extra"


        const val USER_OBJECT_ID   = "user_object_id"
        const val EMAIL = "email"
        const val PRIMARY_PHONE  = "primary_phone"
        const val SECONDARY_PHONE = "secondary_phone"
        const val STREET_ADDRESS = "street_address"
        const val ZIP_CODE ="zip_code"
        const val CITY = "city"
        const val BIRTH_DATE = "birth_date"
        const val GEO_POINT = "geo_point"
    }
}
