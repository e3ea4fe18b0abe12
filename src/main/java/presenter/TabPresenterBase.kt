package presenter

/**
 * The presenter of the main screen's tab bar, as the tab layout holds it (app.tab.TabViewPresenter:
 * the missed call and voicemail badges of the tabs).
 */
interface TabPresenterBase
