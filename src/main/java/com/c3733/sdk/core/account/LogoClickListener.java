/*
 * Tap handler for the form logo; its counting state lives in the owning BaseFormView and lasts as
 * long as that form.
 */
package com.c3733.sdk.core.account;

import android.os.SystemClock;
import android.view.View;

import com.c3733.sdk.core.debug.view.DebugDialog;
import com.c3733.sdk.core.util.LogUtil;

final class LogoClickListener implements View.OnClickListener {
	private BaseFormView owner;

	LogoClickListener(BaseFormView baseFormView) {
		owner = baseFormView;
	}

	/**
	 * 5秒内连续点击10次打开调试窗口
	 */
	@Override
	public final void onClick(View view) {
		long currentTime = SystemClock.elapsedRealtime();
		// The window is measured from its first tap, not the last. Taps at 0 ms and then every 500
		// ms reach a count of 10 at 4500 ms; a tap more than 5000 ms after the window start
		// restarts the count at 1.
		if (currentTime - owner.lastClickTime > 5000) {
			owner.lastClickTime = currentTime;
			owner.clickCount = 1;
		} else {
			owner.clickCount++;
			if (owner.clickCount >= 10 && !LogUtil.debugMode) {
				new DebugDialog(owner.getContext()).open();
			}
		}
	}
}
