/*
 * Marks a photo model as disposable, so its owner releases it through dispose.
 */
package app.photo2;

import core.lifecycle.Disposable;

public interface PhotoModel extends Disposable {}
