/*
 * Wraps one module's JSON. The getters read its sections, setValue writes a top-level key, and
 * Parcelable carries it between activities as JSON text that CREATOR parses back.
 */
package com.wellebex.gmubase.manager;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/** Configuration of one gmu (light module): its JSON with "config", "inputParams" and "style". */
public class GmuConfig implements Parcelable {

    private final JSONObject json;

    public GmuConfig(JSONObject json) {
        // Keeps the given object itself, not a copy, so setValue also changes the caller's object.
        // A null argument becomes an empty object, so the getters never dereference null.
        this.json = json != null ? json : new JSONObject();
    }

    public JSONObject getConfig() {
        // Returns null when the key is missing or does not hold a JSON object.
        return json.optJSONObject("config");
    }

    public JSONObject getInputParams() {
        return json.optJSONObject("inputParams");
    }

    public void setValue(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // org.json throws a checked exception for a null key or a non-finite number; this
            // rethrows it as an unchecked one.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json.toString());
    }

    public static final Creator<GmuConfig> CREATOR = new Creator<GmuConfig>() {
        @Override
        public GmuConfig createFromParcel(Parcel source) {
            try {
                return new GmuConfig(new JSONObject(source.readString()));
            } catch (JSONException e) {
                // Text that isn't valid JSON gives an empty config rather than a failed unparcel.
                return new GmuConfig(null);
            }
        }

        @Override
        public GmuConfig[] newArray(int size) {
            return new GmuConfig[size];
        }
    };
}
