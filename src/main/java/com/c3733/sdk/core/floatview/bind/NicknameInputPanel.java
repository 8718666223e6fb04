package com.c3733.sdk.core.floatview.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.c3733.sdk.core.SdkUtils;
import com.c3733.sdk.core.api.UserApi;
import com.c3733.sdk.core.user.UserSession;
import com.c3733.sdk.core.util.Prompt;

@SuppressLint("ResourceAsColor")
public final class NicknameInputPanel extends BaseFloatView {

	private EditText nameInput;

	public NicknameInputPanel(Context context) {
		super(context);

		// Prefill with the current nickname, if any
		String name = UserSession.getInstance().nickname;
        if (!SdkUtils.isEmpty(name)) {
            nameInput.setText(name);
            // Selecting the prefilled text lets typing replace it.
            nameInput.selectAll();
        }
	}

	@Override
	public View createView(Context context) {
        nameInput = SdkUtils.createEditText(context, "请输入昵称", 0xFFD6D6D6, 0xFFD6D6D6, SdkUtils.scale(10));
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
            Prompt.showLoading();
            UserApi.setNickname(textOf(nameInput), new NicknameCallback(this));
        }
		// This always returns false. The request's outcome is handled by NicknameCallback.
		return false;
	}

}
