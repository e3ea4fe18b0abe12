/*
 * Adds no members of its own, so implementers need only what Disposable requires.
 */
package app.widget;

import app.lifecycle.Disposable;

public interface WidgetQueryHost extends Disposable {
}
