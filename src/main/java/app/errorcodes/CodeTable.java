/*
 * Exposes a public array of four fixed integer codes in a set order.
 */
package app.errorcodes;

public abstract class CodeTable {

    public static final int[] CODES = new int[]{911, 611, 411, 211};
}
