package listener;

/**
 * Listener told of a new integer value (a slider or picker position). Written from its one
 * implementer, app.dialer.listeners3.SliderValueListener, which overrides onValueChanged(int).
 */
public interface OnValueChangeListener {
    void onValueChanged(int value);
}
