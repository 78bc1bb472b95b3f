/*
 * A ParseException with OTHER_CAUSE that carries an integer errorMessage.
 */
package login.util

import com.parse.ParseException

class TextException(val errorMessage: Int) : ParseException(ParseException.OTHER_CAUSE, TEXTERROR)

private const val TEXTERROR = "TextError"
