/*
 * Helpers for BigDecimal checks and a shared two-decimal formatter.
 */
package util

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

/**
 * Built once with '.' as the decimal separator, so 3.5 formats as "3.50".
 */
val esCurrencyFormat by lazy {
    DecimalFormatSymbols.getInstance()
        .apply { decimalSeparator = '.' }
        .let { DecimalFormat("0.00", it) }
}

/**
 * A null receiver counts as not more than zero.
 */
fun BigDecimal?.isMoreThanZero() = this?.let {
    it.compareTo(BigDecimal.ZERO) > 0
} ?: false

/**
 * Gives this / (1 + percentage). For 121 and 0.21: 121 / 121 = 1, times 100 gives 100. Null or
 * BigDecimal.ZERO returns this unchanged.
 */
fun BigDecimal.reversePercentage(percentage: BigDecimal?): BigDecimal =
   percentage?.takeIf { it != BigDecimal.ZERO }
        ?.let {
            this.divide(
                (BigDecimal.ONE + it).scaleByPowerOfTen(2),
                10,
                RoundingMode.HALF_UP
            )
                .times(100L.toBigDecimal())
        }
        ?: this
