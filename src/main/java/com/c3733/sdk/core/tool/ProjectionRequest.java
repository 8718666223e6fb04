/*
 * Added by ScreenRecorder.startRecording. On creation it launches the system capture-consent
 * screen. When the answer returns, it removes itself and passes the result code and intent to
 * ScreenRecorder.
 */
package com.c3733.sdk.core.tool;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

/**
 * A window-less fragment on the game's activity that asks for the screen-capture permission and
 * hands the answer to ScreenRecorder.
 */
public final class ProjectionRequest extends Fragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaProjectionManager manager = (MediaProjectionManager) getActivity()
                .getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The system shows the consent screen, and its answer comes back to onActivityResult;
        // request code 1 is not checked there.
        startActivityForResult(manager.createScreenCaptureIntent(), 1);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Removes itself first; commitAllowingStateLoss lets the removal go through even after the
        // activity has saved its state.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        ScreenRecorder.getInstance().onPermissionResult(resultCode, data);
    }
}
