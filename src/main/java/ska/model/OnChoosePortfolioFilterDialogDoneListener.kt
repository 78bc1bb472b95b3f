/*
 * Callback that receives the chosen date range together with the kid used as the filter.
 */
package ska.model

import java.util.Date
import model.KidSubClassKotlin

interface OnChoosePortfolioFilterDialogDoneListener {
    fun onChoosePortfolioFilterDialogDone(dateFrom: Date, dateTo: Date, kid : KidSubClassKotlin)
}
