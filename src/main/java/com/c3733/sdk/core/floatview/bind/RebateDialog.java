/*
 * Shows a white card with a bold title, scrollable HTML content and a two-button bar inside a
 * PopupDialog. show() creates the dialog on its first call and attaches a RebateDismissListener.
 * When copyable is on, a double tap on the content copies a submission template to the clipboard.
 * The contact button resets the float icon, detaches the dismiss listener, closes the dialog and
 * opens customer service. Any other click closes the dialog. setDismissListener dereferences
 * popup, so it must follow show().
 */
package com.c3733.sdk.core.floatview.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface.OnDismissListener;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.base.BaseRelativeView;
import com.c3733.sdk.core.floatview.FloatButtonView;
import com.c3733.sdk.core.floatview.view.FloatIconView;
import com.c3733.sdk.core.ui.dialog.PopupDialog;
import com.c3733.sdk.core.util.ClipboardUtils;
import com.c3733.sdk.core.util.DialogUtil;

@SuppressLint("ResourceAsColor")
public final class RebateDialog extends BaseRelativeView  {

    private PopupDialog popup;

	private RelativeLayout container;
	private TextView titleText, contentText, backButton, contactButton;

    /**
     * Elapsed-realtime stamp of the previous content tap, used to detect a double tap.
     */
    private long lastClickTime;
	/**
	 * Defaults to false, so the double-tap copy is off until setCopyable(true) is called.
	 */
	private boolean copyable;
	
	public RebateDialog(Context context) {
		super(context);
	}

	public void show() {
		if (popup == null) {
	    	popup = new PopupDialog(getContext());
	    	popup.setDismissListener(new RebateDismissListener(this));
		}
		popup.showContent(this); 
	}

	@Override
	protected void initViews(Context context) {
		container = new RelativeLayout(context);
		container.setPadding(0, px(20), 0, 0);
		container.setBackgroundDrawable(UiHelper.createRoundDrawable(Color.WHITE, px(5)));
		// The card's size swaps with orientation: 860 wide by 680 tall in landscape, 680 by 860 in
		// portrait.
		LayoutParams params = new LayoutParams(landscape? px(860) : px(680), landscape? px(680) : px(860));
		params.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);
		addView(container, params);
		
		titleText = new TextView(context);
		// The hash code only serves as a view id that the scroll view's BELOW rule can reference.
		titleText.setId(titleText.hashCode());
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(36));
		titleText.setTextColor(Color.BLACK);
		titleText.getPaint().setFakeBoldText(true);
		titleText.setText(String.format("《%s》日常线下返利活动", UiHelper.getAppName(context)));
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, TRUE);
		container.addView(titleText, params);
		
		ScrollView scrollView = new ScrollView(context);
		params = new LayoutParams(-1, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, titleText.getId());
		params.topMargin = px(20);
		// The 120 bottom margin keeps the scroll area clear of the 100-tall button bar pinned to
		// the card's bottom.
		params.bottomMargin = px(120);
		container.addView(scrollView, params);
		
		contentText = new TextView(context);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(28));
        contentText.setLineSpacing(px(15), 1);
        contentText.setPadding(px(40), 0, px(20), px(40));
        contentText.setTextColor(Color.BLACK);
        params = new LayoutParams(-1, LayoutParams.WRAP_CONTENT);
        scrollView.addView(contentText, params);
        
        LinearLayout buttonBar = new LinearLayout(context);
        params = new LayoutParams(-1, px(100));
        params.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        container.addView(buttonBar, params);

        backButton = new TextView(context);
        backButton.setGravity(Gravity.CENTER);
		// Text is white while pressed, orange otherwise. The empty state set matches any state, so
		// it must come after the pressed entry.
		ColorStateList buttonColors = new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}}, new int[]{Color.WHITE, 0xFFFF6905});
		backButton.setTextColor(buttonColors);
		backButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(32));
		backButton.setText("返回加速");
		backButton.setBackgroundDrawable(UiHelper.borderDrawable(0xFFFF6905, 0xFFFF6905, px(5)));
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, -1);
		params2.weight = 1;
		// Outer margins of 2 and inner margins of 1 leave a 2-unit gap between the buttons, equal
		// to the gap at each outer edge.
		params2.leftMargin = px(2);
		params2.rightMargin = px(1);
		params2.bottomMargin = px(2);
		buttonBar.addView(backButton, params2);

		contactButton = new TextView(context);
		contactButton.setTextColor(Color.WHITE);
		contactButton.setGravity(Gravity.CENTER);
		contactButton.setText("联系客服");
		contactButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(32));
		contactButton.setBackgroundDrawable(UiHelper.createSelector(0xFFFF6905, 0xFFE05500));
		params2 = new LinearLayout.LayoutParams(0, -1);
		params2.weight = 1;
		params2.leftMargin = px(1);
		params2.rightMargin = px(2);
		params2.bottomMargin = px(2);
		buttonBar.addView(contactButton, params2);
	}
	
	public void setDismissListener(OnDismissListener listener) {
		// Replaces the RebateDismissListener that show() attached.
		popup.setDismissListener(listener);
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}
	
	public void setCopyable(boolean copyable) {
		this.copyable = copyable;
	}

	@Override
	protected void initData(Context context) {}
	
	public void setContent(String content) {
		// The content is parsed as HTML, so callers can pass markup rather than plain text.
		contentText.setText(Html.fromHtml(content));
	}
	
	@Override
	protected void bindListeners() {
        backButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);
		contentText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == contentText) {

            if (copyable) {
                // A double tap on the content copies the rebate submission template
                long currentTime = SystemClock.elapsedRealtime();
                // lastClickTime starts at 0, so a first tap does not copy. For taps at 1000 and
                // 1300 ms the gap is 300 < 400, so the template is copied; for 1000 and 1500 ms it
                // is not.
                if (currentTime - lastClickTime < 400L) {
                    ClipboardUtils.copyText(getContext(),
                            "游戏名称：\n游戏区服：\nAcme账号：\n游戏角色名：\n游戏角色ID：\n充值金额：\n充值日期：");
                    DialogUtil.showToast("已复制返利提交格式");
                }
                // Updated on every tap, so in a fast triple tap each of the last two taps copies
                // again.
                lastClickTime = currentTime;
            }
        } else if (v == contactButton) {
            FloatIconView.reset();
            // Clearing the listener first means whatever dismiss listener was set is not notified
            // when this path closes the dialog.
            popup.setDismissListener(null);
            popup.close();
            FloatButtonView.openCustomerService();
		} else {
			// The back button takes this path, and the dismiss listener stays in place.
			popup.close();
		}
	}

}
