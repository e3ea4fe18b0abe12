/*
 * Joins the indexed container contract with a Subscription, adding no members.
 */
package app.collections2;

import org.reactivestreams.Subscription;

public interface ListBag extends IndexedBag, Subscription {
}
