/*
 * Looks up the user's character key for one game, identified by company id and game id, in the
 * account session status from the Stella provider. call() returns the key of the first matching
 * profile. It returns an empty string when there is no status, no profile list, no match, a null
 * key or any thrown error, and errors are logged with their message.
 */
package contact;

import com.samsung.android.stella.sdk.model.server.StellaAccountSessionStatus;
import com.samsung.android.stella.sdk.model.server.StellaGameProfileBasic;
import com.samsung.android.stella.sdk.provider.StellaProviderClient;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import logging.LogFormatter;

import app.common.util.AppUtils;


import app.Logger2;

public final class GameCharacterKeyQuery implements Callable {
    public final long gameId;
    public final long companyId;

    public GameCharacterKeyQuery(DeleteContactsContext deleteContactsContext, long gameId, long companyId) {
        this.gameId = gameId;
        this.companyId = companyId;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Logger2.info("MiviLorDataSource", "queryMyCharacterKey start");
        Object result;
        try {
            // result stays null unless a matching profile is found, and the end maps null to an
            // empty string.
            result = null;
            StellaAccountSessionStatus status = StellaProviderClient.INSTANCE.queryAccountSessionStatus(Logger2.getAppContext());
            if (status != null) {
                List<StellaGameProfileBasic> basicProfiles = status.getBasicProfiles();
                if (basicProfiles != null) {
                    StellaGameProfileBasic match = null;
                    Iterator it = basicProfiles.iterator();
                    while (it.hasNext()) {
                        StellaGameProfileBasic profile = (StellaGameProfileBasic) it.next();
                        // Both ids must match. The first profile that matches wins and later ones
                        // are not examined.
                        if (profile.getCompanyId() == this.companyId && profile.getGameId() == this.gameId) {
                            match = profile;
                            break;
                        }
                    }
                    if (match != null) {
                        result = match.getCharacterKey();
                    }
                }
            }
        } catch (Throwable e) {
            // Wraps any Throwable, errors included, as a failure value so the code below handles
            // it in one place.
            result = AppUtils.toFailure(e);
        }
        Object characterKey = null;
        Throwable failure = exceptionOrNull(result);
        if (failure == null) {
            characterKey = result;
        } else {
            LogFormatter.log("queryMyCharacterKey failed - ", failure.getMessage(), "MiviLorDataSource");
        }
        // A failure or a missing match leaves characterKey null, so the caller gets "" and never
        // null.
        String str = (String) characterKey;
        return str == null ? "" : str;
    }

    /**
     * The throwable of a failed kotlin.Result value (what AppUtils.toFailure builds), or null for
     * any other value: Result.exceptionOrNull for a value held as Object.
     */
    private static Throwable exceptionOrNull(Object result) {
        return result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
    }
}
