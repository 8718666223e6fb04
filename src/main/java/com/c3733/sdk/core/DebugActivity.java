/*
 * Screen whose whole content is a ServerConfigView.
 */
package com.c3733.sdk.core;

import android.os.Bundle;

import com.c3733.sdk.core.ui.ServerConfigView;

public class DebugActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ServerConfigView view = new ServerConfigView(getActivity());

        setContentView(view);
    }
}
