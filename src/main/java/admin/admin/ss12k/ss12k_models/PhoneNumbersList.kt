/*
 * Concrete, non-generic list of PhoneNumber, usable as a Gson deserialization target.
 */
package admin.admin.ss12k.ss12k_models

import java.util.ArrayList

class PhoneNumbersList: ArrayList<PhoneNumber>()
