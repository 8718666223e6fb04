/*
 * Builds a horizontal agreement row with a check icon, a prompt label and a link label, all
 * created in initViews. The row keeps its own checked flag, which starts true, and setChecked
 * swaps the icon bitmap whenever that flag changes. Clicks on the whole row and on the link both
 * arrive in onClick, which tells them apart by the view passed in. A link click opens the
 * agreement URL from ApiResponse in a WebPageDialog, and any other click toggles the flag.
 */
package com.c3733.sdk.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.base.BaseLinearView;
import com.c3733.sdk.core.net.ApiResponse;
import com.c3733.sdk.core.ui.dialog.WebPageDialog;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.ResourceLoader;

/** 协议 选择行 **/
@SuppressLint("ResourceAsColor")
public final class AgreementView extends BaseLinearView {
    /**
     * Starts true to match the "cb_checked" bitmap that initViews loads, so the icon and the flag
     * agree before any call to setChecked.
     */
    private boolean checked = true;
    private ImageView checkIcon;
    private TextView textLabel;
    private TextView linkLabel;


    public AgreementView(Context context) {
        super(context);
    }

    @Override
    protected final void bindListeners() {
        // The row and the link share this view as their listener. The link consumes its own taps,
        // so onClick receives the link label for those taps and the row for all other taps.
        this.setOnClickListener(this);
        this.linkLabel.setOnClickListener(this);
    }

    @Override
    protected final void initViews(Context context) {
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);

        this.checkIcon = new ImageView(context);
        this.checkIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        this.checkIcon.setImageBitmap(ResourceLoader.getBitmap("cb_checked"));
        LayoutParams lp = new LayoutParams(dp(30), dp(30));
        this.addView(this.checkIcon, lp);

        this.textLabel = new TextView(context);
        // COMPLEX_UNIT_PX makes the dp(24) result count as raw pixels, so the system does not
        // convert it again.
        this.textLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(24));
        this.textLabel.setTextColor(0xFF333333);
        this.textLabel.setText("我已经详细阅读并同意");
        // -2 is WRAP_CONTENT for both width and height.
        lp = new LayoutParams(-2, -2);
        lp.leftMargin = dp(11);
        this.addView(this.textLabel, lp);

        this.linkLabel = new TextView(context);
        this.linkLabel.setTextColor(0xFF00A4EF);
        this.linkLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(24));
        this.linkLabel.setText("用户协议");
        lp = new LayoutParams(-2, -2);
        this.addView(this.linkLabel, lp);
    }

    /**
     * Replaces only the prompt text; the link label keeps its own text.
     */
    public final void setText(String text) {
        this.textLabel.setText(text);
    }

    @Override
    protected final void initData(Context context) {
    }

    public final void setLabelColor(int color) {
        this.textLabel.setTextColor(color);
    }

    public final void setChecked(boolean checked) {
        // The guard skips reloading the bitmap when the state is unchanged. For example,
        // setChecked(true) on a fresh row does nothing, because checked already starts true.
        if (this.checked != checked) {
            this.checked = checked;
            this.checkIcon.setImageBitmap(this.checked ? ResourceLoader.getBitmap("cb_checked") : ResourceLoader.getBitmap("cb_normal"));
        }
    }

    public final boolean isChecked() {
        return this.checked;
    }

    @Override
    public final void onClick(View view) {
        // A tap on the link opens the agreement page; any other tap on the row flips the check
        // state.
        if (view == this.linkLabel) {
            Context context = this.getContext();
            String url = ApiResponse.getAgreementUrl();
            // With no agreement URL, only a message is shown and no dialog opens.
            if (UiHelper.isEmpty(url)) DialogUtil.showMessage("Url不能为空");
            else {
                WebPageDialog dialog = new WebPageDialog(context);
                dialog.setTitle("用户协议");
                dialog.setUrl(url);
                dialog.setPostData(null);
                dialog.show();
            }
        } else this.setChecked(!this.checked);
    }

    /**
     * GONE removes the link from the layout entirely. After this call, row taps can only toggle
     * the check, and the agreement dialog can no longer be opened from this row.
     */
    public final void hideLink() {
        this.linkLabel.setVisibility(GONE);
    }

}
