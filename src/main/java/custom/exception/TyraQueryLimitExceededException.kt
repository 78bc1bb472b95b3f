/*
 * Plain Exception whose message includes the given limit and code 803.
 */
package custom.exception

class TyraQueryLimitExceededException(limit: Int): Exception("Query Limit Exceeded, limit: $limit, Code: 803")
