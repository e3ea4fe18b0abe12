/*
 * Menu action that logs, sends a fixed screen-log event and opens the presenter's tag dialog for
 * the stored tag and toolbar.
 */
package dialpad3;

import androidx.appcompat.widget.Toolbar;

import app.Logger2;
import app.SaLogger;

import l50.ActionEvent;
import ua0.MenuActionListener;

public final class DialpadMenuAction implements MenuActionListener {
    public final DialpadMenuPresenter presenter;
    public final String tag;
    public final Toolbar toolbar;

    public DialpadMenuAction(DialpadMenuPresenter dialpadMenuPresenter, String tag, Toolbar toolbar) {
        this.presenter = dialpadMenuPresenter;
        this.tag = tag;
        this.toolbar = toolbar;
    }

    @Override
    public final void onAction(ActionEvent actionEvent) {
        Logger2.debug("DialpadMenuImpl", "nothing");
        SaLogger.sendScreenLog("113", "1341");
        // The event argument is ignored, and the second dialog argument is always an empty string.
        presenter.showTagDialog(tag, "", toolbar);
    }
}
