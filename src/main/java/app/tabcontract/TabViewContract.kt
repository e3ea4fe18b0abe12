package app.tabcontract

/**
 * The view side of the first screen's tab presenter (app.tabpresenter.TabViewPresenter): the
 * tab strip's missed call and voicemail badges. Callers reach the presenter through its class.
 */
interface TabViewContract
