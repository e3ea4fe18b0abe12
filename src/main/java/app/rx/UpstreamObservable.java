package app.rx;

import io.reactivex.rxjava3.core.Observable;

// Upstream 을 생성자로 받아 감싸는 Observable 의 기반 클래스
public abstract class UpstreamObservable extends Observable
{
    /**
     * Fixed at construction; subclasses subscribe their own observers to it.
     */
    public final Observable upstream;

    public UpstreamObservable(Observable upstream) {
        this.upstream = upstream;
    }
}
