package app.datasource.label

/**
 * The label model over the label source (custom types) the contact info model reads.
 */
class LabelModel(@JvmField val source: LabelSource)
