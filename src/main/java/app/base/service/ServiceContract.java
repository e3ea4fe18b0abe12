/*
 * Marks a service type as disposable by inheriting Disposable, with no members of its own.
 */
package app.base.service;

import app.lifecycle.Disposable;

public interface ServiceContract extends Disposable {
}
