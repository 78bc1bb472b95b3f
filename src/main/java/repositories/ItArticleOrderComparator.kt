/*
 * Orders ItArticle values ascending by their order field, via compareValues.
 */
package repositories

import model.ItArticle

private class ItArticleOrderComparator : Comparator<ItArticle> {
    override fun compare(o1: ItArticle, o2: ItArticle) = compareValues(o1.order, o2.order)
}
