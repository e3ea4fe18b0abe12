package app.contacts5;

import com.google.android.gms.common.Feature;

/**
 * A Play services API feature (name and version) under the name its callers use: the real
 * com.google.android.gms.common.Feature, taken with the version first as they pass it. A client's
 * feature list (GmsClient's getApiFeatures) holds these as Features.
 */
public class ApiFeature extends Feature {
    public ApiFeature(long version, String name) {
        super(name, version);
    }
}
