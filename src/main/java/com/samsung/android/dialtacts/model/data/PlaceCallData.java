/*
 * Parses a place's name, number and photo from JSON text with Gson, and can write them back as
 * JSON. Parsing happens once, in the constructor; empty or unparsable text leaves placesInfo null,
 * so isValid returns false.
 */
package com.samsung.android.dialtacts.model.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class PlaceCallData {
    public PlacesInfo placesInfo;

    public class PlacesInfo {
        private String name;
        private String number;
        private String photo;

        private PlacesInfo() {
        }

        public String getName() {
            return this.name;
        }

        public String getNumber() {
            return this.number;
        }

        public String getPhoto() {
            return this.photo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }

    /**
     * Fields map by name, e.g. {"name":"Cafe","number":"123"} fills name and number and leaves
     * photo null; parse errors are printed, not thrown.
     */
    public PlaceCallData(String jsonData) {
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                this.placesInfo = new Gson().fromJson(new JsonParser().parse(jsonData).getAsJsonObject(), PlacesInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads placesInfo without a null check, so it relies on a successful parse.
     */
    public String getName() {
        return this.placesInfo.getName();
    }

    public String getPhoto() {
        return this.placesInfo.getPhoto();
    }

    /**
     * Photo is optional; name plus number alone passes.
     */
    public boolean isValid() {
        return this.placesInfo != null && !TextUtils.isEmpty(this.placesInfo.getName()) && !TextUtils.isEmpty(this.placesInfo.getNumber());
    }

    @Override
    public String toString() {
        return new Gson().toJson(this.placesInfo);
    }
}
