/*
 * Handles a tap on the message list through MessagePanelView's package fields. It records the
 * tapped message, builds its MessageDetailView, pushes it onto the panel's popup stack, and
 * switches the panel header to detail mode.
 */
package com.c3733.sdk.core.floatview.view;

import android.view.View;
import android.widget.AdapterView;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.model.MessageItem;

/**
 * A tap on a message opens its detail over the list, with the close and share buttons.
 */
final class MessageItemClickListener implements AdapterView.OnItemClickListener {
    private final MessagePanelView owner;

    MessageItemClickListener(MessagePanelView owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The load-more footer sits after the messages.
        if (position >= owner.messages.size()) return;
        // position is used directly as an index into messages, so any header row added to the list
        // would shift every tap by one.
        owner.currentMessage = (MessageItem) owner.messages.get(position);
        owner.detailView = new MessageDetailView(owner.getContext(), owner.currentMessage);
        owner.popupManager.push(owner.detailView, UiHelper.showInAnimation(), UiHelper.showOutAnimation(owner.getWidth()));
        owner.titleText.setText("消息详情");
        owner.closeButton.setVisibility(View.VISIBLE);
        owner.shareButton.setVisibility(View.VISIBLE);
    }
}
