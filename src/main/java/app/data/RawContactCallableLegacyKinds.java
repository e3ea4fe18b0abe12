/*
 * Loads one raw contact's detail through the repository's raw contact source. When the detail is
 * valid, it is enriched, cached, given a preferred-phone update and published. The constructor
 * fixes the raw contact id and the repository, and loadAndEnrich does the whole pass in a fixed
 * order. It returns the loaded ContactData2 whether or not that object was valid.
 */
package app.data;

import com.samsung.android.dialtacts.model.data.SimAccountInfo;

import app.Logger2;
import features.FeatureFlags;
import app.contacts5.RawContactDetailDataSource;
import app.filter.ContactData2;
import logging.LogFormatter;
import app.geomodel.CountryCodeResolver;
import app.support.SupportUtils;
import preferred.PreferredLookupRequest;
import ui.compare.ContactDetailDataSource;

import java.util.ArrayList;

/**
 * Side file (out of the build): RawContactCallable's kind 1 ("loads and enriches a raw contact"),
 * moved here unchanged. Only app/actions/TimedLoadFunction builds kind 1, and nothing
 * in the running program reaches that; the ContactData2 members this body calls (setCountryIso,
 * assignAccount, normalize, id, preferredPhoneInfo, release) exist on no class.
 */
final class RawContactCallableLegacyKinds {
    public final long rawContactId;

    public final CallLogRepository model;

    RawContactCallableLegacyKinds(long rawContactId, CallLogRepository model) {
        this.rawContactId = rawContactId;
        this.model = model;
    }

    /**
     * Caching comes after the country ISO, the contact source's fill, the fixed account and
     * normalize, so the cached object holds the enriched data. Publishing comes after the
     * preferred phone update.
     */
    final Object loadAndEnrich() {
                long j2 = this.rawContactId;
                LogFormatter.logDebug("getRawContactDetail : ", "ContactDetailModel", j2);
                CallLogRepository callLogRepository = this.model;
                RawContactDetailDataSource rawContactDetailDataSource = callLogRepository.rawContactSource;
                // ensureLoaded runs before FeatureFlags.config is read and passed to the load.
                FeatureFlags.ensureLoaded();
                ContactData2 contactData2 = rawContactDetailDataSource.loadRawContactDetail(j2, FeatureFlags.config);
                if (contactData2.isValid()) {
                    contactData2.setCountryIso(((CountryCodeResolver) callLogRepository.countryIsoProvider).getCountryIso());
                    ((ContactDetailDataSource) callLogRepository.contactSource).fillDetail(contactData2);
                    contactData2.assignAccount("com.google", "My Contacts");
                    contactData2.normalize();
                    callLogRepository.cacheDetail(contactData2);
                    PreferredLookupRequest preferredPhoneLookup = callLogRepository.preferredPhoneLookup;
                    // A new preferred lookup request is built for a one-element list holding this
                    // contact's id, reusing the four sources of the repository's request. When
                    // there is no preferred phone info, only a log line is written.
                    ArrayList rawContactIds = SupportUtils.arrayListOf(new Long[]{contactData2.id});
                    SimAccountInfo preferredPhoneInfo = contactData2.preferredPhoneInfo;
                    if (preferredPhoneInfo == null) {
                        Logger2.info("PreferredPhoneModel", "preferredPhoneInfo null");
                    } else {
                        new PreferredLookupRequest(rawContactIds, preferredPhoneLookup.lookupSource, preferredPhoneLookup.accountSource, preferredPhoneLookup.phoneModel, preferredPhoneLookup.preferenceSource).update(preferredPhoneInfo);
                    }
                    callLogRepository.publishDetail(contactData2);
                    // release runs after publishing, and the same object is still returned.
                    contactData2.release();
                }
                return contactData2;
    }
}
