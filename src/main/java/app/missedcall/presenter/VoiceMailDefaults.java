/*
 * Holds one shared static CompositeDisposable, created when the class loads.
 */
package app.missedcall.presenter;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

public abstract class VoiceMailDefaults {
    public static final CompositeDisposable scheduler = new CompositeDisposable();
}
