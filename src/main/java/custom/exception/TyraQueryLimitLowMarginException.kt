/*
 * Plain Exception whose message reports the fetched count, the limit and code 804.
 */
package custom.exception

class TyraQueryLimitLowMarginException(fetched: Int, limit: Int): Exception("Query Limit Low Margin: fetched: $fetched, limit: $limit  804")
