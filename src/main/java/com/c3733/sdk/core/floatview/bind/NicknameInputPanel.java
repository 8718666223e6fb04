/*
 * Offers a single text field, inside the BaseFloatView frame, for setting the user's nickname,
 * pre-filled from the session. On confirm, blank input shows an error. Otherwise a loading
 * indicator appears and the name is sent through NetworkClient, and NicknameCallback handles the
 * reply.
 */
package com.c3733.sdk.core.floatview.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.model.SessionStore;
import com.c3733.sdk.core.net.NetworkClient;
import com.c3733.sdk.core.util.DialogUtil;

@SuppressLint("ResourceAsColor")
public final class NicknameInputPanel extends BaseFloatView {

	private EditText nameInput;

	public NicknameInputPanel(Context context) {
		super(context);

		// Prefill with the current nickname, if any
		String name = SessionStore.getInstance().nickname;
        // nameInput is assigned only in createView, so this prefill depends on the super
        // constructor having already called createView.
        if (!UiHelper.isEmpty(name)) {
            nameInput.setText(name);
            nameInput.selectAll();
        }
	}

	@Override
	public View createView(Context context) {
        nameInput = UiHelper.createEditText(context, "请输入昵称", 0xFFD6D6D6, UiHelper.dp(10));
		return nameInput;
	}

	@Override
	public String getTitle() {
		return "设置昵称";
	}

	@Override
	public boolean onConfirm() {
        if (isBlank(nameInput)) {
            showError("请输入昵称");
        } else {
            DialogUtil.showLoading();
            // The callback holds a reference to this panel, so the reply can act on it after the
            // request completes.
            NetworkClient.setNickname(textOf(nameInput), new NicknameCallback(this));
        }
		return false;
	}

}
