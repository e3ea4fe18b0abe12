package app.merge

/**
 * How one data row of a joined contact is merged into the linked raw contacts (ContactMerger):
 * kind 1 (email, postal address, website, phone) merges into every child, kind 2 (event, IM,
 * relation) only where the child's account supports the row's type, kind 0 only when data1 matches.
 */
class MergeState {
    var kind: Int = 0
}
