package app.ui.callback;

import dialtacts.ui.HistoryFragment;

/**
 * reset, toggle and withMargin return the builder, so calls can be chained.
 */
public interface ToolbarBuilder extends HistoryFragment
{
    public void setEnabled(boolean enabled);

    public ToolbarBuilder reset();

    public ToolbarBuilder toggle();

    public ToolbarBuilder withMargin(int margin);
}
