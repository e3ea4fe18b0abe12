/*
 * Maps an int to a boxed Character by a narrowing cast that keeps only the low 16 bits. For
 * example, 65 gives 'A', and 65601 (65536 + 65) also gives 'A'. Both branches act the same.
 */
package dialer.photo;

import java.util.function.IntFunction;

public final class IntToCharFunction implements IntFunction {
    public final int kind;

    public IntToCharFunction(int kind) {
        this.kind = kind;
    }

    @Override // java.util.function.IntFunction
    public final Object apply(int value) {
        switch (this.kind) {
            case 0:
                return Character.valueOf((char) value);
            default:
                return Character.valueOf((char) value);
        }
    }
}
