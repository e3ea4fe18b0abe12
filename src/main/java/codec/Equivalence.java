/*
 * Single-method test of whether two Member values count as equivalent.
 */
package codec;

import types.Member;

public interface Equivalence {
    boolean equivalent(Member first, Member second);
}
