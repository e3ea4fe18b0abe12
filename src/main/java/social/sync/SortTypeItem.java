/*
 * A sync item holding one sort type. toBundle stores it as a JSON object under sort_type, placed
 * in the bundle as json_string; the item counts as empty while sortType is null.
 */
package social.sync;

import app.Logger2;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public final class SortTypeItem implements SyncItem {
    public String sortType;

    @Override
    public final String getType() {
        // This fixed type string is what SyncRequest.getFirstType hands to the client as the
        // service name.
        return "ds86adcvg5";
    }

    @Override
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        String str = null;
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("sort_type", this.sortType);
            str = jSONObject.toString();
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        // If building the JSON fails, an empty bundle is returned rather than null.
        if (str != null) {
            bundle.putString("json_string", str);
        }
        return bundle;
    }

    @Override
    public final Boolean isEmpty() {
        return Boolean.valueOf(this.sortType == null);
    }
}
