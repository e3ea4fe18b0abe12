package app.entity;

import android.content.Context;

import app.data.resolver.ContentResolverHolder;
import feature.FeatureChecker;

/**
 * The client of the text entity service (content://com.samsung.android.scs.ai.text) that
 * BasicEntityExtractor sends its requests through: the resolver it calls, and which of the
 * optional entity types the service offers on this device. Each type is asked of FeatureChecker
 * once, when the component is built; a type whose flag is off is left out of every request.
 */
public final class ContextComponent {
    public final ContentResolverHolder provider;
    public final boolean dateTimeNumeralEnabled;
    public final boolean dateTimeSearchEnabled;
    public final boolean phoneNumberEnabled;
    public final boolean mapAddressPoiEnabled;
    public final boolean bankAccountEnabled;
    public final boolean upiIdEnabled;
    public final boolean unitEnabled;

    public ContextComponent(Context context) {
        this.provider = new ContentResolverHolder();
        this.provider.contentResolver = context.getContentResolver();
        this.dateTimeNumeralEnabled = isOffered(context, EntityType.DATE_TIME_NUMERAL);
        this.dateTimeSearchEnabled = isOffered(context, EntityType.DATE_TIME_SEARCH);
        this.phoneNumberEnabled = isOffered(context, EntityType.PHONE_NUMBER);
        this.mapAddressPoiEnabled = isOffered(context, EntityType.MAP_ADDRESS_POI);
        this.bankAccountEnabled = isOffered(context, EntityType.BANK_ACCOUNT);
        this.upiIdEnabled = isOffered(context, EntityType.UPI_ID);
        this.unitEnabled = isOffered(context, EntityType.UNIT);
    }

    // The feature names follow FEATURE_TEXT_GET_ENTITY_PHONE_NUMBER: the entity type's name after
    // the common prefix. Only a status of exactly 0 counts as offered.
    private static boolean isOffered(Context context, EntityType type) {
        return FeatureChecker.checkFeature(context, "FEATURE_TEXT_GET_ENTITY_" + type.name()) == 0;
    }
}
