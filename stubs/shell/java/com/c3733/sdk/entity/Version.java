// Stand-in for the SDK shell's version record (entity.Version), read from JSON such as
// {"versionCode":5,"versionName":"5.0"}.
package com.c3733.sdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class Version {
    public int versionCode;
    public String versionName;

    public void parseVersion(JSONObject json) throws JSONException {
        versionCode = json.getInt("versionCode");
        versionName = json.optString("versionName");
    }
}
