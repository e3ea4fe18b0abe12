/*
 * A Flowable subscriber that can also test whether an object is accepted.
 */
package app.collections2;

import io.reactivex.rxjava3.core.FlowableSubscriber;

public interface Predicate extends FlowableSubscriber {
    boolean accepts(Object obj);
}
