package custom

import android.content.Context
import androidx.annotation.StringRes
import enums.Territory
import se.weltalor.android.tyra.R
import user_role.RealmController
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.format.ResolverStyle

/**
 * Finds the territory the user works in and checks national identity numbers against its format.
 * The territory is the one of the current user role's school; without one it is read from the
 * device's country.
 */
class TerritoryValidator {

    /**
     * Territory of the current role or the device, Sweden when neither names a known one.
     */
    fun getTerritory(context: Context): Territory {
        val territory = getTerritoryOrNone(context)
        return if (territory == Territory.NONE) Territory.SWEDEN else territory
    }

    /**
     * Territory of the current role or the device, NONE when neither names a known one.
     */
    fun getTerritoryOrNone(context: Context): Territory {
        RealmController.mCurrentUserRole?.schoolSubClass?.territoryEnum?.let {
            if (it != Territory.NONE) return it
        }
        @Suppress("DEPRECATION")
        val country = context.resources.configuration.locale?.country ?: ""
        return when (country.uppercase()) {
            "SE" -> Territory.SWEDEN
            "NO" -> Territory.NORWAY
            "ES" -> Territory.SPAIN
            else -> Territory.NONE
        }
    }

    /**
     * Sweden (and NONE): twelve digits, yyyyMMdd plus four, the last a Luhn check digit over the
     * last ten. Norway: eleven digits, ddMMyy plus five, with both mod 11 check digits. Spain: a
     * DNI (eight digits and a letter) or NIE (X, Y or Z, seven digits and a letter) whose letter
     * matches the number.
     */
    fun validateActualNinFormat(nin: String, territory: Territory): Boolean {
        val value = nin.trim().replace("-", "").replace(" ", "")
        return when (territory) {
            Territory.SWEDEN, Territory.NONE -> isValidSwedish(value)
            Territory.NORWAY -> isValidNorwegian(value)
            Territory.SPAIN -> isValidSpanish(value.uppercase())
        }
    }

    @StringRes
    fun returnErrorTextOnInvalidNin(territory: Territory): Int {
        return when (territory) {
            Territory.NORWAY -> R.string.nin_error_norway_hint
            Territory.SPAIN -> R.string.nin_error_spain_hint
            Territory.SWEDEN, Territory.NONE -> R.string.nin_error_sweden_hint
        }
    }

    private fun isValidSwedish(value: String): Boolean {
        if (value.length != 12 || !value.all { it.isDigit() }) return false
        if (!isDate(value.substring(0, 8), "uuuuMMdd")) return false
        val digits = value.substring(2).map { it - '0' }
        var sum = 0
        for (i in 0 until 9) {
            var d = digits[i] * (if (i % 2 == 0) 2 else 1)
            if (d > 9) d -= 9
            sum += d
        }
        return (10 - sum % 10) % 10 == digits[9]
    }

    private fun isValidNorwegian(value: String): Boolean {
        if (value.length != 11 || !value.all { it.isDigit() }) return false
        val d = value.map { it - '0' }
        val weights1 = intArrayOf(3, 7, 6, 1, 8, 9, 4, 5, 2)
        val weights2 = intArrayOf(5, 4, 3, 2, 7, 6, 5, 4, 3, 2)
        var k1 = 11 - (weights1.indices.sumOf { weights1[it] * d[it] } % 11)
        if (k1 == 11) k1 = 0
        if (k1 == 10 || k1 != d[9]) return false
        var k2 = 11 - (weights2.indices.sumOf { weights2[it] * d[it] } % 11)
        if (k2 == 11) k2 = 0
        return k2 != 10 && k2 == d[10]
    }

    private fun isValidSpanish(value: String): Boolean {
        if (value.length != 9) return false
        val number = when (value[0]) {
            'X' -> "0" + value.substring(1, 8)
            'Y' -> "1" + value.substring(1, 8)
            'Z' -> "2" + value.substring(1, 8)
            else -> value.substring(0, 8)
        }
        if (!number.all { it.isDigit() }) return false
        return SPANISH_LETTERS[number.toInt() % 23] == value[8]
    }

    private fun isDate(text: String, pattern: String): Boolean {
        return try {
            LocalDate.parse(text, DateTimeFormatter.ofPattern(pattern).withResolverStyle(ResolverStyle.STRICT))
            true
        } catch (e: DateTimeParseException) {
            false
        }
    }

    companion object {
        private const val SPANISH_LETTERS = "TRWAGMYFPDXBNJZSQVHLCKE"
    }
}
