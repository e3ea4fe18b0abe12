/*
 * Holds a mutable character and an integer position, and has no behaviour of its own.
 */
package app.contactphoto2;

public final class ScanState {

    public char currentChar;
    public int position;
}
