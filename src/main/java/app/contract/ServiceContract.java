package app.contract;

import core.lifecycle.a_2;

/**
 * Marker interface that adds no members to a_2.
 */
public interface ServiceContract extends a_2 {
}
