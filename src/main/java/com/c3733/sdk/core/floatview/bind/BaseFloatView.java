/*
 * Builds the white rounded dialog card that the bind screens share. Top to bottom it holds a title
 * from getTitle, a divider, a tip bar that stays collapsed until showTip, the view from
 * createView, and a cancel/confirm button row. Both buttons share one BaseClickListener, which
 * sends confirm to onConfirm and cancel to onBackPressed. The whole layout is built inside the
 * constructor. So getTitle, createView and any showTip they call run before the subclass
 * constructor body and before subclass field initializers.
 */
package com.c3733.sdk.core.floatview.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.ui.dialog.BaseDialog;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.utils.LightBroadcastManager;

@SuppressLint("ResourceAsColor")
public abstract class BaseFloatView extends BaseDialog {
    /**
     * Created in a field initializer, which runs before the constructor body, so the listener
     * exists by the time the buttons are wired.
     */
    private View.OnClickListener clickListener = new BaseClickListener(this);
    protected TextView confirmButton;
    private TextView cancelButton;
    private TextView tipView;
    private TextView titleView;
    /**
     * The initializer runs after BaseDialog's constructor returns, so it reads the inherited
     * context as that constructor left it.
     */
    private RelativeLayout container = new RelativeLayout(context);

    /**
     * Returns null instead of throwing when the view is null; otherwise returns the current text
     * as a plain String.
     */
    protected static String textOf(TextView view) {
        return view == null ? null : view.getText().toString();
    }

    /**
     * Called by the bind, unbind and identity callbacks after a successful change.
     */
    protected static void sendAccountRefresh() {
        LightBroadcastManager.getInstance().sendBroadcast(new Intent("action.3733sdk,account.refresh"));
    }

    public BaseFloatView(Context context) {
        super(context);
        container.setPadding(0, 0, 0, UiHelper.dp(40));
        container.setBackgroundDrawable(UiHelper.createRoundDrawable(Color.WHITE, UiHelper.dp(5)));

        titleView = new TextView(this.context);
        // Ids taken from hashCode give the RelativeLayout BELOW rules something to refer to; the
        // tip bar and content view get theirs the same way.
        titleView.setId(titleView.hashCode());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(36));
        titleView.setTextColor(Color.BLACK);
        titleView.setText(getTitle());
        titleView.setPadding(0, UiHelper.dp(32), 0, UiHelper.dp(38));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        container.addView(titleView, lp);

        View splitView = new View(this.context);
        splitView.setBackgroundColor(0xffd6d6d6);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiHelper.dp(1));
        lp.addRule(RelativeLayout.BELOW, titleView.getId());
        container.addView(splitView, lp);

        // Tip bar stays collapsed (height 0) until showTip is called
        tipView = new TextView(this.context);
        tipView.setId(tipView.hashCode());
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(24));
        tipView.setSingleLine();
        tipView.setGravity(Gravity.CENTER);
        tipView.setBackgroundColor(0xaaf5f5f5);
        tipView.setTextColor(0xffff6905);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        // The tip bar is anchored below the title and the content view below the tip bar. While
        // the bar's height is 0 the content sits just under the title; showTip's 60dp pushes it
        // down.
        lp.topMargin = 1;
        lp.addRule(RelativeLayout.BELOW, titleView.getId());
        container.addView(tipView, lp);

        // createView must run only after tipView exists, because subclasses call showTip from
        // inside createView; moving this call above the tip setup would reach a null tipView.
        View contentView = createView(this.context);
        contentView.setId(contentView.hashCode());
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = UiHelper.dp(28);
        lp.rightMargin = UiHelper.dp(28);
        lp.topMargin = UiHelper.dp(40);
        lp.addRule(RelativeLayout.BELOW, tipView.getId());
        container.addView(contentView, lp);

        LinearLayout buttonView = new LinearLayout(this.context);
        buttonView.setOrientation(LinearLayout.HORIZONTAL);
        // Fixed 90dp row placed 20dp under the content; the container's 40dp bottom padding leaves
        // space below it.
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiHelper.dp(90));
        lp.addRule(RelativeLayout.BELOW, contentView.getId());
        lp.topMargin = UiHelper.dp(20);
        lp.leftMargin = UiHelper.dp(28);
        lp.rightMargin = UiHelper.dp(28);
        container.addView(buttonView, lp);

        cancelButton = new TextView(this.context);
        cancelButton.setText("取消");
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(32));
        cancelButton.setTextColor(0xff333333);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setBackgroundDrawable(UiHelper.createSelector(0xffd6d6d6, 0xffd6d6d6));
        // Width 0 with weight 1 on both buttons splits the row evenly; the 14dp right margin here
        // plus 14dp left on confirm makes a 28dp gap.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        lp1.weight = 1;
        lp1.rightMargin = UiHelper.dp(14);
        buttonView.addView(cancelButton, lp1);

        confirmButton = new TextView(this.context);
        confirmButton.setText("确定");
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(32));
        confirmButton.setBackgroundDrawable(UiHelper.createSelector(0xffff6905, 0xffe05500));
        lp1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        lp1.weight = 1;
        lp1.leftMargin = UiHelper.dp(14);
        buttonView.addView(confirmButton, lp1);

        cancelButton.setOnClickListener(this.clickListener);
        confirmButton.setOnClickListener(this.clickListener);

        // A clickable container consumes taps on its own empty areas instead of passing them to
        // whatever lies beneath.
        container.setClickable(true);
        setContentView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Called from this class's constructor, so implementations run before their own class's field
     * initializers; fields they assign must have no initializer, or it would overwrite them
     * afterwards.
     */
    public abstract View createView(Context context);

    public abstract String getTitle();

    /**
     * Changes the height in place on the params object the tip bar was added with, turning the
     * 0-height bar into a 60dp strip; when called from createView, this is picked up at the first
     * layout.
     */
    protected final void showTip(String tip) {
        tipView.setText(tip);
        ViewGroup.LayoutParams tipLp = tipView.getLayoutParams();
        tipLp.height = UiHelper.dp(60);
    }

    /**
     * Invoked by BaseClickListener for the confirm button, which ignores the returned boolean.
     */
    public abstract boolean onConfirm();

    protected final boolean isBlank(TextView view) {
        return UiHelper.isEmpty(textOf(view));
    }

    /**
     * Hides the soft keyboard from the container before showing the message as a toast.
     */
    protected final void showError(String error) {
        UiHelper.hideKeyboard(container);
        DialogUtil.showToast(error);
    }

    /**
     * Default cancel action; subclasses may redirect it, as PhoneBindView does when it has a
     * listener.
     */
    public void onBackPressed() {
        dismiss();
    }

    public final View getContainer() {
        return container;
    }
}
