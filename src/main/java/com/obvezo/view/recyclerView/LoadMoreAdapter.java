/*
 * Non-instantiable holder for the Callback interface that paged-list components share.
 */
package com.obvezo.view.recyclerView;

/**
 * Holds the load-more contract that a paged list's owner fulfils for its adapter, footer and
 * scroll listener.
 */
public final class LoadMoreAdapter {

    /**
     * Private, so the class serves only as a namespace.
     */
    private LoadMoreAdapter() {
    }

    /**
     * Implemented by the screen that loads the pages (see BaseListFragment).
     */
    public interface Callback {

        /**
         * Whether a next page may be asked for now, e.g. not while a pull-to-refresh runs.
         */
        boolean canLoadMore();

        /**
         * True while a requested page is in flight. The footer tap and the scroll listener both
         * refuse to call loadMore then.
         */
        boolean isLoadingMore();

        boolean isLoading();

        boolean isRefreshing();

        /**
         * Asks for the next page.
         */
        void loadMore();

        /**
         * Whether the last page loaded was full, so another one may follow. While it is true the
         * list ends with a load-more footer.
         */
        boolean hasMore();
    }
}
