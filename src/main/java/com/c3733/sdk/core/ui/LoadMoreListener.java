/*
 * The single callback LoadMoreListView calls when more rows are wanted.
 */
package com.c3733.sdk.core.ui;

/**
 * Asked by LoadMoreListView for the next page.
 */
public interface LoadMoreListener {
    void onLoadMore();
}
