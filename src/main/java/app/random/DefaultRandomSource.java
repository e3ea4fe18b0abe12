/*
 * A serializable RandomSources subtype with no behaviour of its own; RandomSources.Default holds
 * one instance.
 */
package app.random;

import java.io.Serializable;

public final class DefaultRandomSource extends RandomSources implements Serializable {
    public DefaultRandomSource() {
    }
}
