/*
 * Callback that receives a selected position as an int index.
 */
package app.ui2;

public interface IndexListener {
	void select(int index);
}
