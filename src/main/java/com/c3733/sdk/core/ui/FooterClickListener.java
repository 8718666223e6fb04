/*
 * Empty click handler; the list view passed in is not kept.
 */
package com.c3733.sdk.core.ui;

import android.view.View;

/**
 * A tap on the list footer does nothing more than the scroll does; it keeps the tap from reaching
 * the list as an item click.
 */
final class FooterClickListener implements View.OnClickListener {

    FooterClickListener(LoadMoreListView listView) {
    }

    @Override
    public final void onClick(View view) {
    }
}
