/*
 * A settings screen for choosing the APP and SDK server addresses. Each address has a RadioGroup
 * of three presets plus a separate custom RadioButton with a text field. The four small listener
 * classes keep each custom button and its group mutually exclusive, since the custom button sits
 * outside the group. initData selects the button that matches the current EnvironmentSwitch value,
 * or fills the custom field if none matches. onClick reads the choice back, applies it to
 * EnvironmentSwitch, saves it to preferences and finishes the host Activity.
 */
package com.c3733.sdk.core.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.base.BaseLinearView;
import com.c3733.sdk.core.net.EnvironmentSwitch;
import com.c3733.sdk.core.util.DialogUtil;
import com.c3733.sdk.utils.PreferenceHelper;

public final class ServerConfigView extends BaseLinearView {
    private ScrollView scrollView;
    private LinearLayout contentLayout;
    /**
     * These fields are package-private so the listener classes in this package can reach the
     * groups and custom radios.
     */
    RadioGroup apiGroup;
    RadioButton customApiRadio;
    private EditText customApiInput;
    RadioGroup sdkGroup;
    RadioButton customSdkRadio;
    private EditText customSdkInput;
    private Button saveButton;

    public ServerConfigView(Context context) {
        super(context);
    }

    @Override
    protected final void bindListeners() {
        // Relies on the views that initViews creates. Each listener keeps this view so it can
        // reach the matching group and custom radio.
        this.apiGroup.setOnCheckedChangeListener(new ApiGroupListener(this));
        this.customApiRadio.setOnClickListener(new CustomApiClickListener(this));
        this.sdkGroup.setOnCheckedChangeListener(new SdkGroupListener(this));
        this.customSdkRadio.setOnClickListener(new CustomSdkClickListener(this));
        this.saveButton.setOnClickListener(this);
    }

    @Override
    protected final void initViews(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(0xFFFFFFFF);
        int padding = dp(10);

        this.scrollView = new ScrollView(context);
        LayoutParams lp = new LayoutParams(-1, -2);
        this.addView(this.scrollView, lp);

        this.contentLayout = new LinearLayout(context);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        // padding << 1 doubles the side padding. For example, if dp(10) is 20 px, the left and
        // right sides get 40 px.
        this.contentLayout.setPadding(padding << 1, padding, padding << 1, padding);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(-1, -2);
        this.scrollView.addView(this.contentLayout, flp);

        TextView appTag = UiHelper.createLabel(context, "APP接口:", 0xFF000000, false, 16.0F);
        appTag.setPadding(0, padding, 0, padding);
        LayoutParams lpApp = new LayoutParams(-2, -2);
        this.contentLayout.addView(appTag, lpApp);
        this.apiGroup = new RadioGroup(context);
        this.apiGroup.setOrientation(LinearLayout.VERTICAL);
        lp = new LayoutParams(-1, -2);
        this.contentLayout.addView(this.apiGroup, lp);

        RadioButton rbApi1 = new RadioButton(context);
        rbApi1.setTextColor(0xFF000000);
        rbApi1.setPadding(0, padding, 0, padding);
        // The fixed ids 1111–1113 identify the API presets. initData checks buttons by these ids,
        // and onClick maps them back to addresses, so the ids and strings in all three places must
        // match.
        rbApi1.setId(1111);
        rbApi1.setText("http://api2.gamehub.example/");
        this.apiGroup.addView(rbApi1);

        RadioButton rbApi2 = new RadioButton(context);
        rbApi2.setTextColor(0xFF000000);
        rbApi2.setPadding(0, padding, 0, padding);
        rbApi2.setId(1112);
        rbApi2.setText("http://api2.playzone.example/");
        this.apiGroup.addView(rbApi2);

        RadioButton rbApi3 = new RadioButton(context);
        rbApi3.setTextColor(0xFF000000);
        rbApi3.setPadding(0, padding, 0, padding);
        rbApi3.setId(1113);
        rbApi3.setText("http://api3.playzone.example/");
        this.apiGroup.addView(rbApi3);

        LinearLayout apiLayout = new LinearLayout(context);
        apiLayout.setOrientation(LinearLayout.HORIZONTAL);
        apiLayout.setPadding(0, padding, 0, padding);
        lp = new LayoutParams(-1, -2);
        this.contentLayout.addView(apiLayout, lp);

        this.customApiRadio = new RadioButton(context);
        this.customApiRadio.setText("自定义:");
        this.customApiRadio.setTextColor(0xFF000000);
        lp = new LayoutParams(-2, -2);
        apiLayout.addView(this.customApiRadio, lp);

        this.customApiInput = new EditText(context);
        this.customApiInput.setTextColor(0xFF000000);
        lp = new LayoutParams(-1, -2);
        apiLayout.addView(this.customApiInput, lp);

        TextView sdkTag = UiHelper.createLabel(context, "SDK接口:", 0xFF000000, false, 16.0F);
        sdkTag.setPadding(0, padding, 0, padding);
        lp = new LayoutParams(-2, -2);
        this.contentLayout.addView(sdkTag, lp);
        this.sdkGroup = new RadioGroup(context);
        this.sdkGroup.setOrientation(LinearLayout.VERTICAL);
        lp = new LayoutParams(-1, -2);
        this.contentLayout.addView(this.sdkGroup, lp);

        RadioButton rbSdk1 = new RadioButton(context);
        rbSdk1.setTextColor(0xFF000000);
        rbSdk1.setPadding(0, padding, 0, padding);
        // The SDK presets use the same scheme with ids 2221–2223.
        rbSdk1.setId(2221);
        rbSdk1.setText("http://u.gamehub.example");
        this.sdkGroup.addView(rbSdk1);
        RadioButton rbSdk2 = new RadioButton(context);
        rbSdk2.setTextColor(0xFF000000);
        rbSdk2.setPadding(0, padding, 0, padding);
        rbSdk2.setId(2222);
        rbSdk2.setText("http://u.playzone.example");
        this.sdkGroup.addView(rbSdk2);
        RadioButton rbSdk3 = new RadioButton(context);
        rbSdk3.setTextColor(0xFF000000);
        rbSdk3.setPadding(0, padding, 0, padding);
        rbSdk3.setId(2223);
        rbSdk3.setText("http://u2.playzone.example");
        this.sdkGroup.addView(rbSdk3);

        LinearLayout sdkLayout = new LinearLayout(context);
        sdkLayout.setOrientation(LinearLayout.HORIZONTAL);
        sdkLayout.setPadding(0, padding, 0, padding);
        lp = new LayoutParams(-1, -2);
        this.contentLayout.addView(sdkLayout, lp);

        this.customSdkRadio = new RadioButton(context);
        this.customSdkRadio.setText("自定义:");
        this.customSdkRadio.setTextColor(0xFF000000);
        lp = new LayoutParams(-2, -2);
        sdkLayout.addView(this.customSdkRadio, lp);

        this.customSdkInput = new EditText(context);
        this.customSdkInput.setTextColor(0xFF000000);
        lp = new LayoutParams(-1, -2);
        sdkLayout.addView(this.customSdkInput, lp);

        this.saveButton = UiHelper.createButton(context, "保存");
        this.saveButton.setTextColor(0xFFFFFFFF);
        lp = new LayoutParams(-1, -2);
        lp.topMargin = padding;
        this.contentLayout.addView(this.saveButton, lp);
    }

    @Override
    protected final void initData(Context context) {

        // Matching is by exact string. Any value that differs from a preset, even only by a
        // trailing slash, counts as custom and is placed in the input. The API presets end in a
        // slash and the SDK presets do not.
        String api = EnvironmentSwitch.getApiUrl();

        if ("http://api2.gamehub.example/".equals(api)) {
            this.apiGroup.check(1111);
            this.customApiRadio.setChecked(false);
        } else if ("http://api2.playzone.example/".equals(api)) {
            this.apiGroup.check(1112);
            this.customApiRadio.setChecked(false);
        } else if ("http://api3.playzone.example/".equals(api)) {
            this.apiGroup.check(1113);
            this.customApiRadio.setChecked(false);
        } else {
            // clearCheck triggers ApiGroupListener, which unchecks the custom radio, so
            // setChecked(true) has to follow it.
            this.apiGroup.clearCheck();
            this.customApiRadio.setChecked(true);
            this.customApiInput.setText(api);
        }

        String sdk = EnvironmentSwitch.getSdkUrl();

        if ("http://u.gamehub.example".equals(sdk)) {
            this.sdkGroup.check(2221);
            this.customSdkRadio.setChecked(false);
        } else if ("http://u.playzone.example".equals(sdk)) {
            this.sdkGroup.check(2222);
            this.customSdkRadio.setChecked(false);
        } else if ("http://u2.playzone.example".equals(sdk)) {
            this.sdkGroup.check(2223);
            this.customSdkRadio.setChecked(false);
        } else {
            // clearCheck triggers SdkGroupListener, so the custom radio must be checked after it,
            // as in the API branch.
            this.sdkGroup.clearCheck();
            this.customSdkRadio.setChecked(true);
            this.customSdkInput.setText(sdk);
        }
    }

    @Override
    public final void onClick(View v) {
        // If neither the custom radio nor any preset is checked, the default case leaves api
        // empty, and that empty value is applied and saved.
        String api = "";
        if (this.customApiRadio.isChecked()) {
            api = this.customApiInput.getText().toString();
            // An empty custom entry stops here with a message, before anything is applied, and the
            // screen stays open.
            if (UiHelper.isEmpty(api)) {
                DialogUtil.showMessage("请输入APP自定义接口");
                return;
            }
        } else {
            switch (this.apiGroup.getCheckedRadioButtonId()) {
                case 1111:
                    api = "http://api2.gamehub.example/";
                    break;
                case 1112:
                    api = "http://api2.playzone.example/";
                    break;
                case 1113:
                    api = "http://api3.playzone.example/";
                    break;
                default:
                    break;
            }
        }

        // The API check runs first, so an empty custom API returns before the SDK choice is read.
        String sdk = "";
        if (this.customSdkRadio.isChecked()) {
            sdk = this.customSdkInput.getText().toString();
            if (UiHelper.isEmpty(sdk)) {
                DialogUtil.showMessage("请输入SDK自定义接口");
                return;
            }
        } else {
            switch (sdkGroup.getCheckedRadioButtonId()) {
                case 2221:
                    sdk = "http://u.gamehub.example";
                    break;
                case 2222:
                    sdk = "http://u.playzone.example";
                    break;
                case 2223:
                    sdk = "http://u2.playzone.example";
                    break;
                default:
                    break;
            }
        }

        // Both values are applied in memory and then written to the "sdk_config" preferences, with
        // the SDK under "saved_server" and the API under "app_server". The context is then cast to
        // Activity and finished, so this view must be hosted by an Activity.
        EnvironmentSwitch.setApiUrl(api);
        EnvironmentSwitch.setSdkUrl(sdk);
        PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config", "saved_server", sdk);
        PreferenceHelper.write(GameSDK.defaultSDK().getContext(), "sdk_config", "app_server", api);

        ((Activity) this.getContext()).finish();

    }

}
