/*
 * Swaps a single full-size child in a PageContainer and remembers the current one, so asking for
 * the same page again is ignored.
 */
package com.c3733.sdk.core.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * Shows one page at a time in its container.
 */
public final class PageManager {
    private final PageContainer container;
    private View currentPage;

    public PageManager(PageContainer container) {
        this.container = container;
    }

    public final View getCurrentPage() {
        return currentPage;
    }

    public final void showPage(View page) {
        // Same page again: nothing is removed or re-added, so its view state stays as it was.
        if (page == currentPage) return;
        container.removeAllViews();
        // A view can have only one parent, so it is detached from any other group first; without
        // this addView throws.
        if (page.getParent() != null) ((ViewGroup) page.getParent()).removeView(page);
        container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        currentPage = page;
    }
}
