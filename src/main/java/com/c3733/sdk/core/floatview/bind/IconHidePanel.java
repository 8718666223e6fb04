/*
 * Builds a centred card with an animated hint image, a "don't show again" checkbox and cancel/hide
 * buttons, and shows it inside a PopupDialog. show() creates the dialog only on its first call,
 * registers this panel as the dialog's dismiss listener, and schedules run(), which swaps the hint
 * frame every 750 ms by re-posting itself. A click on the hide button reports the checkbox state
 * through listener.onHide before the dialog closes. The dialog's dismissal reports onClosed
 * through onDismiss. initData and bindListeners use the views that initViews creates.
 */
package com.c3733.sdk.core.floatview.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.base.BaseRelativeView;
import com.c3733.sdk.core.theme.ColorScheme;
import com.c3733.sdk.core.theme.ThemeManager;
import com.c3733.sdk.core.ui.AgreementView;
import com.c3733.sdk.core.ui.dialog.PopupDialog;
import com.c3733.sdk.core.util.ResourceLoader;

@SuppressLint("ResourceAsColor")
public final class IconHidePanel extends BaseRelativeView implements OnDismissListener, Runnable {

    /**
     * Null until the first show(), then reused, so the dismiss listener and the animation start
     * are set up only once per panel.
     */
    private PopupDialog popup;

    private RelativeLayout container;
    private TextView hintText;
    private ImageView imageView;
    private AgreementView noShowCheck;
    private Button cancelButton, hideButton;

    /**
     * May stay null; every use checks it first.
     */
    private PanelListener listener;
    /**
     * Frame sequence for the hint animation; frameIndex only ever grows, and the modulo in run()
     * turns it into a position in this array.
     */
    private String[] imageNames;
    private int frameIndex;

    public IconHidePanel(Context context) {
        super(context);
    }

    public void show() {
        if (popup == null) {
            popup = new PopupDialog(getContext());
            popup.setDismissListener(this);
            // Start the hint animation once, when the dialog is first created
            postDelayed(this, 750);
        }
        popup.showContent(this);
    }

    @Override
    protected void initViews(Context context) {
        final ColorScheme colorSet = ThemeManager.getInstance().colors;

        container = new RelativeLayout(context);
        // One spacing value is reused for the card's top padding and for the margins of every
        // child.
        int padding = px(20);
        container.setPadding(0, padding, 0, 0);
        container.setBackgroundDrawable(UiHelper.createRoundDrawable(colorSet.background, px(5)));
        // The card absorbs its own taps, so only taps outside it reach this view and close the tip.
        container.setClickable(true);
        // A fixed-width card centred in this view, which fills the dialog; the card's height
        // follows its content.
        LayoutParams params = new LayoutParams(px(560), LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT, TRUE);
        addView(container, params);

        hintText = new TextView(context);
        // Fixed ids let the later BELOW rules refer to these siblings inside the RelativeLayout.
        hintText.setId(703697);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(30));
        hintText.setTextColor(colorSet.textColor);
        hintText.setText("翻一翻隐藏/显示小图标");
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_HORIZONTAL, TRUE);
        params.leftMargin = padding;
        container.addView(hintText, params);

        imageView = new ImageView(context);
        imageView.setId(703698);
        imageView.setBackgroundColor(0x88000000);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        params = new LayoutParams(px(520), px(200));
        params.addRule(BELOW, hintText.getId());
        params.topMargin = padding;
        params.leftMargin = padding;
        params.rightMargin = padding;
        container.addView(imageView, params);

        noShowCheck = new AgreementView(context);
        noShowCheck.setId(703699);
        noShowCheck.setText("不再显示");
        noShowCheck.setLabelColor(colorSet.labelColor);
        noShowCheck.hideLink();
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(BELOW, imageView.getId());
        params.topMargin = padding;
        params.leftMargin = padding;
        container.addView(noShowCheck, params);

        LinearLayout buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        // A width of -1 is MATCH_PARENT; the height of 80 matches the vertical divider added
        // below.
        params = new LayoutParams(-1, px(80));
        params.addRule(BELOW, noShowCheck.getId());
        params.topMargin = padding;
        container.addView(buttonBar, params);

        cancelButton = new Button(context);
        cancelButton.setText("取消");
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(28));
        cancelButton.setTextColor(colorSet.cancelTextColor);
        cancelButton.setBackgroundDrawable(UiHelper.createSelector(0, colorSet.cancelBackground));
        // Zero width with weight 1 on both buttons splits the bar into two equal halves.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, -1);
        buttonParams.weight = 1;
        buttonBar.addView(cancelButton, buttonParams);

        hideButton = new Button(context);
        hideButton.setText("隐藏");
        hideButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, px(28));
        hideButton.setTextColor(colorSet.confirmTextColor);
        hideButton.setBackgroundDrawable(UiHelper.createSelector(0, colorSet.confirmBackground));
        buttonParams = new LinearLayout.LayoutParams(0, -1);
        buttonParams.weight = 1;
        buttonBar.addView(hideButton, buttonParams);

        // Uses the same BELOW rule and top margin as the button bar, so the line lies along the
        // bar's top edge; it is added after the bar and is drawn over it.
        View hline = new View(context);
        hline.setBackgroundColor(colorSet.dividerColor);
        params = new LayoutParams(-1, px(1));
        params.addRule(BELOW, noShowCheck.getId());
        params.topMargin = padding;
        container.addView(hline, params);

        View vline = new View(context);
        vline.setBackgroundColor(colorSet.dividerColor);
        // As tall as the button bar and horizontally centred, so it falls on the seam between the
        // two equal-weight buttons.
        params = new LayoutParams(px(1), px(80));
        params.addRule(BELOW, noShowCheck.getId());
        params.addRule(CENTER_HORIZONTAL, TRUE);
        params.topMargin = padding;
        container.addView(vline, params);
    }

    public void setListener(PanelListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initData(Context context) {
        // The order 1, 2, 3, 2 makes the hint rock back and forth; frame "_2" appears twice in
        // each cycle of four.
        imageNames = new String[]{"_1", "_2", "_3", "_2"};
        imageView.setImageBitmap(ResourceLoader.getBitmap(imageNames[0]));
        // The checkbox starts unchecked, so onHide receives false unless the user ticks it.
        noShowCheck.setChecked(false);
    }

    @Override
    protected void bindListeners() {
        // The backdrop and both buttons all go through the single onClick below.
        setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        hideButton.setOnClickListener(this);
    }

    /**
     * Only the hide button notifies the listener, passing the checkbox state. Any other click,
     * cancel or a tap outside the card, just closes.
     */
    @Override
    public void onClick(View v) {
        if (v == hideButton) {
            if (listener != null) {
                listener.onHide(noShowCheck.isChecked());
            }
        }
        // The hide path calls onHide before this close, so the listener sees the user's choice
        // first.
        popup.close();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) listener.onClosed();
    }

    // Cycles through the hint frames every 750 ms
    @Override
    public void run() {
        // frameIndex starts at 0, showing "_1". The ticks then raise it to 1, 2, 3 and 4, giving
        // "_2", "_3", "_2" and then "_1" again (4 % 4 = 0). The pre-increment keeps the first tick
        // from showing frame 0 a second time.
        imageView.setImageBitmap(ResourceLoader.getBitmap(imageNames[(++frameIndex) % imageNames.length]));
        // Re-posts itself, so the cycle continues on the view's handler every 750 ms.
        postDelayed(this, 750);
    }
}
