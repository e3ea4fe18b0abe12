package queries

/**
 * One query's columns and the mapper that turns each row into an item (the duplicate count's name
 * query: kind 7 reads _id and a name column).
 */
class QuerySpec(val kind: Int, val projection: Array<String>, val mapper: Any, val distinct: Boolean)
