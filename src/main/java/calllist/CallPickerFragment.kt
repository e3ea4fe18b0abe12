package calllist

/** The call picker screen's fragment is the history screen's GalsaLioFragment. */
typealias CallPickerFragment = app.callhistory.history.GalsaLioFragment
