/*
 * A single shared recorder whose recorder field doubles as the recording flag. startRecording adds
 * ProjectionRequest, and that fragment's answer reaches onPermissionResult. onPermissionResult
 * prepares MediaRecorder, obtains the projection, mirrors the screen onto the recorder's surface
 * and starts recording. stopRecording, or the system ending the projection through onStop, calls
 * release, which tears everything down and reports the saved path or an error. init must be called
 * first, since the permission answer uses its context.
 */
package com.c3733.sdk.core.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.c3733.sdk.core.util.LogUtil;

import java.io.File;

/**
 * Records the screen into an MP4 file: MediaProjection mirrors the screen onto MediaRecorder's
 * surface. Starting asks the player's permission first (see ProjectionRequest).
 */
public final class ScreenRecorder extends MediaProjection.Callback {
    private static final ScreenRecorder instance = new ScreenRecorder();
    /**
     * The application context from init; it must be set before a permission answer arrives.
     */
    private Context context;
    private ScreenRecordListener listener;
    private MediaProjection projection;
    /**
     * Non-null exactly while recording; isRecording tests it.
     */
    private MediaRecorder recorder;
    private VirtualDisplay display;
    private String path;

    public static ScreenRecorder getInstance() {
        return instance;
    }

    public final void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public final void setRecordListener(ScreenRecordListener listener) {
        this.listener = listener;
    }

    public static boolean isRecording() {
        return instance.recorder != null;
    }

    public static void startRecording(Context context) {
        // The context must be an Activity, because the request fragment is attached to it.
        if (isRecording()) return;
        ((Activity) context).getFragmentManager().beginTransaction()
                .add(new ProjectionRequest(), "screen_record").commitAllowingStateLoss();
    }

    public static void stopRecording(Context context) {
        if (!isRecording()) return;
        // Read before release so the listener gets this recording's file.
        String saved = instance.path;
        // release(true) stops the recorder; it returns false when stopping threw.
        boolean ok = instance.release(true);
        if (instance.listener == null) return;
        if (ok) instance.listener.onVideoSaved(saved);
        else instance.listener.onRecordError("录屏保存失败");
    }

    /** The permission answer from ProjectionRequest. */
    final void onPermissionResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            if (listener != null) listener.onRecordError("未获得录屏权限");
            return;
        }
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            // The file is named record_<millis>.mp4 and placed in the app's external Movies
            // folder.
            path = new File(dir, "record_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, then format, then encoder settings and
            // output file, then prepare. The input surface exists only after prepare.
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoSize(metrics.widthPixels, metrics.heightPixels);
            recorder.setVideoFrameRate(30);
            // 5 * 1024 * 1024 = 5,242,880 bits per second.
            recorder.setVideoEncodingBitRate(5 * 1024 * 1024);
            recorder.setOutputFile(path);
            recorder.prepare();
            MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            projection = manager.getMediaProjection(resultCode, data);
            // Registered so that onStop hears when the system ends the projection.
            projection.registerCallback(this, null);
            display = projection.createVirtualDisplay("sdk_record", metrics.widthPixels, metrics.heightPixels,
                    metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
            // Started last, once the virtual display feeds the recorder's surface.
            recorder.start();
        } catch (Exception e) {
            LogUtil.error(e);
            // Tears down what was built; release(false) skips stop, since recording never started.
            release(false);
            if (listener != null) listener.onRecordError("录屏失败");
            return;
        }
        // Reached only after a successful start.
        if (listener != null) listener.onRecordStart();
    }

    /** The system ended the projection. */
    @Override
    public final void onStop() {
        // Takes the same save path as a manual stop.
        stopRecording(context);
    }

    private boolean release(boolean save) {
        boolean ok = true;
        try {
            // A throwing stop marks the result as failed, but cleanup still runs.
            if (save) recorder.stop();
        } catch (Exception e) {
            LogUtil.error(e);
            ok = false;
        }
        recorder.release();
        recorder = null;
        if (display != null) display.release();
        display = null;
        // The callback is unregistered before the projection is stopped, so ending it here does
        // not re-enter onStop.
        MediaProjection ended = projection;
        projection = null;
        if (ended != null) {
            ended.unregisterCallback(this);
            ended.stop();
        }
        return ok;
    }
}
