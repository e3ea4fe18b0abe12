/*
 * Wraps place details that Gson parses from a JSON string into PlaceCallData.PlacesInfo. Type 0
 * marks a holder built from JSON, which toString turns back into JSON. Type 1 marks the empty
 * no-argument form.
 */
package com.samsung.android.dialtacts.model.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import com.google.gson.JsonParser;

public final class PlaceCallHolder {
    public Object placesInfo;
    public final int type;

    public PlaceCallHolder() {
        this.type = 1;
    }

    /**
     * placesInfo must be set: a null one, as after empty or unparsable JSON, throws
     * NullPointerException here and in getPlacePhoto.
     */
    public String getPlaceName() {
        return ((PlaceCallData.PlacesInfo) this.placesInfo).getName();
    }

    public String getPlacePhoto() {
        return ((PlaceCallData.PlacesInfo) this.placesInfo).getPhoto();
    }

    public boolean hasNameAndNumber() {
        PlaceCallData.PlacesInfo placesInfo = (PlaceCallData.PlacesInfo) this.placesInfo;
        // True only when placesInfo exists and both its name and number are non-empty.
        return (placesInfo == null || TextUtils.isEmpty(placesInfo.getName()) || TextUtils.isEmpty(placesInfo.getNumber())) ? false : true;
    }

    public String toString() {
        switch (this.type) {
            case 0:
                return new Gson().toJson((PlaceCallData.PlacesInfo) this.placesInfo);
            default:
                return super.toString();
        }
    }

    public PlaceCallHolder(String json) {
        this.type = 0;
        // Null or empty JSON, or any parse error, leaves placesInfo null; the error is only
        // printed.
        if (!TextUtils.isEmpty(json)) {
            try {
                JsonObject jsonObject = JsonParser.parseString(json).getAsJsonObject();
                Gson gson = new Gson();
                this.placesInfo = (PlaceCallData.PlacesInfo) gson.fromJson(jsonObject, TypeToken.get(PlaceCallData.PlacesInfo.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
