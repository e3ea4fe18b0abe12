/*
 * Pane state that can be enabled or disabled, with reset, toggle and margin calls returning a
 * builder for chaining.
 */
package app.ui.callback;

import app.dialer.provider.PaneState;

public interface ToolbarBuilder extends PaneState
{
    public void setEnabled(boolean enabled);

    public ToolbarBuilder reset();

    public ToolbarBuilder toggle();

    public ToolbarBuilder withMargin(int margin);
}
