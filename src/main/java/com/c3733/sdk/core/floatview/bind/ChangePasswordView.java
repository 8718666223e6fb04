/*
 * A change-password form for the floating personal-center panel. createView stacks three masked
 * password fields, each with an eye icon that toggles plain-text display through onClick.
 * onConfirm checks the fields locally and only then shows a loading dialog and sends the change
 * request. The reply goes to PasswordChangeCallback, which closes this form and the owning
 * PersonalCenterView on success, or shows the server's message on failure.
 */
package com.c3733.sdk.core.floatview.bind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.floatview.view.PersonalCenterView;
import com.c3733.sdk.core.net.NetworkClient;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.core.util.ResourceLoader;

/**
* 修改密码
*/
@SuppressLint("ResourceAsColor")
public final class ChangePasswordView extends BaseFloatView implements View.OnClickListener {
    /**
     * Package-visible so PasswordChangeCallback can reach the owning panel and close it after a
     * successful change.
     */
    PersonalCenterView owner;

    private RelativeLayout rootLayout;

    private EditText oldPasswordEdit, newPasswordEdit, confirmPasswordEdit;
    private ImageView oldEyeIcon, newEyeIcon, confirmEyeIcon;
    /**
     * Per-field flags for whether each field currently shows plain text; all start false, matching
     * the masked fields and gray icons that createView sets up.
     */
    private boolean oldVisible, newVisible, confirmVisible;

    public ChangePasswordView(Context context, PersonalCenterView personalCenter) {
        super(context);
        this.owner = personalCenter;

        // Relies on the eye icons already being built by createView; if they were still null here
        // these calls would throw a NullPointerException.
        oldEyeIcon.setOnClickListener(this);
        newEyeIcon.setOnClickListener(this);
        confirmEyeIcon.setOnClickListener(this);
    }

    @Override
    public final View createView(Context context) {
        rootLayout = new RelativeLayout(context);
        rootLayout.setBackgroundDrawable(UiHelper.createBorder(Color.WHITE, UiHelper.dp(10),
                UiHelper.dp(1), 0xffd6d6d6));

        //旧密码
        oldPasswordEdit = UiHelper.createEditText(context, "请输入原密码", 0, 0);
        oldPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Each row is 1 + 89 = 90dp tall: 89dp of input area plus 1dp that the separator line
        // below covers.
        RelativeLayout.LayoutParams edParams1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, UiHelper.dp(1 + 89));
        rootLayout.addView(oldPasswordEdit, edParams1);
        oldEyeIcon = UiHelper.createImageView(context, "eye_gray");
        // With 25dp padding on every side of a 90dp square icon, the eye image is drawn in the
        // central 40dp (90 - 2 × 25).
        oldEyeIcon.setPadding(UiHelper.dp(25), UiHelper.dp(25), UiHelper.dp(25), UiHelper.dp(25));
        RelativeLayout.LayoutParams iconParams1 = new RelativeLayout.LayoutParams(
                UiHelper.dp(1+89), UiHelper.dp(1+89));
        iconParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconParams1.addRule(RelativeLayout.ALIGN_TOP, oldPasswordEdit.getId());
        rootLayout.addView(oldEyeIcon, iconParams1);
        View viewLine11 = new View(context);
        viewLine11.setBackgroundColor(0xffd6d6d6);
        RelativeLayout.LayoutParams lineParams11 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, UiHelper.dp(1));
        // A top margin of 89dp puts this 1dp line at 89–90dp, the last dp of the first 90dp row.
        lineParams11.topMargin = UiHelper.dp(89);
        rootLayout.addView(viewLine11, lineParams11);

        //新密码
        newPasswordEdit = UiHelper.createEditText(context, "请输入新密码", 0, 0);
        newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        RelativeLayout.LayoutParams edParams2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, UiHelper.dp(1 + 89));
        edParams2.addRule(RelativeLayout.BELOW, oldPasswordEdit.getId());
        rootLayout.addView(newPasswordEdit, edParams2);

        newEyeIcon = UiHelper.createImageView(context, "eye_gray");
        newEyeIcon.setPadding(UiHelper.dp(25), UiHelper.dp(25), UiHelper.dp(25), UiHelper.dp(25));
        RelativeLayout.LayoutParams iconParams2 = new RelativeLayout.LayoutParams(
                UiHelper.dp(1+89), UiHelper.dp(1+89));
        iconParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconParams2.addRule(RelativeLayout.ALIGN_TOP, newPasswordEdit.getId());
        rootLayout.addView(newEyeIcon, iconParams2);
        View viewLine12 = new View(context);
        viewLine12.setBackgroundColor(0xffd6d6d6);
        RelativeLayout.LayoutParams lineParams12 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, UiHelper.dp(1));
        // 179dp = 90dp (first row) + 89dp, so this line fills the last dp of the second row; the
        // third row has no separator.
        lineParams12.topMargin = UiHelper.dp(179);
        rootLayout.addView(viewLine12, lineParams12);

        //确认密码
        confirmPasswordEdit = UiHelper.createEditText(context, "再次输入新密码", 0, 0);
        confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        RelativeLayout.LayoutParams edParams3 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, UiHelper.dp(1 + 89));
        edParams3.addRule(RelativeLayout.BELOW, newPasswordEdit.getId());
        rootLayout.addView(confirmPasswordEdit, edParams3);

        confirmEyeIcon = UiHelper.createImageView(context, "eye_gray");
        confirmEyeIcon.setPadding(UiHelper.dp(25), UiHelper.dp(25), UiHelper.dp(25), UiHelper.dp(25));
        RelativeLayout.LayoutParams iconParams3 = new RelativeLayout.LayoutParams(
                UiHelper.dp(1+89), UiHelper.dp(1+89));
        iconParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconParams3.addRule(RelativeLayout.ALIGN_TOP, confirmPasswordEdit.getId());
        rootLayout.addView(confirmEyeIcon, iconParams3);

        return rootLayout;
    }

    @Override
    public final String getTitle() {
        return "修改密码";
    }

    @Override
    public final boolean onConfirm() {
        // textOf is assumed to return the field's current text; the checks below run in order and
        // report only the first problem found.
        String oldPwd = textOf(oldPasswordEdit), newPwd = textOf(newPasswordEdit),
                confirmPwd = textOf(confirmPasswordEdit);
        if (UiHelper.isEmpty(oldPwd)) {
            showError("请输入原密码");
        } else if (UiHelper.isEmpty(newPwd)) {
            showError("请输入新密码");
        } else if (UiHelper.isEmpty(confirmPwd)) {
            showError("请确认新密码");
        } else if (!newPwd.equals(confirmPwd)) {
            showError("两次输入的密码不一致");
        } else {
            // The loading dialog opened here is closed by PasswordChangeCallback on both the
            // response and failure paths.
            DialogUtil.showLoading();
            NetworkClient.changePassword(oldPwd, newPwd, new PasswordChangeCallback(this));
        }
        // Returns false on every path; the form is closed only by PasswordChangeCallback, which
        // calls dismiss when the server reports success.
        return false;
    }

    @Override
    public final void onClick(View view) {
        if (view == oldEyeIcon) {
            // Each click flips the field between masked and plain: a null transformation method
            // shows raw text, and the eye image swaps to match the new state.
            oldVisible = !oldVisible;
            oldEyeIcon.setImageBitmap(oldVisible
                    ? ResourceLoader.getBitmap("eye_org")
                    : ResourceLoader.getBitmap("eye_gray"));
            oldPasswordEdit.setTransformationMethod(oldVisible ?
                    null : PasswordTransformationMethod.getInstance());
            // Puts the caret back at the end of the existing text after the display mode changes.
            oldPasswordEdit.setSelection(oldPasswordEdit.getText().length());
        } else if (view == newEyeIcon) {
            newVisible = !newVisible;
            newEyeIcon.setImageBitmap(newVisible
                    ? ResourceLoader.getBitmap("eye_org")
                    : ResourceLoader.getBitmap("eye_gray"));
            newPasswordEdit.setTransformationMethod(newVisible ?
                    null : PasswordTransformationMethod.getInstance());
            newPasswordEdit.setSelection(newPasswordEdit.getText().length());
        } else if (view == confirmEyeIcon) {
            confirmVisible = !confirmVisible;
            confirmEyeIcon.setImageBitmap(confirmVisible
                    ? ResourceLoader.getBitmap("eye_org")
                    : ResourceLoader.getBitmap("eye_gray"));
            confirmPasswordEdit.setTransformationMethod(confirmVisible ?
                    null : PasswordTransformationMethod.getInstance());
            confirmPasswordEdit.setSelection(confirmPasswordEdit.getText().length());
        }
    }

}
