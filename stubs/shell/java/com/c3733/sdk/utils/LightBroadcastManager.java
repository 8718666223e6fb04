// Stand-in for the SDK shell's in-process broadcast bus: an intent sent here reaches, at once and on
// the caller's thread, every receiver registered with a filter that matches its action.
package com.c3733.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.c3733.sdk.GameSDK;

import java.util.ArrayList;
import java.util.List;

public class LightBroadcastManager {
    private static final LightBroadcastManager manager = new LightBroadcastManager();
    private final List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();
    private final List<IntentFilter> filters = new ArrayList<IntentFilter>();

    public static LightBroadcastManager getInstance() {
        return manager;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(receiver);
        filters.add(filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        int i;
        while ((i = receivers.indexOf(receiver)) >= 0) {
            receivers.remove(i);
            filters.remove(i);
        }
    }

    public void sendBroadcast(Intent intent) {
        List<BroadcastReceiver> matched = new ArrayList<BroadcastReceiver>();
        synchronized (this) {
            for (int i = 0; i < receivers.size(); i++) {
                if (filters.get(i).hasAction(intent.getAction())) matched.add(receivers.get(i));
            }
        }
        for (BroadcastReceiver receiver : matched) {
            receiver.onReceive(GameSDK.defaultSDK().getContext(), intent);
        }
    }
}
