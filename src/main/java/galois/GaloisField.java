/*
 * Builds power and log tables for the generator 3 modulo 929 once, so that multiplication and
 * inversion become table lookups. zero and one wrap the one-element arrays {0} and {1} together
 * with this field.
 */
package galois;

import app.util5.TaggedHolder;

// Arithmetic in GF(929), using 3 as the generator
public final class GaloisField {
    public static final GaloisField INSTANCE = new GaloisField();

    /**
     * expTable[i] is 3^i mod 929 for i from 0 to 928, and entry 928 wraps back to 1 because 929 is
     * prime, which lets inverse read index 928 - 0 for the value 1.
     */
    public final int[] expTable;

    /**
     * Entry 0 is never written and stays 0, so multiply checks for zero before it reads any log.
     */
    public final int[] logTable;

    public final TaggedHolder zero;

    public final TaggedHolder one;

    public GaloisField() {
        int[] powers = new int[929];
        this.expTable = powers;
        int[] logs = new int[929];
        this.logTable = logs;
        int power = 1;
        for (int exponent = 0; exponent < 929; exponent++) {
            powers[exponent] = power;
            power = (power * 3) % 929;
        }
        // the group has order 928, so the log of 1 stays 0
        for (int exponent = 0; exponent < 928; exponent++) {
            logs[powers[exponent]] = exponent;
        }
        this.zero = new TaggedHolder(this, new int[]{0});
        this.one = new TaggedHolder(this, new int[]{1});
    }

    public final int add(int a, int b) {
        // Inputs are expected in the range 0..928: 500 + 600 gives 1100 % 929 = 171.
        return (a + b) % 929;
    }

    public final int inverse(int value) {
        if (value == 0) {
            throw new ArithmeticException();
        }
        // For the value 3 the log is 1, so the result is expTable[927] = 310, since 3 * 310 = 930,
        // which is 1 mod 929.
        return this.expTable[928 - this.logTable[value]];
    }

    public final int multiply(int a, int b) {
        // Adds the logs modulo 928: multiply(3, 9) uses 1 + 2 = 3 and returns 27. The zero check
        // comes first because 0 has no log.
        return (a == 0 || b == 0) ? 0 : this.expTable[(this.logTable[b] + this.logTable[a]) % 928];
    }
}
