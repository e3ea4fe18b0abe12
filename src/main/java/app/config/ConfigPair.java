/*
 * Pairs a GoogleDeviceContactsSyncDataSource with an RxJava PublishSubject as final first and
 * second fields, both fixed at construction.
 */
package app.config;

import io.reactivex.rxjava3.subjects.PublishSubject;

public final class ConfigPair {
    public final GoogleDeviceContactsSyncDataSource first;
    public final PublishSubject second;

    public ConfigPair(GoogleDeviceContactsSyncDataSource source, PublishSubject sink) {
        this.first = source;
        this.second = sink;
    }

}
