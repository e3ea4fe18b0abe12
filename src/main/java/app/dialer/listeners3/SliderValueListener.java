/*
 * A value-change callback for the place detail slider. It moves the fragment's page indicator to
 * the new value and logs the direction: 5002 when the value falls below the indicator's config,
 * 5003 when it rises above it, and no log when the two are equal. If the fragment has no indicator
 * the change is ignored, and selectPage still runs for an unchanged value.
 */
package app.dialer.listeners3;

import app.widget.PagerIndicator;
import listener.OnValueChangeListener;
import app.nearby.logging.NearbyLogging;

public final class SliderValueListener implements OnValueChangeListener
{
    public final PlaceDetailFragment presenter;

    public SliderValueListener(PlaceDetailFragment placeDetailFragment)
    {
        this.presenter = placeDetailFragment;
    }
    @Override
    public final void onValueChanged(int i)
    {
        PagerIndicator bottomSheetCallback = this.presenter.sheetCallback;
        if (bottomSheetCallback != null) {
            int state = bottomSheetCallback.config;
            if (state > i)
            {
                NearbyLogging.sendLog(5002);
            }
            else if (state < i)
            {
                NearbyLogging.sendLog(5003);
            }
            bottomSheetCallback.selectPage(i);
        }
    }
}
