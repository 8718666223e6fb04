/*
 * Opens the gallery when created and passes the result to a listener set beforehand through the
 * static setter: the picked URI on RESULT_OK, otherwise onCancel. The activity then finishes.
 */
package com.c3733.sdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.LogUtil;

public class SelectImageActivity extends BaseActivity {
    /**
     * Static so that it can be set before this activity starts; it is cleared after each result,
     * so every pick needs a new call to the setter.
     */
    private static ImageSelectCallback sListener;

    public static void setOnImageSelectListener(ImageSelectCallback listener) {
        sListener = listener;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (sListener != null)
                sListener.onImageSelected(data.getData());
        } else {
            if (sListener != null)
                sListener.onCancel();
        }

        getActivity().finish();
        sListener = null;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If no gallery app is found, a toast is shown and the pick ends as cancelled.
            UiHelper.openGallery(getActivity(), 1);
        } catch (Exception e) {
            LogUtil.error(e);
            DialogUtil.showToast("\u672a\u627e\u5230\u56fe\u5e93\u5e94\u7528");
            // Going through the result path finishes the activity and calls the listener's
            // onCancel.
            onActivityResult(1, Activity.RESULT_CANCELED, null);
        }
    }
}
