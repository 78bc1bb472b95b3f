/*
 * Callbacks from the relations card editor. They choose documents, blogs or portfolios, optionally
 * starting from a given list, and open their detail views. They also report the finished card with
 * its save type and any archived Parse objects.
 */
package ska.model

import com.parse.ParseObject
import model.BlogDoc
import model.SkaCardsModel

interface SkaAddEditRelationsListener {
    fun onGoToChooseDocument(
        skaType: SkaType,
        items: ArrayList<SkaDocumentInterface>? = null,
        document: SkaDocumentInterface?
    )

    fun goToPortfolioDetail(item: BlogDocTemp)

    fun goToBlogDetail(blogItem: BlogDoc)

    fun doneAddEditingAllRelationsCard(
        skaCardsModel: SkaCardsModel?,
        skaSaveType: SkaSaveType,
        archived: List<ParseObject>? = null
    )

    fun onGoToChooseBlogs(blogDocs: ArrayList<BlogDocTemp>? = null)

    fun onGoToChoosePortfolios(blogDocs: ArrayList<BlogDocTemp>? = null)

    fun goToDocumentDetail(item: SkaDocumentInterface, skaType: SkaType?)
}
