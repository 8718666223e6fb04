/*
 * Shows one gift entry: a title, a description, two same-sized buttons stacked at the right edge,
 * and a state row with a progress bar, a remaining percentage and a claim count. setGiftInfo
 * chooses one of three layouts from the bound GiftData. It uses a join layout when qqGroup is set,
 * a copy layout when a code is present, and a claim layout otherwise; the claim layout turns
 * disabled when nothing remains. onClick reads the same stored item to do one of three things:
 * pass claiming to the GiftAdapter, copy the code and show a NoticeDialog, or open the group
 * through UiHelper. The two button backgrounds are made in initData and reused on every bind.
 */
package com.c3733.sdk.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.adapter.GiftAdapter;
import com.c3733.sdk.core.base.BaseRelativeView;
import com.c3733.sdk.core.model.GiftData;
import com.c3733.sdk.core.ui.dialog.NoticeDialog;
import com.c3733.sdk.core.util.ClipboardUtils;
import com.c3733.sdk.core.util.ResourceLoader;

/** 礼包 列表单元格 **/
@SuppressLint("ResourceAsColor")
public final class GiftItemView extends BaseRelativeView {
    /**
     * An inner container padded by dp(30). The bottom line is added to the outer view instead, so
     * it is not inset by this padding.
     */
    private RelativeLayout root;
    private GiftData giftInfo;
    /**
     * The adapter that performs the claim. If it is null, claim and copy clicks do nothing.
     */
    private GiftAdapter adapter;
    private TextView claimButton;
    private TextView joinGroupButton;
    private TextView titleView;
    private TextView descView;
    private ProgressBar progressBar;
    /**
     * The orange background used by both the claim state and the copy state. disabledBackground is
     * white with a grey border and is used only when the gift is used up.
     */
    private Drawable enabledBackground;
    private Drawable disabledBackground;
    private TextView remainText;
    private TextView claimCountText;


    public GiftItemView(Context context, GiftAdapter owner) {
        super(context);
        this.adapter = owner;
    }

    @Override
    protected final void initViews(Context context) {

        this.root = new RelativeLayout(context);
        this.root.setPadding(dp(30), dp(30), dp(30), dp(30));
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(-1, -2);
        this.addView(this.root, rlp);

        this.claimButton = UiHelper.createTextView(context, "领取", 0xFFE8ECF3, dp(28));
        this.claimButton.setTextColor(0xFFFF6905);
        // The claim and join buttons use identical size and alignment rules, so they occupy the
        // same spot. The join button is added later and therefore draws over the claim button when
        // it is visible.
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(dp(100), dp(50));
        rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rp.addRule(RelativeLayout.CENTER_VERTICAL);
        this.root.addView(this.claimButton, rp);

        this.joinGroupButton = UiHelper.createTextView(context, "加群", 0xFFFFFFFF, dp(28));
        this.joinGroupButton.setBackgroundDrawable(UiHelper.createRoundDrawable(0xFFFF6905, dp(5)));
        this.joinGroupButton.setVisibility(View.GONE);
        RelativeLayout.LayoutParams jp = new RelativeLayout.LayoutParams(dp(100), dp(50));
        jp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        jp.addRule(RelativeLayout.CENTER_VERTICAL);
        this.root.addView(this.joinGroupButton, jp);


        this.titleView = UiHelper.createTextView(context, "新手礼包", 0xFF000000, Gravity.CENTER_VERTICAL, true, dp(34));
        this.titleView.setSingleLine();
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView.setCompoundDrawablePadding(dp(18));
        Drawable drawable = ResourceLoader.getDrawable("ic_gift");
        drawable.setBounds(0, 0, dp(46), dp(46));
        this.titleView.setCompoundDrawables(drawable, null, null, null);
        rp = new RelativeLayout.LayoutParams(-2, -2);
        // The dp(144) right margin keeps the text clear of the dp(100)-wide button column at the
        // right edge.
        rp.rightMargin = dp(144);
        this.root.addView(this.titleView, rp);

        this.descView = UiHelper.createTextView(context, "tvDescribe", 0xFF767575, Gravity.LEFT, false, dp(24));
        this.descView.setMaxLines(2);
        this.descView.setEllipsize(TextUtils.TruncateAt.END);
        rp = new RelativeLayout.LayoutParams(-2, -2);
        rp.addRule(RelativeLayout.BELOW, this.titleView.getId());
        rp.topMargin = dp(30);
        rp.rightMargin = dp(144);
        this.root.addView(this.descView, rp);

        RelativeLayout stateLayout = new RelativeLayout(context);
        stateLayout.setId(stateLayout.hashCode());
        rp = new RelativeLayout.LayoutParams(-1, -2);
        rp.rightMargin = dp(144);
        rp.topMargin = dp(20);
        rp.addRule(RelativeLayout.BELOW, this.descView.getId());
        this.root.addView(stateLayout, rp);

        this.remainText = UiHelper.createTextView(context, "剩余:100%", 0xFFFF6905, dp(24));
        this.remainText.setIncludeFontPadding(false);
        rp = new RelativeLayout.LayoutParams(-2, -2);
        rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        stateLayout.addView(this.remainText, rp);

        this.progressBar = UiHelper.createProgressBar(context, 0xffe5e5e5, 0xFFFF6905, dp(4));
        rp = new RelativeLayout.LayoutParams(-1, dp(8));
        // The bar fills the width to the left of the percentage text, ending dp(20) before it.
        rp.addRule(RelativeLayout.LEFT_OF, this.remainText.getId());
        rp.topMargin = dp(9);
        rp.rightMargin = dp(20);
        stateLayout.addView(this.progressBar, rp);

        this.claimCountText = UiHelper.createAlignedText(context, "已有1245人领取", 0xFF9A9A9A, Gravity.LEFT, false, 10.0F);
        this.claimCountText.setSingleLine();
        rp = new RelativeLayout.LayoutParams(-1, -2);
        // The count has no placement rules, so it starts at the top-left of the state row, under
        // the bar. The claim layout pads it down by dp(40) to clear the bar; the other layouts
        // hide the bar and reset the padding to zero.
        stateLayout.addView(this.claimCountText, rp);


        View lineView = new View(context);
        lineView.setBackgroundColor(0xffe5e5e5);
        rp = new RelativeLayout.LayoutParams(-1, dp(1));
        rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The line is aligned to the bottom of the outer view, below the padded root.
        this.addView(lineView, rp);
    }

    @Override
    protected final void initData(Context context) {
        this.enabledBackground = UiHelper.borderDrawable(0xFFFF6905, 0xFFFF6905, dp(5));
        this.disabledBackground = UiHelper.createBorder(0xFFFFFFFF, dp(5), dp(2), 0xFFbfbfbf);
    }

    @Override
    protected final void bindListeners() {
        claimButton.setOnClickListener(this);
        joinGroupButton.setOnClickListener(this);
    }

    /**
     * A null item is ignored, and whatever was bound before stays on screen. Each branch sets
     * visibility, padding and text explicitly, so a later bind does not keep settings from an
     * earlier one.
     */
    public final void setGiftInfo(GiftData item) {
        if (item != null) {
            this.giftInfo = item;
            this.titleView.setText(item.name);
            this.remainText.setText("剩余:" + item.remainPercent + "%");
            this.progressBar.setProgress(item.remainPercent);
            if (UiHelper.isEmpty(this.giftInfo.qqGroup)) {
                this.joinGroupButton.setVisibility(View.GONE);
                if (UiHelper.isEmpty(item.code)) {
                    // Any remainPercent of zero or less locks the button. For example, 0 gives the
                    // grey "used up" state, while 1 keeps claiming enabled.
                    if (item.remainPercent <= 0) {
                        this.claimButton.setBackgroundDrawable(this.disabledBackground);
                        this.claimButton.setTextColor(0xFF888888);
                        this.claimButton.setEnabled(false);
                        this.claimButton.setText("已领完");
                    } else {

                        // The text is white while pressed and orange otherwise. The empty state
                        // set {} acts as the fallback, so it must come last.
                        ColorStateList colorStateList = new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{0xFFFFFFFF, 0xFFFF6905});
                        this.claimButton.setTextColor(colorStateList);
                        this.claimButton.setBackgroundDrawable(this.enabledBackground);
                        this.claimButton.setEnabled(true);
                        this.claimButton.setText("领取");
                    }

                    this.descView.setText(item.description);
                    this.claimCountText.setText("已有" + item.claimedCount + "人领取");
                    // Only this layout shows the bar and percentage, so the count is pushed down
                    // by dp(40) to sit below them.
                    this.claimCountText.setPadding(0, dp(40), 0, 0);
                    this.progressBar.setVisibility(View.VISIBLE);
                    this.remainText.setVisibility(View.VISIBLE);

                } else {

                    // When a code exists, the button copies it instead of claiming. The
                    // description line shows the code in orange through Html.fromHtml, and the
                    // item's description moves into the count line.
                    ColorStateList colorStateList = new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{0xFFFFFFFF, 0xFFFF6905});
                    this.claimButton.setTextColor(colorStateList);
                    this.claimButton.setBackgroundDrawable(this.enabledBackground);
                    this.claimButton.setEnabled(true);
                    this.claimButton.setText("复制");
                    this.descView.setText(Html.fromHtml("礼包码：<font color=#ff6905>" + item.code + "</font>"));
                    this.claimCountText.setText(item.description);
                    this.claimCountText.setPadding(0, 0, 0, 0);
                    this.progressBar.setVisibility(View.GONE);
                    this.remainText.setVisibility(View.GONE);

                }// 礼包码不为空
            } else {
                // This branch leaves the claim button as the previous bind set it; the join
                // button covers it.
                this.joinGroupButton.setVisibility(View.VISIBLE);
                // The group number takes the description line, just as the code does in the copy
                // layout.
                this.descView.setText(Html.fromHtml("QQ群号：<font color=#ff6905>" + item.qqGroup + "</font>"));
                this.claimCountText.setText(item.description);
                this.claimCountText.setPadding(0, 0, 0, 0);
                this.progressBar.setVisibility(View.GONE);
                this.remainText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        if (view == this.claimButton) {
            if (this.giftInfo != null && this.adapter != null) {
                // The decision rests on the stored code rather than the button text: an empty code
                // passes the item to the adapter, and a non-empty code is copied.
                if (UiHelper.isEmpty(this.giftInfo.code)) this.adapter.claimGift(this.giftInfo);
                else {
                    // The code is copied first, and then a dialog shows the item's usage text.
                    ClipboardUtils.copyText(this.getContext(), this.giftInfo.code);
                    Context context = this.getContext();
                    String message = "使用说明：" + this.giftInfo.usage;
                    NoticeDialog dialog = new NoticeDialog(context);
                    dialog.setTitle("礼包码已复制");
                    dialog.setMessage(message);
                    dialog.show();
                }
            }
        } else if (view == this.joinGroupButton) {
            // Both checks are repeated at click time, because giftInfo stays null until the first
            // non-null bind.
            if (this.giftInfo != null && !UiHelper.isEmpty(this.giftInfo.qqGroup)) UiHelper.joinQQGroup(this.getContext(), this.giftInfo.qqGroup);
        }
    }

}
