/*
 * Single-method callback that receives an int index from whoever invokes it.
 */
package activity2;

public interface IntListener {
    void onIndexChanged(int index);
}
