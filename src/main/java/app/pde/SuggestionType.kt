package app.pde

/**
 * What a PDE (person data engine) suggestion was matched by. The contact detail screen asks PDE
 * for unlinked persons with the contact's name (PdeDataSource.getUnlinkedPersonsByName), so its
 * suggestions are BY_NAME.
 */
enum class SuggestionType {
    BY_NAME
}
