/*
 * Wraps a Parse record of the ss12k_Person class and copies its person data onto an app User.
 * Scalar getters read string fields directly. List and object getters re-serialise the stored JSON
 * and parse it with Gson into the model types, so each access parses again. sameInfoAs reports
 * whether a User already matches the record, and applyInfoChanges overwrites the differing User
 * fields in memory. Which contact fields are copied depends on the user's UserType.
 */
package admin.admin.ss12k.ss12k_models

import admin.admin.ss12k.Ss12kOrganisationContext
import com.google.gson.Gson
import com.parse.ParseClassName
import com.parse.ParseObject
import enums.UserType
import model.User
import model.UserRole
import org.json.JSONArray
import timber.log.Timber
import util.getNin
import util.setNin

@ParseClassName(Ss12kPerson.CLASS_NAME)
class Ss12kPerson : ParseObject() {

  val ss12kId: String? get() = getString(SS12K_ID)
  val givenName: String? get() = getString(GIVEN_NAME)
  val familyName: String? get() = getString(FAMILY_NAME)
  val civicNo: String? get() = getString(CIVIC_NO)

  /**
   * Takes the first letter of each name, uppercased, and joins them with a space; a null name
   * gives an empty part, so "anna" with no family name yields "A ".
   */
  fun makeInitials(): String {
    val firstNameInitial = givenName?.first()?.uppercase() ?: ""
    val lastNameInitial = familyName?.first()?.uppercase()?.uppercase() ?: ""
    return "$firstNameInitial $lastNameInitial"
  }

  /**
   * A missing field makes the string null, and Gson returns null for it, so a default-constructed
   * Addresses is returned instead of null; emails, phoneNumbers, responsibles and meta use the
   * same fallback.
   */
  val addresses: List<AddressItem> get() {
    val addressArray = getJSONArray(ADDRESSES)?.toString()
    return Gson().fromJson(addressArray, Addresses::class.java) ?: Addresses()
  }

  /**
   * The cast assumes the stored pointer is an Ss12kOrganisationContext subclass instance.
   */
  fun getSs12kOrganisationContextPointer(): Ss12kOrganisationContext =
    getParseObject(ORGANISATION_CONTEXT) as Ss12kOrganisationContext

  val emails: List<EmailItem> get() {
    val emailsArray = getJSONArray(EMAILS)?.toString()
    return Gson().fromJson(emailsArray, EmailsList::class.java) ?: EmailsList()
  }

  val phoneNumbers: List<PhoneNumber> get() {
    val phoneNumbersArray = getJSONArray(PHONE_NUMBERS)?.toString()
    return Gson().fromJson(phoneNumbersArray, PhoneNumbersList::class.java) ?: PhoneNumbersList()
  }
  val civicNoNationality: String? get() = getString(CIVIC_NO_NATIONALITY)
  val sex: String? get() = getString(SEX)
  val personStatus: String? get() = getString(PERSON_STATUS)

  val responsibles: List<PersonRelation> get() {
    val responsiblesArray = getJSONArray(RESPONSIBLES)?.toString()
    return Gson().fromJson(responsiblesArray, PersonRelationsList::class.java) ?: PersonRelationsList()
  }

  val meta: Ss12kMeta get() {
    val metaString = getJSONObject(META)?.toString()
    return Gson().fromJson(metaString, Ss12kMeta::class.java) ?: Ss12kMeta()
  }

  companion object {
    const val CLASS_NAME = "ss12k_Person"
    const val SS12K_ID = "ss12k_id"
    const val GIVEN_NAME = "givenName"
    const val FAMILY_NAME = "familyName"
    const val CIVIC_NO = "civicNo"
    const val ADDRESSES = "addresses"
    const val ORGANISATION_CONTEXT = "organisation_context"
    const val EMAILS = "emails"
    const val PHONE_NUMBERS = "phoneNumbers"
    const val CIVIC_NO_NATIONALITY = "civicNoNationality"
    const val SEX = "sex"
    const val PERSON_STATUS = "personStatus"
    const val RESPONSIBLES = "responsibles"
    const val META = "meta"
  }

  /**
   * Checks if the ss12k parse data is the same as the data in the user
   */
  suspend fun sameInfoAs(user: User): Boolean {

    // First name
    if (user.firstName != givenName) return false

    // Last name
    if (user.lastName != familyName) return false

    // Civic number/nin
    if (user.getNin() != civicNo) return false

    // Phone numbers
    val phoneNumberStringList = phoneNumbers.map { it.value }
    // Only the user's non-null numbers are kept, so a user has at most two values to match
    // against.
    val userPhoneNumberStringList = listOfNotNull(user.phoneNumber, user.otherPhoneNumber)

    // Every ss12k number must appear among the user's numbers, in any order. For example, ss12k
    // ["1","2"] matches phone "2" with other "1", but three ss12k numbers can never match.
    if (!userPhoneNumberStringList.containsAll(phoneNumberStringList)) return false

    // Emails
    val emailStringList = emails.map { it.value }
    // A user without an email passes this check; otherwise the email must be one of the ss12k
    // emails.
    if (user.email != null && !emailStringList.contains(user.email)) return false

    // Address
    val firstAddressItem = addresses.firstOrNull()
    // Only the first ss12k address is compared, and a person with no address skips the address
    // check.
    if (firstAddressItem != null) {

      if (user.address != firstAddressItem.streetAddress) return false
      if (user.city != firstAddressItem.locality) return false
      if (user.zipCode != firstAddressItem.postalCode) return false
    }

    return true
  }

  /**
   * Changes are made only to the passed User object and are not saved here. The userRole is
   * force-unwrapped only when the nin differs, so a null role is allowed as long as the nin
   * already matches.
   */
  suspend fun applyInfoChanges(userRole: UserRole?, user: User?) {
    if (user == null) return
    // First name
    if (user.firstName != givenName) user.firstName = givenName

    // Last name
    if (user.lastName != familyName) user.lastName = familyName

    // Civic number/nin
    if (user.getNin() != civicNo) user.setNin(userRole!!, civicNo)

    // Depending on UserType either phone or email will be used as primary identity
    when (user.userType) {

      // Undefined and multi users are only logged. Execution still goes on to the address update
      // below.
      UserType.UNDEFINED -> Timber.e(IllegalStateException("Undefined Usertype not allowed"))

      UserType.MULTI -> Timber.e(IllegalStateException("Multi Usertype not allowed"))

      UserType.EMAIL -> {
        // Phone on user is only added when user does not match primary and other to the list from ss-12k
        // Phone numbers
        val phoneNumberStringList = phoneNumbers.map { it.value }

        if (phoneNumberStringList.isNotEmpty()) {

          // The primary phone is replaced only when it is not among the ss12k numbers. For
          // example, ss12k ["A","B"] with user numbers "X" and "Y" becomes phone "A" and other
          // phone "B".
          if (!phoneNumberStringList.contains(user.phoneNumber)) user.phoneNumber = phoneNumberStringList.first()

          if (phoneNumberStringList.size > 1 && !phoneNumberStringList.contains(user.otherPhoneNumber)) {
            user.otherPhoneNumber = phoneNumberStringList[1]
          }
        }
      }

      UserType.PHONE -> {
        // Emails
        val emailStringList = emails.map { it.value }
        // The email is replaced only when the user already has one that is not in the ss12k list;
        // a null email stays null.
        if (emailStringList.isNotEmpty() && user.email != null && !emailStringList.contains(user.email)) {
          // Write back the ss12k email to user
          user.email = emailStringList.first()
        }
      }

      // BankID users get both of the phone and email updates used for the other two types.
      UserType.BANKID -> {
        // Phone numbers
        val phoneNumberStringList = phoneNumbers.map { it.value }

        if (phoneNumberStringList.isNotEmpty()) {

          if (!phoneNumberStringList.contains(user.phoneNumber)) user.phoneNumber = phoneNumberStringList.first()

          if (phoneNumberStringList.size > 1 && !phoneNumberStringList.contains(user.otherPhoneNumber)) {
            user.otherPhoneNumber = phoneNumberStringList[1]
          }
        }

        // Email is taken from ss-12k if the user's email does not match
        val emailStringList = emails.map { it.value }
        if (emailStringList.isNotEmpty() && user.email != null && !emailStringList.contains(user.email)) {
          user.email = emailStringList.first()
        }
      }

      else -> {}
    }

    // Address
    val firstAddressItem = addresses.firstOrNull()

    // The address fields come from the first ss12k address only; with no address, the user's
    // address stays as it is.
    if (firstAddressItem != null) {
      if (user.address != firstAddressItem.streetAddress) user.address = firstAddressItem.streetAddress
      if (user.city != firstAddressItem.locality) user.city = firstAddressItem.locality
      if (user.zipCode != firstAddressItem.postalCode) user.zipCode = firstAddressItem.postalCode
    }
  }
}
