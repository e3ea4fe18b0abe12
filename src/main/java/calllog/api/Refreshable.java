/*
 * Declares one no-argument refresh() method for implementing classes to provide.
 */
package calllog.api;

public interface Refreshable {
    public void refresh();
}
