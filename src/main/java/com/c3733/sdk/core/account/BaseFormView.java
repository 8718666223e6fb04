/*
 * Builds a rounded, translucent panel with a header row over a content area. The header holds a
 * logo and a title that starts hidden. Every addView call is rerouted into the content area, so
 * subclasses lay out only their form body. initViews attaches the header and the content container
 * with super.addView, which bypasses those overrides, and the content sits below the header by the
 * header's fixed id. The logo carries a tap listener and a long-press listener, and the tap
 * listener keeps its count in this form's fields.
 */
package com.c3733.sdk.core.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.login.LoginTask;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.ResourceLoader;
import com.c3733.sdk.core.base.BaseRelativeView;

@SuppressLint("ResourceAsColor")
public abstract class BaseFormView extends BaseRelativeView {
	private TextView titleView;
	private RelativeLayout contentLayout;
	protected LoginTask listener;
	private ImageView logoView;
	/**
	 * Start time of the current tap window and the number of taps counted in it. These are
	 * package-private because LogoClickListener reads and updates them.
	 */
	long lastClickTime;
	int clickCount;
	public BaseFormView(LoginTask loginTask, Context context) {
		super(context);
		listener = loginTask;
	}

	/**
	 * The title is GONE after initViews, so setMessage alone does not make it visible; show must
	 * also be called.
	 */
	public final void show() {
		titleView.setVisibility(VISIBLE);
	}

	public final void setMessage(String message) {
		titleView.setText(message);
	}

	/**
	 * Children go into contentLayout, not into this view. contentLayout exists only after
	 * initViews has run, so a call before that fails on null.
	 */
	@Override
	public void addView(View view) {
		contentLayout.addView(view);
	}

	@Override
	public void addView(View view, ViewGroup.LayoutParams params) {
		contentLayout.addView(view, params);
	}

	public final void hide() {
		titleView.setVisibility(GONE);
	}

	/**
	 * Shows the message and hides the keyboard; the view itself stays on screen.
	 */
	protected final void showErrorAndDismiss(String error) {
		DialogUtil.showToast(error);
		UiHelper.hideKeyboard(this);
	}

	@Override
	protected final void initViews(Context context) {
		setPadding(px(30), px(29), px(30), px(30));
		setBackgroundDrawable(UiHelper.createRoundDrawable(0xE0FFFFFF, px(5)));
		LinearLayout titleLayout = new LinearLayout(context);
		// A fixed id lets the content area's BELOW rule anchor to the header.
		titleLayout.setId(0x1111);
		titleLayout.setPadding(0, 0, 0, 0);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setGravity(Gravity.CENTER);
		// super.addView is needed here because this class's own addView would send the header into
		// contentLayout, which does not exist yet.
		super.addView(titleLayout, new LayoutParams(-1, px(50)));
		logoView = new ImageView(context);
		logoView.setImageBitmap(ResourceLoader.getBitmap("logo"));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(px(177), px(50));
		titleLayout.addView(logoView, layoutParams);
		logoView.setOnClickListener(new LogoClickListener(this));
		logoView.setOnLongClickListener(new LogoLongClickListener(this));
		titleView = UiHelper.createTextView(context, "", Color.BLACK, px(32));
		titleView.setSingleLine(true);
		titleView.setVisibility(GONE);
		titleView.setPadding(px(67), 0, 0, 0);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, px(50));
		titleLayout.addView(titleView, layoutParams2);
		contentLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(-1, -2);
		params3.addRule(RelativeLayout.BELOW, titleLayout.getId());
		params3.topMargin = px(38);
		super.addView(contentLayout, params3);
	}
}
