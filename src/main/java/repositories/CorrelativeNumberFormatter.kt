/*
 * Formats index i as highCorrelativeNumber minus i, zero-padded to six digits, so a high of 120
 * and index 2 give 000118.
 */
package repositories

class CorrelativeNumberFormatter(private val highCorrelativeNumber: Int) :
    Function1<Int, String> {
    operator override fun invoke(index: Int) =
        (highCorrelativeNumber - index).toString().padStart(6, '0')
}
