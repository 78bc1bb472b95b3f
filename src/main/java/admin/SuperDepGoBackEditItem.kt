/*
 * Result of a department edit: a nullable updated ParseObject paired with a boolean flag.
 */
package admin

import com.parse.ParseObject

data class SuperDepGoBackEditItem(val updItem: ParseObject?, val updBool: Boolean)
