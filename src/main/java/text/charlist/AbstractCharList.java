/*
 * Empty abstract base for random-access, serializable lists of Character values.
 */
package text.charlist;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.RandomAccess;

public abstract class AbstractCharList extends AbstractList<Character> implements RandomAccess, Serializable {
}
