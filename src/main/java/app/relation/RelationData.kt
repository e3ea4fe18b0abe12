package app.relation

/**
 * One relation row of a contact (ContactsContract.CommonDataKinds.Relation): the data row id, the
 * related person's name and the relation type. The detail screen keeps a list of them, and
 * DispatchLambda's relation branch updates the row by dataId; a relation that has no data row yet
 * (dataId null) is not updated.
 */
data class RelationData(
    val dataId: Long?,
    val name: String?,
    val type: Int
)
