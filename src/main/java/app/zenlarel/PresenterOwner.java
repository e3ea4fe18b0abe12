/*
 * Declares one getter that returns a ZenlaRelInfo presenter.
 */
package app.zenlarel;

public interface PresenterOwner {
    ZenlaRelInfo getPresenter();
}
