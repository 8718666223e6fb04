// Stand-in for the SDK shell's helpers: the shell's own version, the version of the update library
// in the core's private "libs" dir, and the init outcome that the shell passes to the core and the
// game.
package com.c3733.sdk.utils;

import android.content.Context;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.entity.Version;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SDKUtil {
    /** The shell's own version; 4 and above run the core's update check. */
    public static final int BASE_VERSION_CODE = 4;

    public static Version getBaseVersion() {
        Version version = new Version();
        version.versionCode = BASE_VERSION_CODE;
        version.versionName = "4.0";
        return version;
    }

    /** Reads the "version" entry of libs/update.jar; null when the jar is missing or unreadable. */
    public static Version getUpdateLibVersion(Context context) {
        File jar = new File(context.getDir("libs", Context.MODE_PRIVATE), "update.jar");
        if (!jar.isFile()) return null;
        try (ZipFile zip = new ZipFile(jar)) {
            ZipEntry entry = zip.getEntry("version");
            if (entry == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = zip.getInputStream(entry)) {
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            }
            Version version = new Version();
            version.parseVersion(new JSONObject(out.toString("UTF-8")));
            return version;
        } catch (Exception e) {
            return null;
        }
    }

    public static void initSuccess() {
        GameSDK.defaultSDK().initFinished(null);
    }

    public static void initFailure(String message) {
        GameSDK.defaultSDK().initFinished(message);
    }
}
