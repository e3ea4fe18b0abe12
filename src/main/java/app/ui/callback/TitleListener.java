/*
 * Callback that receives the changed title as a string.
 */
package app.ui.callback;

public interface TitleListener
{

    public void onTitleChanged(String change);

}
