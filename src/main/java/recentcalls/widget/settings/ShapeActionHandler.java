/*
 * Compose callback that forwards the Composer to one of four drawing methods on the settings
 * activity, chosen by mode. Mode 0 draws content, 1 the title, 2 the preview icon, and any other
 * value the subtitle. Each drawing method receives the stored item and changed flags computed from
 * 1, and invoke always returns Unit.
 */
package recentcalls.widget.settings;

import com.samsung.android.dialer.widget.settings.RecentCallsWidgetSettingsActivity;

import androidx.compose.runtime.Composer;
import app.dispatch2.ComposerUtils;

import app.widget.recent2.RecentCallItemData;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class ShapeActionHandler implements Function2 {
    public final int mode;
    public final RecentCallsWidgetSettingsActivity activity;
    public final RecentCallItemData presenter;

    public ShapeActionHandler(RecentCallsWidgetSettingsActivity activity2,
                              RecentCallItemData recentCallItemData, int i, int i2) {
        this.mode = i2;
        this.activity = activity2;
        this.presenter = recentCallItemData;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.mode;
        Unit unitValue = Unit.INSTANCE;
        RecentCallItemData recentCallItemData = this.presenter;
        RecentCallsWidgetSettingsActivity recentCallsWidgetSettingsActivity = this.activity;
        Composer composer = (Composer) obj;
        int i2 = RecentCallsWidgetSettingsActivity.zeroValue;
        switch (i) {
            case 0:
                recentCallsWidgetSettingsActivity.drawContent(recentCallItemData, composer, ComposerUtils.updateChangedFlags(1));
                return unitValue;
            case 1:
                recentCallsWidgetSettingsActivity.drawTitle(recentCallItemData, composer, ComposerUtils.updateChangedFlags(1));
                return unitValue;
            case 2:
                recentCallsWidgetSettingsActivity.drawPreviewIcon(recentCallItemData, composer, ComposerUtils.updateChangedFlags(1));
                return unitValue;
            // Any mode outside 0 to 2, including a negative value, falls through to drawing the
            // subtitle.
            default:
                recentCallsWidgetSettingsActivity.drawSubtitle(recentCallItemData, composer, ComposerUtils.updateChangedFlags(1));
                return unitValue;
        }
    }
}
