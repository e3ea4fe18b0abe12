/*
 * Mode 0 logs the keyword and returns null. Any other mode looks the keyword up as a phone number
 * and returns the ContactInfo, throwing RuntimeException("Data is null") when nothing matches.
 * That failure surfaces through whatever runs the callable.
 */
package app.datasource;

import app.Logger2;
import app.filter.ContactInfo;
import app.lifeservice.YellowPageManager;

import java.util.concurrent.Callable;

public final class YellowPageQueryTask implements Callable {
    public final int mode;     // 0 = query yellow page, otherwise look up the contact of the number
    public final DialpadModel model;
    public final String keyword;

    public YellowPageQueryTask(final DialpadModel model, final String keyword, final int mode) {
        this.mode = mode;
        this.model = model;
        this.keyword = keyword;
    }

    @Override
    public final Object call() {
        switch (mode) {
            case 0:
                // Throws ClassCastException if the model's contact cache is not a
                // YellowPageManager, and NullPointerException on the next line if it is null.
                YellowPageManager yellowPageManager = (YellowPageManager) model.mContactCache;
                yellowPageManager.getClass();
                Logger2.info(
                        "YellowPageDataSource",
                        "queryYellowPage keyword "
                                + this.keyword);
                try {

                    Logger2.flush();
                    return null;
                } catch (Exception ignored) {
                    return null;
                }
            default:
                // No lookup URI is passed here, unlike the dialpad lookups, which build one from
                // the number.
                ContactInfo result = model.mContactSearchPrefs.getDataViaPhoneNumber
                        (this.keyword, -1L, 0, null);
                if (result == null) {
                    throw new RuntimeException("Data is null");
                }
                return result;
        }
    }
}
