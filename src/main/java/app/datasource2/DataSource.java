/*
 * Marks data sources as Disposable without adding any methods.
 */
package app.datasource2;

import app.lifecycle.Disposable;

public interface DataSource extends Disposable {
}
