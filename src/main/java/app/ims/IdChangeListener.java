/*
 * Single-method callback interface that receives a changed integer identifier.
 */
package app.ims;

public interface IdChangeListener {
    void onIdChanged(int i);
}
