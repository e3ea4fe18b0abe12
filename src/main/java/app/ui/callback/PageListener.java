/*
 * Callback told the position of the page that became selected.
 */
package app.ui.callback;

public interface PageListener
{

    void onPageSelected(int position);

}
