/*
 * Abstract base that only marks subclasses as ActionMode2 implementations and adds no members.
 */
package base;

import dimension.ActionMode2;

public abstract class BaseObserver implements ActionMode2 {
}
