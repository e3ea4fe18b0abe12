package app.rx;

import stream.Observable3;

// Upstream 을 생성자로 받아 감싸는 Observable 의 기반 클래스
public abstract class UpstreamObservable extends Observable3
{
    /**
     * Fixed at construction; subclasses subscribe their own observers to it.
     */
    public final Observable3 upstream;

    public UpstreamObservable(Observable3 upstream) {
        this.upstream = upstream;
    }
}
