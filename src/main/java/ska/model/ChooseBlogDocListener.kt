/*
 * Callbacks that finish a blog document choice with a blog flag, or open the detail of a portfolio
 * item or a blog item.
 */
package ska.model

import java.util.ArrayList
import model.BlogDoc

interface ChooseBlogDocListener {
    fun doneWithChooseBlogDoc(blogDocs: ArrayList<BlogDocTemp>?, blog:Boolean)
    fun goToPortfolioDetail(item: BlogDocTemp)
    fun goToBlogDetail(blogItem: BlogDoc)
}
