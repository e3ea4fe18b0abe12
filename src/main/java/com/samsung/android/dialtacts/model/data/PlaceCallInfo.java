/*
 * Parses a JSON string into a PlacesInfo through Gson. Empty input or any parse exception leaves
 * placesInfo null, which hasNameAndNumber checks for.
 */
package com.samsung.android.dialtacts.model.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

public final class PlaceCallInfo {
    public PlaceCallData.PlacesInfo placesInfo;

    public PlaceCallInfo(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                this.placesInfo = new Gson().fromJson(new JsonParser().parse(str).getAsJsonObject(),
                        PlaceCallData.PlacesInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * placesInfo is null after empty or failed input, so call this and getPhoto only after
     * hasNameAndNumber returns true.
     */
    public final String getName() {
        return this.placesInfo.getName();
    }

    public final String getPhoto() {
        return this.placesInfo.getPhoto();
    }

    public final boolean hasNameAndNumber() {
        if (this.placesInfo == null
                || TextUtils.isEmpty(this.placesInfo.getName())
                || TextUtils.isEmpty(this.placesInfo.getNumber())) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return new Gson().toJson(this.placesInfo);
    }
}
