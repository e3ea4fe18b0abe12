package app.callhistory

/** The call history screen a floating toolbar provider of kind 0 serves: its action mode (the only kind-0 constructor passes it). */
typealias CallHistoryScreen = CallHistoryActionMode
