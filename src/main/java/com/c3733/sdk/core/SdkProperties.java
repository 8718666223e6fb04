/*
 * Builds one shared Version on first use from the bundled /properties resource, parsed as JSON. If
 * the resource is missing or does not parse, the error is logged and the version fields keep their
 * initial values.
 */
package com.c3733.sdk.core;

import com.c3733.sdk.core.util.LogUtil;
import com.c3733.sdk.core.util.ResourceLoader;
import com.c3733.sdk.entity.Version;

import org.json.JSONObject;

public final class SdkProperties extends Version {
    private static SdkProperties instance;

    private SdkProperties() {
        String props = ResourceLoader.readResource("/properties");

        if (props != null) {
            try {
                JSONObject json = new JSONObject(props);

                parseVersion(json);
            } catch (Exception e) {
                LogUtil.error(e);
            }
        }
    }

    public static SdkProperties getInstance() {
        if (instance == null)
            instance = new SdkProperties();
        return instance;
    }
}
