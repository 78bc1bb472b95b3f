/*
 * Reserves a block of new invoice numbers by advancing the school's high correlative, then builds
 * each one as the org number followed by a six-digit correlative.
 */
package repositories

import model.ItSchoolInfo

suspend fun fetchNewInvoiceNumbers(
    schoolInfo: ItSchoolInfo,
    amount: Int
): Result<List<String>> {
    // The returned value is treated as the top of the reserved block.
    val possibleHighCorrelativeNumber = schoolInfo.incrementAndGetNewHighCorrelative(amount)
    return when {
        possibleHighCorrelativeNumber.isSuccess -> {
            val highCorrelativeNumber = possibleHighCorrelativeNumber.getOrThrow()
            val orgNumber = schoolInfo.orgNumber
            val toCorrelativeString = CorrelativeNumberFormatter(highCorrelativeNumber)
            // Index 0 gets the highest number, so reversing yields ascending order; a high of 120
            // and amount 3 give 118, 119, 120 after the org number.
            Result.success(List(amount) {
                "$orgNumber${toCorrelativeString(it)}"
            }.reversed())
        }
        else -> Result.failure(possibleHighCorrelativeNumber.exceptionOrNull()!!)
    }

}
