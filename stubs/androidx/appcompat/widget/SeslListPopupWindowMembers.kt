/*
 * Stands in for three members of the SESL (Samsung One UI) fork of AppCompat's ListPopupWindow that the app calls under
 * their obfuscated names (ims/ImsUiManager's video-call solution popup, an app.parcel4.ActionPopupWindow), on the
 * plain androidx ListPopupWindow. No caller shows their role, so each does nothing:
 *  - v(flag): called before show() with "the platform is not a SEM platform";
 *  - u(): called after the popup's width is set, before its placement is worked out;
 *  - x(position): called right after show() with 0.
 *  - x(): called by CommunicationCardView's set-default-number popup right after setModal(true), before its width is set.
 * The popup is shown, sized and placed by the real ListPopupWindow members the same code calls.
 */
package androidx.appcompat.widget

@Suppress("UNUSED_PARAMETER")
fun ListPopupWindow.v(flag: Boolean) {
}

fun ListPopupWindow.u() {
}

@Suppress("UNUSED_PARAMETER")
fun ListPopupWindow.x(position: Int) {
}

fun ListPopupWindow.x() {
}
