/*
 * Builds one request for a text entity-extraction content provider and runs it through
 * ContentResolver.call, returning the provider's Bundle or null if anything throws. The
 * constructor fixes entity types, locale, base time and input; call filters the types by the
 * provider's enable flags, trims the input, packs every value into a Bundle and sends it as
 * getBasicEntity.
 */
package pelrinia;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.Callable;

public final class BasicEntityExtractionTask implements Callable {
    public final long baseTime;
    public final String country;
    public final EntityProvider provider;
    public final HashSet entityTypes;
    public final String input;
    public final String language;

    public BasicEntityExtractionTask(EntityProvider provider, HashSet entityTypes, String input, String language, String country, long baseTime) {
        this.provider = provider;
        this.entityTypes = entityTypes;
        this.input = input;
        this.language = language;
        this.country = country;
        this.baseTime = baseTime;
    }

    @Override
    public final Object call() {
        String str = this.input;
        Integer maxLength = 10000;
        try {
            ArrayList<String> list = new ArrayList<>();
            Iterator iterator = entityTypes.iterator();
            // Keep only the entity types that the provider has enabled.
            while (iterator.hasNext()) {
                EntityType entityType = (EntityType) iterator.next();
                if (entityType == EntityType.DATE_TIME_NUMERAL && !provider.dateTimeNumeralEnabled
                        || entityType == EntityType.DATE_TIME_SEARCH && !provider.dateTimeSearchEnabled
                        || entityType == EntityType.PHONE_NUMBER && !provider.phoneNumberEnabled
                        || entityType == EntityType.MAP_ADDRESS_POI && !provider.mapAddressPoiEnabled
                        || entityType == EntityType.BANK_ACCOUNT && !provider.bankAccountEnabled
                        || entityType == EntityType.UPI_ID && !provider.upiIdEnabled
                        || entityType == EntityType.UNIT && !provider.unitEnabled) {
                    continue;
                }
                list.add(entityType.name());
            }
            int length = str.length();
            // Input longer than 10000 characters is cut to its first 10000 after a warning; a
            // 12500-character string sends characters 0 to 9999, while shorter input goes
            // unchanged.
            if (length > 10000) {
                com.bumptech.glide.e_2.w("ScsApi@BasicEntityExtractor",
                        String.format("BasicEntity input length(%d) exceed MAX_VAL(%d), so cut to %d",
                        Integer.valueOf(length), maxLength, maxLength));
                str = str.substring(0, 10000);
            }
            ContentResolver contentResolver = provider.client.contentResolver;
            Bundle bundle = new Bundle();
            bundle.putString("language", language);
            bundle.putString("country", country);
            bundle.putStringArrayList("entityTypeList", list);
            bundle.putLong("baseTime", baseTime);
            bundle.putString("string", str);
            // Hemisphere is sent as NORTHERN whatever the country.
            bundle.putString("hemisphere", "NORTHERN");
            return contentResolver.call(Uri.parse("content://com.samsung.android.scs.ai.text"), "getBasicEntity", null, bundle);
        } catch (Exception e) {
            Log.e(com.bumptech.glide.e_2.e("ScsApi@BasicEntityExtractor"), "Exception :: requestExtract", e);
            return null;
        }
    }
}
