/*
 * Callback interface with one method that takes no arguments and returns nothing.
 */
package app.callbacks4;

public interface OnRefreshListener {

    void onRefresh();

}
