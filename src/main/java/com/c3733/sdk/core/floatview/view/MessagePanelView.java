/*
 * Paged message list panel for the floating window, with a stacked detail view for a chosen
 * message. initData builds a PopupManager over the content container with the list as its root
 * view, then requests page 1 through NetworkClient. Later pages are requested whenever the
 * LoadMoreListView calls onLoadMore. While the PopupManager holds a popup, the header close
 * button, the back key and goBack all route through closeDetail to pop it and restore the list
 * header. The share button acts only while currentMessage is set, and posts a delayed loading task
 * before sending the share request.
 */
package com.c3733.sdk.core.floatview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.adapter.MessageAdapter;
import com.c3733.sdk.core.base.BaseLinearView;
import com.c3733.sdk.core.base.PopupManager;
import com.c3733.sdk.core.model.MessageItem;
import com.c3733.sdk.core.net.NetworkClient;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.ui.LoadMoreListView;
import com.c3733.sdk.core.ui.LoadMoreListener;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public final class MessagePanelView extends BaseLinearView implements FloatStateCallback, LoadMoreListener {
   private RelativeLayout headerLayout;
   TextView titleText;
   ImageView closeButton;
   ImageView shareButton;
   private FrameLayout container;
   /**
    * Root view of popupManager; its load-more callback is this panel.
    */
   LoadMoreListView listView;
   MessageDetailView detailView;
   /**
    * Page number sent to NetworkClient.loadMessages; initData sets it to 1, and only page 1 shows
    * the loading dialog.
    */
   int page;
   /**
    * The same list instance is handed to MessageAdapter in initData.
    */
   List messages;
   PopupManager popupManager;
   MessageAdapter adapter;
   /**
    * Message whose detail is open; null while the list is showing, which makes the share click do
    * nothing.
    */
   MessageItem currentMessage;
   /**
    * Created once with this panel and posted by every share click.
    */
   Runnable loadingTask = new ShowLoadingTask(this);

   public MessagePanelView(Context context) {
      super(context);
   }

   /**
    * Requests the current page; MessageLoadCallback gets the response together with a reference to
    * this panel.
    */
   private void loadMessages() {
      // Only the first page shows the loading dialog; a page 2 request from onLoadMore goes out
      // without it.
      if(this.page == 1) {
         DialogUtil.showLoading();
      }

      NetworkClient.loadMessages(this.page, new MessageLoadCallback(this));
   }

   // 关闭消息详情，回到消息列表
   private void closeDetail() {
      // The back-in animation is built from this panel's current width.
      this.popupManager.pop(UiHelper.backInAnimation(this.getWidth()), UiHelper.backOutAnimation());
      this.titleText.setText("消息");
      // The close and share buttons belong to the detail only.
      this.closeButton.setVisibility(GONE);
      this.shareButton.setVisibility(GONE);
      // Clearing both references leaves nothing for dismissChild or the share click to act on once
      // the detail is closed.
      this.detailView = null;
      this.currentMessage = null;
      System.gc();
   }

   /**
    * Both header buttons share this view's onClick; list row taps go to MessageItemClickListener.
    */
   @Override
   protected final void bindListeners() {
      this.closeButton.setOnClickListener(this);
      this.shareButton.setOnClickListener(this);
      this.listView.setOnItemClickListener(new MessageItemClickListener(this));
   }

   /**
    * Builds a vertical stack of a 103-unit header, a 1-unit divider and a container filling the
    * rest. The list view is created here but not added to the container; initData passes it to
    * PopupManager as the root view.
    */
   @Override
   protected final void initViews(Context context) {
      this.setBackgroundColor(Color.WHITE);
      this.setOrientation(VERTICAL);
      this.headerLayout = new RelativeLayout(context);
      LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(-1, this.scale(103));
      this.addView(this.headerLayout, headerParams);
      // The title fills the whole header; the close and share buttons are added after it, so they
      // are drawn on top of it.
      this.titleText = UiHelper.createTextView(context, "消息", Color.BLACK, this.scale(36));
      this.titleText.setClickable(true);
      this.headerLayout.addView(this.titleText, new RelativeLayout.LayoutParams(-1, -1));
      this.closeButton = UiHelper.createImageView(context, "close");
      this.closeButton.setVisibility(GONE);
      // Close padding is scale(40) on each side, so of the 103-unit box only about 23 units remain
      // for the icon.
      int padding = this.scale(40);
      this.closeButton.setPadding(padding, padding, padding, padding);
      this.headerLayout.addView(this.closeButton, new RelativeLayout.LayoutParams(this.scale(103), this.scale(103)));
      this.shareButton = UiHelper.createImageView(context, "ic_share");
      this.shareButton.setVisibility(GONE);
      // Share uses two thirds of that padding, truncated to int; a padding of 40, for example,
      // gives 26 per side and a 51-unit icon area.
      this.shareButton.setPadding((int)(padding / 1.5D), (int)(padding / 1.5D), (int)(padding / 1.5D), (int)(padding / 1.5D));
      RelativeLayout.LayoutParams shareParams = new RelativeLayout.LayoutParams(this.scale(103), this.scale(103));
      // Share sits at the right end and close at the left.
      shareParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      this.headerLayout.addView(this.shareButton, shareParams);
      View dividerView = new View(context);
      // The same divider grey as in UserCenterView.
      dividerView.setBackgroundColor(0xFFE5E5E5);
      this.addView(dividerView, new LinearLayout.LayoutParams(-1, this.scale(1)));
      this.container = new FrameLayout(context);
      // MATCH_PARENT height takes the space left below the header and the divider.
      LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(-1, -1);
      this.addView(this.container, containerParams);
      this.listView = new LoadMoreListView(context);
      // No row dividers; the selector tints a pressed row.
      this.listView.setDividerHeight(0);
      this.listView.setSelector(UiHelper.createSelector(0, 0x55ff6905));
      this.listView.setLoadMoreListener(this);
   }

   /**
    * Must run after initViews, because it uses the container and listView created there; page is
    * set before loadMessages so the first request is page 1 with the dialog.
    */
   @Override
   protected final void initData(Context context) {
      this.popupManager = new PopupManager(this.container);
      this.popupManager.setRootView(this.listView);
      this.page = 1;
      this.messages = new ArrayList();
      this.adapter = new MessageAdapter(context, this.messages);
      this.loadMessages();
   }

   @Override
   public final boolean canDrag() {
      return false;
   }

   /**
    * Returns true when it used the back step to close an open detail, and false when the list is
    * already at its root so the caller handles it.
    */
   @Override
   public final boolean goBack() {
      if(this.popupManager.hasPopup()) {
         this.closeDetail();
         return true;
      }
      return false;
   }

   @Override
   public final void onLoadMore() {
      this.loadMessages();
   }

   /**
    * Notifies the open detail, if any, then forgets it; a second call finds null and only clears
    * the field again.
    */
   public final void dismissChild() {
      if(this.detailView != null) {
         this.detailView.onDismissed();
      }

      this.detailView = null;
   }

   @Override
   public final void onClick(View view) {
      if(view == this.closeButton) {
         this.closeDetail();
      } else if(view == this.shareButton && this.currentMessage != null) {
         // The loading task is posted on the share button with a 500 ms delay, just before the
         // request is sent.
         this.shareButton.postDelayed(this.loadingTask, 500L);
         // The id is sent as its decimal string; id 42, for example, becomes "42".
         String messageId = String.valueOf(this.currentMessage.id);
         NetworkClient.shareMessage(messageId, new ShareCallback(this));
      }

   }

   /**
    * Only the down action of the back key is acted on, and returning false when no popup is open
    * lets the key reach other handlers.
    */
   @Override
   public final boolean onKeyDown(int keyCode, KeyEvent event) {
      // Back closes the detail only when one is open.
      if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && this.popupManager.hasPopup()) {
         this.closeDetail();
         return true;
      }
      return false;
   }
}
