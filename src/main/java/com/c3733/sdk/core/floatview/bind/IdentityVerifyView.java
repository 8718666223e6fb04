/*
 * Real-name verification dialog built on BaseFloatView. createView supplies a bordered box with
 * name and ID number inputs and opens the tip bar with a notice. Confirm checks the name, then the
 * ID number, and shows a toast for the first one that is blank. When both are filled, it shows
 * loading and sends them with IdentityCallback, which dismisses the view on success.
 */
package com.c3733.sdk.core.floatview.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.net.NetworkClient;
import com.c3733.sdk.core.util.DialogUtil;

@SuppressLint("ResourceAsColor")
public final class IdentityVerifyView extends BaseFloatView {
    private RelativeLayout rootLayout;
    /**
     * Assigned during the super constructor via createView; they have no initializer because one
     * would run afterwards and overwrite them.
     */
    private EditText nameInput;
    private EditText idInput;

    public IdentityVerifyView(Context context) {
        super(context);
    }

    @Override
    public final View createView(Context context) {
        // Works this early because BaseFloatView creates tipView before calling createView.
        showTip("根据国家规定，游戏用户需实名认证~");
        rootLayout = new RelativeLayout(context);
        rootLayout.setBackgroundDrawable(UiHelper.createBorder(Color.WHITE, UiHelper.dp(10), UiHelper.dp(1), 0xffd6d6d6));

        nameInput = UiHelper.createEditText(context, "请输入您的真实姓名", 0, 0);
        nameInput.setPadding(UiHelper.dp(10), UiHelper.dp(16), UiHelper.dp(10), UiHelper.dp(16));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiHelper.dp(90));
        rootLayout.addView(nameInput, lp);
        idInput = UiHelper.createEditText(context, "请输入您的身份证号", 0, 0);
        idInput.setPadding(UiHelper.dp(10), UiHelper.dp(16), UiHelper.dp(10), UiHelper.dp(16));
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiHelper.dp(90));
        // Both inputs are 90dp tall, so a 90dp top margin stacks the ID input directly under the
        // name input; the divider uses the same offset to draw the line between them.
        lp.topMargin = UiHelper.dp(90);
        rootLayout.addView(idInput, lp);

        View splitView = new View(context);
        splitView.setBackgroundColor(0xffd6d6d6);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiHelper.dp(1));
        lp.topMargin = UiHelper.dp(90);
        rootLayout.addView(splitView, lp);

        return rootLayout;
    }

    @Override
    public final String getTitle() {
        return "身份认证";
    }

    @Override
    public final boolean onConfirm() {
        String name = textOf(nameInput);
        if (UiHelper.isEmpty(name)) {
            UiHelper.hideKeyboard(getContainer());
            DialogUtil.showToast("请输入真实姓名");
        } else {
            String idNo = textOf(idInput);
            if (UiHelper.isEmpty(idNo)) {
                UiHelper.hideKeyboard(getContainer());
                DialogUtil.showToast("请输入身份证号");
            } else {
                DialogUtil.showLoading();
                NetworkClient.verifyIdentity(name, idNo, new IdentityCallback(this));
            }
        }
        // Always false; the view is not closed here, and closing is left to IdentityCallback on
        // success or to cancel.
        return false;
    }
}
