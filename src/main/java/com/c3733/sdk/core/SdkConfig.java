/*
 * Holds the game settings sent by the server in one shared instance; applyConfig fills it from an
 * init response. A device id and a key are kept in the sdk_config preferences, and the id is
 * generated from device identifiers on first use.
 */
package com.c3733.sdk.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.util.LogUtil;
import com.c3733.sdk.utils.PreferenceHelper;

import java.util.UUID;

import org.json.JSONObject;

public final class SdkConfig {
    private static final SdkConfig sharedInstance = new SdkConfig();
    /**
     * Seconds of the first server opening; 0 means unset.
     */
    public long firstOpenTime;
    public String gameId;
    public boolean illegal;
    /**
     * 2 (the default, and the value used when the key is absent) skips the binding prompt in exit
     * and pay. With 1, pay shows the mandatory-binding text, and with 3, dismissing the pay prompt
     * still pays.
     */
    public int requireBind;
    /**
     * "2" makes CoreApi.loginSuccess show the server-open notice.
     */
    public String serverState;
    public boolean speedUpEnabled = false;

    private SdkConfig() {
        requireBind = 2;
    }

    public static SdkConfig getInstance() {
        return sharedInstance;
    }

    /**
     * Identifiers that cannot be read stay empty, and a null from the API becomes the text "null"
     * through concatenation. The androidId hash forms the high 64 bits of the UUID. The imei hash,
     * shifted left by 32, is ORed with the imsi hash's 32 bits to form the low 64 bits.
     */
    private static String generateDeviceId(Context context) {
        String androidId = "";
        String imei = "";
        String imsi = "";

        try {
            androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = "" + telephonyManager.getDeviceId();
            imsi = "" + telephonyManager.getSimSerialNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Because a null becomes the text "null", this fallback applies only when an exception
        // ended the try before imsi was set.
        if (UiHelper.isEmpty(imsi))
            imsi = Build.SERIAL;

        UUID deviceUuid = new UUID(androidId.hashCode(),
                (((long) imei.hashCode()) << 32) | (imsi.hashCode() & 0xffffffffL));

        return deviceUuid.toString();
    }

    public static void applyConfig(ApiResponse response) {
        if (response != null) {
            try {
                // Fields are set in order. A missing config object changes nothing, while a
                // missing game_id or illegal leaves the config fields updated but gameId and
                // illegal at their old values.
                JSONObject config = response.getJSONObject("config");

                sharedInstance.speedUpEnabled = config.optBoolean("enable_speedup");
                sharedInstance.serverState = config.optString("state");
                sharedInstance.firstOpenTime = config.optLong("first_time");
                sharedInstance.requireBind = config.optInt("require_bind", 2);
                sharedInstance.gameId = response.getString("game_id");
                // Only the value 1 counts as illegal.
                sharedInstance.illegal = response.getInt("illegal") == 1;

            } catch (Exception e) {
                LogUtil.error(e);
            }
        }
    }

    public static void savePublishKey(String key) {
        LogUtil.debug("save publish key", key);
        PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config", "rsa", key);
    }

    /**
     * The id is generated once and stored, so later calls return the same id even if the device
     * identifiers change.
     */
    public static String getDeviceUuid() {
        String uuid = PreferenceHelper.readString(GameSDK.defaultSDK().getContext(), "sdk_config",
                "uuid", null);

        if (uuid == null) {
            uuid = SdkConfig.generateDeviceId(GameSDK.defaultSDK().getContext());
            PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config", "uuid", uuid);
        }

        return uuid;
    }

    /**
     * Returns null until savePublishKey has stored a key.
     */
    public static String getPublishKey() {
        String key = PreferenceHelper.readString(GameSDK.defaultSDK().getContext(), "sdk_config",
                "rsa", null);

        LogUtil.debug("get publish key", key);

        return key;
    }
}
