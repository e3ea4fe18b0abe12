/*
 * Contract for anything that reports a popup type as an integer code.
 */
package app.popup;

public interface PopupTypeProvider {

    int getPopupType();
}
