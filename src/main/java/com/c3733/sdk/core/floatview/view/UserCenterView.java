/*
 * Builds the user-center header card for the floating window: account info, shortcut buttons, an
 * optional server switch, a game box entry, and the QQ group, rebate and VIP sections. initViews
 * creates and lays out every child once with scaled sizes and initial text. refreshData, called
 * from initData, fills them from SessionStore and GameConfig and shows or hides the optional
 * sections; only certificationStatus 2 selects the certified badge. onClick dispatches each button
 * by reference, mostly to the HomeView host given to the constructor, otherwise to UiHelper
 * helpers or DebugActivity.
 */
package com.c3733.sdk.core.floatview.view;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c3733.sdk.core.DebugActivity;
import com.c3733.sdk.core.UiHelper;
import com.c3733.sdk.core.base.BaseLinearView;
import com.c3733.sdk.core.model.GameConfig;
import com.c3733.sdk.core.model.SessionStore;
import com.c3733.sdk.core.net.image.ImageLoader;
import com.c3733.sdk.core.util.ResourceLoader;
import com.c3733.sdk.core.ui.AvatarView;
import com.c3733.sdk.core.ui.NoRebateView;

import java.util.List;

/**
 * 用户中心页面
 */
@SuppressLint("ResourceAsColor")
public final class UserCenterView extends BaseLinearView
{

    /**
     * Host that receives the menu, service, logout and recharge popup requests from onClick; it is
     * read nowhere else.
     */
    private HomeView panel;

    /**
     * 头部容器
     */
    private RelativeLayout headerLayout;
    /**
     * 用户头像
     */
    private AvatarView avatarView;
    /**
     * 认证图标
     */
    private ImageView certificateIcon;
    /**
     * 用户名称
     */
    private TextView userNameText;
    /**
     * 平台币
     */
    private TextView coinText;
    /**
     * 充值按钮
     */
    private TextView chargeButton;
    /**
     * 用户中心按钮容器
     */
    private LinearLayout menuLayout;
    /**
     * 个人中心按钮
     */
    private TextView userCenterButton;
    /**
     * 客服中心按钮
     */
    private TextView serviceButton;
    /**
     * 切换账号按钮
     */
    private TextView switchAccountButton;
    /**
     * 切换服务器按钮
     */
    private TextView switchServerButton;
    /**
     * 进入游戏盒子按钮
     */
    private TextView gameBoxButton;
    /**
     * QQ群入口容器
     */
    private RelativeLayout qqGroupLayout;
    /**
     * QQ群号
     */
    private TextView qqGroupText;
    /**
     * 加入按钮
     */
    private TextView joinGroupButton;

    /**
     * 充值返利入口容器
     */
    private RelativeLayout rebateLayout;
    /**
     * 充值返利标题
     */
    private TextView rebateTitleText;
    /**
     * 提交返利申请按钮
     */
    private TextView submitRebateButton;
    /**
     * 充值返利提示
     */
    private TextView rebateTipText;
    /**
     * 充值返利内容
     */
    private TextView rebateContentText;
    /**
     * 无返利时占位图
     */
    private NoRebateView noRebateView;

    /**
     * 分割线
     */
    private View dividerView;
    /**
     * 会员价格表标题
     */
    private TextView vipTitleText;
    /**
     * 会员价格表备注
     */
    private TextView vipNoteText;

    /**
     * Used as the list header of HomeView; that host calls refreshData again whenever it
     * refreshes its content.
     */
    public UserCenterView(final Context context, final HomeView panel)
    {
        // panel is assigned after super returns and is read only in onClick, so it has to be set
        // before any click arrives.
        super(context);
        this.panel = panel;
    }

    /**
     * All nine clickable views share one listener, this view, and onClick tells them apart by
     * reference; a new clickable view needs a line here and a branch there.
     */
    @Override
    protected final void bindListeners()
    {
        headerLayout.setOnClickListener(this);
        userCenterButton.setOnClickListener(this);
        gameBoxButton.setOnClickListener(this);
        chargeButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
        switchAccountButton.setOnClickListener(this);
        joinGroupButton.setOnClickListener(this);
        submitRebateButton.setOnClickListener(this);
        switchServerButton.setOnClickListener(this);
    }

    @Override
    protected final void initViews(final Context context)
    {
        // HomeView adds this view as a ListView header, and list children take
        // AbsListView.LayoutParams rather than LinearLayout ones.
        setLayoutParams(new AbsListView.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        setBackgroundColor(Color.WHITE);
        // Children stack top to bottom in this order: header card, menu row, divider, server
        // switch, game box, QQ group, rebate, divider, VIP title and VIP note.
        setOrientation(VERTICAL);

        // 设置头部容器的样式并添加到视图中
        headerLayout = new RelativeLayout(context);
        // The header and the menu row below it use the same two-colour gradient, so they read as
        // one block.
        headerLayout.setBackgroundDrawable(UiHelper.createGradient(0xfffd857e, 0xffffb173));
        headerLayout.setPadding(scale(28), scale(52), scale(29), scale(40));
        addView(headerLayout, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        // 设置用户头像视图的样式并添加到头部容器中
        avatarView = new AvatarView(context);
        avatarView.setId(avatarView.hashCode());
        avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
        avatarView.setBackgroundColor(Color.WHITE);
        // A 170-unit square at the header's top-left, since no rule positions it.
        RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(scale(170), scale(170));
        headerLayout.addView(avatarView, avatarParams);

        // 设置用户认证图标样式并添加到头部容器中
        certificateIcon = UiHelper.createImageView(context, "ic_no_certificate");
        // The badge spans 135 to 185 vertically and 26 to 145 horizontally. It covers the bottom
        // of the 170-unit avatar and reaches 15 units below it, and it is drawn on top because it
        // is added after the avatar.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(scale(119), scale(50));
        iconParams.topMargin = scale(135);
        iconParams.leftMargin = scale(26);
        headerLayout.addView(certificateIcon, iconParams);

        // 设置用户信息容器的样式并添加到头部容器中
        LinearLayout userInfoLayout = new LinearLayout(context);
        userInfoLayout.setOrientation(VERTICAL);
        // The left margin of 195 is the 170-unit avatar plus a 25-unit gap; the fixed width of 190
        // is why the name and coin lines are cut with an ellipsis.
        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(scale(190), WRAP_CONTENT);
        infoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        infoParams.leftMargin = scale(195);
        headerLayout.addView(userInfoLayout, infoParams);

        // 设置用户名称视图的样式并添加到用户信息容器中
        userNameText = UiHelper.createTextView(context, "UserName", Color.WHITE, Gravity.LEFT, false, scale(32));
        // One line ending in an ellipsis keeps long account names inside the 190-unit column.
        userNameText.setSingleLine();
        userNameText.setEllipsize(TextUtils.TruncateAt.END);
        userInfoLayout.addView(userNameText);

        // 设置平台币视图的样式并添加到用户信息容器中
        coinText = UiHelper.createTextView(context, "平台币:", 0xffffffff, scale(20));
        // The coin line keeps its initial text until refreshData writes the balance.
        coinText.setBackgroundDrawable(UiHelper.createRoundDrawable(0x88ff6905, scale(5)));
        coinText.setSingleLine();
        coinText.setEllipsize(TextUtils.TruncateAt.END);
        coinText.setPadding(scale(11), scale(7), scale(11), scale(7));
        LinearLayout.LayoutParams coinParams = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        coinParams.topMargin = scale(25);
        userInfoLayout.addView(coinText, coinParams);

        // 设置充值按钮样式并添加到头部容器中
        chargeButton = UiHelper.createTextView(context, "充值平台币", 0xffff6905, Gravity.CENTER_VERTICAL, false, scale(30));
        // The label starts 37 units in from the left edge of its background.
        chargeButton.setPadding(scale(37), 0, 0, 0);
        chargeButton.setBackgroundDrawable(ResourceLoader.getDrawable("bg_charge_ptb"));
        RelativeLayout.LayoutParams chargeParams = new RelativeLayout.LayoutParams(scale(206), scale(60));
        // Pinned to the right and centred vertically, it shares the header row with the avatar and
        // the info column.
        chargeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        chargeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        headerLayout.addView(chargeButton, chargeParams);

        // 设置用户中心按钮容器样式并添加到视图中
        menuLayout = new LinearLayout(context);
        menuLayout.setBackgroundDrawable(UiHelper.createGradient(0xfffd857e, 0xffffb173));
        menuLayout.setOrientation(HORIZONTAL);
        // No top padding, so the menu row continues straight from the header's 40-unit bottom
        // padding.
        menuLayout.setPadding(scale(29), 0, scale(29), scale(53));
        addView(menuLayout, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        // 设置个人中心按钮并添加到用户中心按钮容器中
        userCenterButton = UiHelper.createTextView(context, "个人中心", 0xffffffff, scale(24));
        userCenterButton.setBackgroundDrawable(UiHelper.createBorder(Color.TRANSPARENT, scale(5), scale(1), 0xffffffff));
        // Width 0 with weight 1 on each of the three buttons splits the row evenly once margins
        // are taken.
        LinearLayout.LayoutParams userCenterParams = new LinearLayout.LayoutParams(0, scale(60));
        userCenterParams.weight = 1f;
        // Each inner edge gets scale(23)/2 with integer division, so two neighbours leave twice
        // that between them; if scale(23) is 23, each side is 11 and the gap is 22.
        userCenterParams.rightMargin = scale(23) / 2;
        menuLayout.addView(userCenterButton, userCenterParams);

        // 设置客服中心按钮并添加到用户中心按钮容器中
        serviceButton = UiHelper.createTextView(context, "客服中心", 0xffffffff, scale(24));
        serviceButton.setBackgroundDrawable(UiHelper.createBorder(Color.TRANSPARENT, scale(5), scale(1), 0xffffffff));
        LinearLayout.LayoutParams serviceParams = new LinearLayout.LayoutParams(0, scale(60));
        serviceParams.weight = 1f;
        serviceParams.rightMargin = scale(23) / 2;
        // The middle button has margins on both sides, and the outer ones only on the side facing
        // it.
        serviceParams.leftMargin = scale(23) / 2;
        menuLayout.addView(serviceButton, serviceParams);

        // 设置切换账号按钮并添加到用户中心按钮容器中
        switchAccountButton = UiHelper.createTextView(context, "切换账号", 0xffffffff, scale(24));
        switchAccountButton.setBackgroundDrawable(UiHelper.createBorder(Color.TRANSPARENT, scale(5), scale(1), 0xffffffff));
        LinearLayout.LayoutParams switchAccountParams = new LinearLayout.LayoutParams(0, scale(60));
        switchAccountParams.weight = 1f;
        switchAccountParams.leftMargin = scale(23) / 2;
        menuLayout.addView(switchAccountButton, switchAccountParams);

        // 添加分隔线并添加到视图内
        View menuDividerView = new View(context);
        menuDividerView.setBackgroundColor(0xffe5e5e5);
        addView(menuDividerView, new LinearLayout.LayoutParams(MATCH_PARENT, scale(1)));

        // 设置切换服务器按钮样式并添加到视图中
        switchServerButton = UiHelper.createTextView(context, "切换服务器", Color.RED, Gravity.CENTER_VERTICAL, false, scale(30));
        // Hidden until refreshData finds showServerSwitch set in the session.
        switchServerButton.setVisibility(View.GONE);
        switchServerButton.setBackgroundDrawable(UiHelper.createBorder(Color.TRANSPARENT, scale(5), scale(2), Color.RED));
        switchServerButton.setPadding(scale(26), 0, scale(23), 0);
        Drawable arrowDrawable = ResourceLoader.getDrawable("arrow_right_orange");
        // setCompoundDrawables draws with each drawable's own bounds, so the arrow gets explicit
        // 16 by 30 bounds first; without them it would not show.
        arrowDrawable.setBounds(0, 0, scale(16), scale(30));
        switchServerButton.setCompoundDrawables(null, null, arrowDrawable, null);
        // 595 by 90 with a 27-unit left margin; the game box button below uses the same box, so
        // the two line up.
        LinearLayout.LayoutParams switchServerParams = new LinearLayout.LayoutParams(scale(595), scale(90));
        switchServerParams.topMargin = scale(39);
        switchServerParams.leftMargin = scale(27);
        addView(switchServerButton, switchServerParams);

        // 设置进入游戏盒子按钮样式并添加到视图中
        gameBoxButton = UiHelper.createTextView(context, "进入Acme游戏盒", 0xffff6905, Gravity.CENTER_VERTICAL, false, scale(30));
        gameBoxButton.setBackgroundDrawable(UiHelper.createBorder(Color.TRANSPARENT, scale(5), scale(2), 0xffff6905));
        gameBoxButton.setPadding(scale(26), 0, scale(23), 0);
        // Icon on the left and arrow on the right, with 14 units between the icon and the text.
        gameBoxButton.setCompoundDrawablePadding(scale(14));
        Drawable iconDrawable = ResourceLoader.getDrawable("float_icon");
        // The icon is bounded to 50 by 50 units, because setCompoundDrawables uses these bounds.
        iconDrawable.setBounds(0, 0, scale(50), scale(50));
        Drawable boxArrowDrawable = ResourceLoader.getDrawable("arrow_right_orange");
        boxArrowDrawable.setBounds(0, 0, scale(16), scale(30));
        gameBoxButton.setCompoundDrawables(iconDrawable, null, boxArrowDrawable, null);
        LinearLayout.LayoutParams gameBoxParams = new LinearLayout.LayoutParams(scale(595), scale(90));
        gameBoxParams.topMargin = scale(39);
        gameBoxParams.leftMargin = scale(27);
        addView(gameBoxButton, gameBoxParams);

        // 设置QQ群入口容器样式并添加到视图中
        qqGroupLayout = new RelativeLayout(context);
        // No bottom padding; the rebate section's 33-unit top padding provides the gap.
        qqGroupLayout.setPadding(scale(28), scale(33), scale(28), 0);
        addView(qqGroupLayout, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        // 设置QQ群入口标题并添加到QQ群入口容器中
        TextView qqGroupTitleText = UiHelper.createTextView(context, "《" + UiHelper.getAppName(context) + "》玩家群", 0xff000000, scale(32));
        // The title names the running app inside book-title brackets, with a 6 by 32 coloured bar
        // at its left as the section marker; the rebate and VIP titles repeat this style.
        qqGroupTitleText.setCompoundDrawablePadding(scale(13));
        Drawable attributesDrawable = UiHelper.createColorDrawable(0xffff6905);
        attributesDrawable.setBounds(0, 0, scale(6), scale(32));
        qqGroupTitleText.setCompoundDrawables(attributesDrawable, null, null, null);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        titleParams.topMargin = scale(7);
        qqGroupLayout.addView(qqGroupTitleText, titleParams);

        // 设置QQ群视图样式并添加到QQ群容器中
        qqGroupText = UiHelper.createTextView(context, "QQ群：123456", 0xff333333, Gravity.CENTER_VERTICAL, false, scale(28));
        // A bordered box with initial text; refreshData replaces the text or hides the whole
        // section.
        qqGroupText.setBackgroundDrawable(UiHelper.createBorder(Color.TRANSPARENT, scale(5), scale(1), 0xffd6d6d6));
        qqGroupText.setPadding(scale(26), 0, scale(23), 0);
        RelativeLayout.LayoutParams qqGroupParams = new RelativeLayout.LayoutParams(scale(595), scale(70));
        // BELOW the title's id; the join button uses the same rule, the same top margin and the
        // same 70-unit height, so both sit in one row with the join button at the right end of the
        // box.
        qqGroupParams.addRule(RelativeLayout.BELOW, qqGroupTitleText.getId());
        qqGroupParams.topMargin = scale(30);
        qqGroupLayout.addView(qqGroupText, qqGroupParams);

        // 设置加入QQ群按钮并添加到QQ群容器中
        joinGroupButton = UiHelper.createTextView(context, "点击加入", 0xffff6905, Gravity.CENTER_VERTICAL, false, scale(28));
        joinGroupButton.setPadding(scale(26), 0, scale(23), 0);
        joinGroupButton.setCompoundDrawablePadding(scale(10));
        Drawable joinDrawable = ResourceLoader.getDrawable("arrow_right_orange");
        // A smaller arrow than on the full-width buttons: 10 by 20.
        joinDrawable.setBounds(0, 0, scale(10), scale(20));
        joinGroupButton.setCompoundDrawables(null, null, joinDrawable, null);
        RelativeLayout.LayoutParams joinParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, scale(70));
        joinParams.addRule(RelativeLayout.BELOW, qqGroupTitleText.getId());
        joinParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        joinParams.topMargin = scale(30);
        qqGroupLayout.addView(joinGroupButton, joinParams);

        // 设置充值返利入口容器样式并添加到视图中
        rebateLayout = new RelativeLayout(context);
        // The bottom padding of 39 separates the rebate section from the divider above the VIP
        // title.
        rebateLayout.setPadding(scale(28), scale(33), scale(28), scale(39));
        addView(rebateLayout, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        // 设置充值返利标题并添加到充值返利入口容器中
        rebateTitleText = UiHelper.createTextView(context, "充值返利", 0xff000000, scale(32));
        rebateTitleText.setCompoundDrawablePadding(scale(13));
        Drawable rebateDrawable = UiHelper.createColorDrawable(0xffff6905);
        rebateDrawable.setBounds(0, 0, scale(6), scale(32));
        rebateTitleText.setCompoundDrawables(rebateDrawable, null, null, null);
        RelativeLayout.LayoutParams rebateTitleParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        rebateTitleParams.topMargin = scale(7);
        rebateLayout.addView(rebateTitleText, rebateTitleParams);

        // 设置提交返利申请按钮并添加到充值返利入口容器中
        submitRebateButton = UiHelper.createTextView(context, "提交返利申请", 0xffffffff, scale(24));
        // A corner radius of 23 is half the 46-unit height, which gives fully rounded ends.
        submitRebateButton.setBackgroundDrawable(UiHelper.createRoundDrawable(0xff31aaff, scale(23)));
        RelativeLayout.LayoutParams submitRebateParams = new RelativeLayout.LayoutParams(scale(200), scale(46));
        submitRebateParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Sits at the section's top-right, level with the title.
        rebateLayout.addView(submitRebateButton, submitRebateParams);

        // 设置充值返利提示视图样式并添加到充值返利入口容器中
        rebateTipText = UiHelper.createTextView(context, "请在充值后24小时内向客服提交返利申请哦！", Color.RED, Gravity.LEFT, false, scale(24));
        // The tip and the content below it are shown only when GameConfig reports a rebate.
        RelativeLayout.LayoutParams rebateTipParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        rebateTipParams.addRule(RelativeLayout.BELOW, rebateTitleText.getId());
        rebateTipParams.topMargin = scale(30);
        rebateLayout.addView(rebateTipText, rebateTipParams);

        // 设置充值返利内容视图样式并添加到充值返利入口容器中
        rebateContentText = UiHelper.createTextView(context, "", Color.BLACK, Gravity.LEFT, false, scale(28));
        // Adds 10 units of extra space between lines of the rebate text, which stays blank until
        // refreshData.
        rebateContentText.setLineSpacing(scale(10), 1f);
        RelativeLayout.LayoutParams rebateContentParams = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        rebateContentParams.addRule(RelativeLayout.BELOW, rebateTipText.getId());
        rebateContentParams.topMargin = scale(30);
        rebateLayout.addView(rebateContentText, rebateContentParams);

        // 设置无返利占位图并添加到充值返利入口容器中
        noRebateView = new NoRebateView(context);
        noRebateView.setIcon("ic_no_rebate");
        noRebateView.setMessage("暂无返利内容");
        // Starts hidden; refreshData shows this 500-unit-high view in place of the tip and content
        // when there is no rebate.
        noRebateView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams noRebateParams = new RelativeLayout.LayoutParams(MATCH_PARENT, scale(500));
        noRebateParams.topMargin = scale(30);
        rebateLayout.addView(noRebateView, noRebateParams);

        // 添加分隔线视图并添加到视图中
        dividerView = new View(context);
        // Kept in a field, unlike the menu divider, because refreshData hides it together with the
        // VIP title and note.
        dividerView.setBackgroundColor(0xffe5e5e5);
        addView(dividerView, new LinearLayout.LayoutParams(MATCH_PARENT, scale(1)));

        // 添加会员价格表标题并添加到视图中
        vipTitleText = UiHelper.createTextView(context, "VIP价格表", 0xff000000, scale(32));
        vipTitleText.setCompoundDrawablePadding(scale(13));
        Drawable vipDrawable = UiHelper.createColorDrawable(0xffff6905);
        vipDrawable.setBounds(0, 0, scale(6), scale(32));
        // The horizontal inset of 28 matches the other sections; the top padding of 41 spaces the
        // title from the divider.
        vipTitleText.setPadding(scale(28), scale(41), 0, 0);
        vipTitleText.setCompoundDrawables(vipDrawable, null, null, null);
        addView(vipTitleText, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));

        // 添加会员价格表备注并添加到视图中
        vipNoteText = UiHelper.createTextView(context, "*部分游戏月卡、基金、理财、礼包不算VIP经验和充值*", Color.RED, scale(22));
        // The same 28-unit padding on all sides closes the view with space below the note.
        vipNoteText.setPadding(scale(28), scale(28), scale(28), scale(28));
        addView(vipNoteText, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
    }

    /**
     * 刷新数据
     */
    public final void refreshData()
    {
        // 获取当前会话的单例对象
        SessionStore session = SessionStore.getInstance();

        // 根据会话中的信息，设置切换服务器按钮的可见性
        switchServerButton.setVisibility(session.showServerSwitch? View.VISIBLE : View.GONE);

        // 判断用户头像地址是否为空
        if (UiHelper.isEmpty(session.avatarUrl))
        {
            // 用户头像地址为空，则使用默认头像图片，并设置头像视图背景为透明
            avatarView.setImageBitmap(ResourceLoader.getBitmap("float_icon"));
            // The default icon gets a transparent background instead of the white one from
            // initViews; the loading branch leaves the background as it is.
            avatarView.setBackgroundColor(Color.TRANSPARENT);
        }
        else
        {
            // 用户头像地址不为空，则使用头像加载工具类加载头像图片
            new ImageLoader().load(avatarView, session.avatarUrl);
        }

        // 获取用户的认证状态
        int status = session.certificationStatus;

        // 如果用户已经认证，则使用认证图片，否则使用未认证图片
        certificateIcon.setImageBitmap(ResourceLoader.getBitmap(status == 2 ? "ic_certificated" : "ic_no_certificate"));

        // 设置用户名称
        userNameText.setText(session.account);

        // 设置平台币数量
        coinText.setText(Html.fromHtml("平台币：" + session.balance + "个"));

        // 判断是否存在充值返利信息
        if (GameConfig.getInstance().hasRebate())
        {
            // 显示充值返利信息
            rebateTipText.setVisibility(View.VISIBLE);
            // The rebate text is parsed as HTML, so markup in the configured text is rendered
            // rather than printed.
            rebateContentText.setVisibility(View.VISIBLE);
            rebateContentText.setText(Html.fromHtml(GameConfig.getInstance().getRebateContent()));
            // After a refresh, the no-rebate view and the rebate content are never visible
            // together.
            noRebateView.setVisibility(View.GONE);
        }
        else
        {
            // 隐藏充值返利信息
            rebateContentText.setVisibility(View.GONE);
            // The rebate title and the submit button stay visible in both cases; only the tip and
            // the content swap places with the no-rebate view.
            rebateTipText.setVisibility(View.GONE);
            noRebateView.setVisibility(View.VISIBLE);
        }

        // 判断是否存在VIP信息
        List vipLevels = GameConfig.getInstance().getVipPrices();
        if (vipLevels == null || vipLevels.isEmpty())
        {
            // 隐藏VIP信息
            dividerView.setVisibility(View.GONE);
            // The divider hides together with the VIP block, so it shows only when a VIP title
            // follows it.
            vipTitleText.setVisibility(View.GONE);
            vipNoteText.setVisibility(View.GONE);
        }
        else
        {
            // 显示VIP信息
            dividerView.setVisibility(View.VISIBLE);
            vipTitleText.setVisibility(View.VISIBLE);
            vipNoteText.setVisibility(View.VISIBLE);
        }

        // 判断QQ群是否存在
        String qqGroup = GameConfig.getInstance().getQQGroup();
        // An empty group hides the whole section, join button included, so joinGroupButton can be
        // clicked only while the last refresh found a group.
        if (UiHelper.isEmpty(qqGroup))
        {
            // 如果QQ群不存在则隐藏
            qqGroupLayout.setVisibility(View.GONE);
        }
        else
        {
            // 如果QQ群存在则显示
            qqGroupLayout.setVisibility(View.VISIBLE);
            // A group value of 123, for example, shows as "QQ群：123", replacing the initial text.
            qqGroupText.setText("QQ群：" + qqGroup);
        }
    }

    /**
     * Runs once the views from initViews exist, because refreshData writes to them directly.
     */
    @Override
    protected final void initData(Context context)
    {
        // Initial data comes from the same method HomeView calls later, so both paths show the
        // same state.
        refreshData();
    }

    @Override
    public final void onClick(View view)
    {
        // Tapping anywhere on the header card, not only the personal center button, opens the
        // host's menu.
        if (view == headerLayout || view == userCenterButton)
        {
            panel.showMenu();
        }
        else if (view == gameBoxButton)
        {
            UiHelper.openGameBox();
        }
        else if (view == serviceButton)
        {
            // Goes through the host to the menu's showService; nothing happens if the host has no
            // menu.
            panel.showService();
        }
        else if (view == switchAccountButton)
        {
            // Switching account goes through the host's logout.
            panel.logout();
        }
        else if (view == submitRebateButton)
        {
            // Submitting a rebate request opens the game box, the same destination as
            // gameBoxButton.
            UiHelper.openGameBox();
        }
        else if (view == joinGroupButton)
        {
            // Reads the group from GameConfig again at click time rather than from the displayed
            // text.
            UiHelper.joinQQGroup(getContext(), GameConfig.getInstance().getQQGroup());
        }
        else if (view == chargeButton)
        {
            // Each click builds a new RechargeView, passes it the host, and hands it to the host
            // to show as a popup.
            panel.showPopupView(new RechargeView(getContext(), panel));
        }
        else if (view == switchServerButton)
        {
            // Starts DebugActivity from this view's context; the button is reachable only while
            // refreshData shows it.
            UiHelper.startActivity(getContext(), DebugActivity.class);
        }
    }
}
