package theme

import io.reactivex.rxjava3.subjects.BehaviorSubject

/** The dialerTheme of AppGraph. */
// Only reader: app.actions.ContactDetailUiModel.isDisplayable, which needs `holder.value != null`.
interface DialerTheme {
    /** The theme the detail screen is shown with; no value until one is published. */
    val holder: BehaviorSubject<Any>
}
