/*
 * A ListView that asks its LoadMoreListener for more rows when scrolling stops near the end. Three
 * flags gate each request. loading blocks repeats until onLoadComplete clears it, noMore stops
 * requests for good once showNoMore sets it, and atBottom is refreshed on every scroll event. A
 * footer text shows the loading or end-of-list status.
 */
package com.c3733.sdk.core.ui;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.c3733.sdk.core.UiHelper;

public final class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private boolean loading;
    private boolean noMore;
    private boolean atBottom;
    private LoadMoreListener listener;
    private TextView footerView;

    public LoadMoreListView(Context context) {
        super(context);
        this.footerView =UiHelper.createTextView(context,"正在加载……",0xFF444444,UiHelper.dp(26));
        this.footerView.setPadding(0, UiHelper.dp(20), 0, UiHelper.dp(20));
        this.footerView.setOnClickListener(new FooterClickListener(this));
        this.setCacheColorHint(0);
        this.addFooterView(this.footerView);
        this.setOnScrollListener(this);
    }

    public final void onLoadComplete() {
        this.loading = false;
        this.footerView.setVisibility(View.GONE);
    }

    public final void setLoadMoreListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    public final void showNoMore() {
        this.noMore = true;
        this.footerView.setVisibility(VISIBLE);
        this.footerView.setText("没有更多内容~~");
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The +1 treats the view as at the bottom one row early. For example, first 10, visible 8
        // and total 19 gives 19 >= 19, which is true. totalItemCount also includes the footer row.
        this.atBottom = (firstVisibleItem + visibleItemCount + 1) >= totalItemCount;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // A request fires only after scrolling settles, and loading stays true until
        // onLoadComplete, so one fling yields at most one request. Nothing here ever clears
        // noMore.
        if (scrollState == SCROLL_STATE_IDLE && this.atBottom && !this.loading && !this.noMore && this.listener != null) {
            this.loading = true;
            this.listener.onLoadMore();
            this.footerView.setVisibility(VISIBLE);
        }
    }

}
