package picker

/** The tag picker screen's fragment is DrasaNorFragment. */
typealias PickerFragment = app.drasanor.DrasaNorFragment
