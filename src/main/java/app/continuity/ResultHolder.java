/*
 * Holds one PublishSubject, fixed by the constructor in a public final field.
 */
package app.continuity;

import io.reactivex.rxjava3.subjects.PublishSubject;

public final class ResultHolder {
    public final PublishSubject source;

    public ResultHolder(PublishSubject eventSink) {
        this.source = eventSink;
    }
}
