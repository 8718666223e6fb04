/*
 * Handles row taps in the personal center list by row id. Ids 2, 4 and 5 open a nickname, phone or
 * password dialog; 3 opens identity verification unless review is pending or done; 7 asks HomeView
 * for consumption records. Opened dialogs are stored in currentPanel, which the key handler
 * dismisses, and get the center view as their callback.
 */
package com.c3733.sdk.core.floatview.view;

import android.view.View;
import android.widget.AdapterView;

import com.c3733.sdk.core.floatview.bind.IdentityVerifyView;
import com.c3733.sdk.core.floatview.bind.NicknameInputPanel;
import com.c3733.sdk.core.floatview.bind.ChangePasswordView;
import com.c3733.sdk.core.floatview.bind.PhoneBindView;
import com.c3733.sdk.core.model.SessionStore;
import com.c3733.sdk.core.util.DialogUtil;

final class PersonalCenterItemClickListener implements AdapterView.OnItemClickListener {
    private PersonalCenterView centerView;

    PersonalCenterItemClickListener(PersonalCenterView centerView) {
        this.centerView = centerView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch ((int) id) {
            case 2:
                this.centerView.currentPanel = new NicknameInputPanel(this.centerView.getContext());
                this.centerView.currentPanel.show();
                break;
            case 3:
                // Status 1 or 2 only shows a message; any other value opens the verification
                // dialog.
                switch (SessionStore.getInstance().certificationStatus) {
                    case 1:
                        DialogUtil.showMessage("审核中");
                        break;
                    case 2:
                        DialogUtil.showMessage("已认证");
                        break;
                    default:
                        this.centerView.currentPanel = new IdentityVerifyView(this.centerView.getContext());
                        this.centerView.currentPanel.show();
                        break;
                }
                break;
            case 4:
                this.centerView.currentPanel = new PhoneBindView(this.centerView.getContext());
                this.centerView.currentPanel.show();
                break;
            case 5:
                this.centerView.currentPanel = new ChangePasswordView(this.centerView.getContext(), this.centerView);
                this.centerView.currentPanel.show();
                break;
            case 7:
                this.centerView.host.openConsumeRecords();
                break;
        }
        // setCallback runs after show. currentPanel is cleared only by onResume or release, so
        // after a tap that opened nothing it may still hold an earlier panel.
        if (this.centerView.currentPanel != null) {
            this.centerView.currentPanel.setCallback(this.centerView);
        }
    }
}
