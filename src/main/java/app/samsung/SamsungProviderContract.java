package app.samsung;

import core.lifecycle.a_2;

/**
 * Marker interface that adds no members to a_2.
 */
public interface SamsungProviderContract extends a_2 {
}
