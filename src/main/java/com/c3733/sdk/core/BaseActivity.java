/*
 * Plain Activity whose getActivity returns the instance itself, for subclasses that need the
 * Activity.
 */
package com.c3733.sdk.core;

import android.app.Activity;

/**
 * Base of the core's own screens. Subclasses reach the window through getActivity().
 */
public class BaseActivity extends Activity {

    public Activity getActivity() {
        return this;
    }
}
