/*
 * Base for paged list fragments that chooses between content, loading, error and empty views from
 * three inputs: whether the subclass already holds data, whether a load is running, and whether
 * the last load failed. loadPage records a running load and its type, and onDataLoaded and
 * onLoadFailed record its outcome; each then calls reload, which makes the choice again. The
 * fragment also answers LoadMoreAdapter's questions about whether more pages exist and whether one
 * is loading.
 */
package com.obvezo.appbase.app;

import android.os.Bundle;
import android.view.View;

import com.obvezo.appbase.http.BaseModel;
import com.obvezo.utils.Logger;
import com.obvezo.view.recyclerView.LoadMoreAdapter;

public abstract class BaseListFragment<T extends BaseModel> extends BaseFragment implements LoadMoreAdapter.Callback {

    protected boolean refreshing;
    /**
     * Set by the subclass from each page it gets: true while another page may follow.
     */
    protected boolean hasMore;
    private boolean loading;
    private boolean failed;
    private LoadType loadType;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View.OnClickListener loadClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error or empty view starts a fresh load of type New.
                loadPage(LoadType.New);
            }
        };
        setErrorClickListener(loadClickListener);
        setEmptyClickListener(loadClickListener);
        reload();
    }

    private void dispatchLoad() {
        // Local data takes priority, so a running or failed load on top of existing items keeps
        // the content shown.
        if (hasLocalData()) {
            showContent();
        } else if (loading) {
            showLoading(false);
        } else {
            if (failed) {
                showError();
            } else {
                showEmpty();
            }
        }
    }

    protected abstract boolean hasLocalData();

    @Override
    public boolean canLoadMore() {
        return true;
    }

    @Override
    public boolean isLoadingMore() {
        // True while refreshing, or while a load of type More runs; a running New load alone gives
        // false.
        return isRefreshing() || (loadType == LoadType.More && isLoading());
    }

    @Override
    public final boolean isLoading() {
        return loading;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public void loadMore() {
        loadPage(LoadType.More);
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    protected void loadPage(LoadType loadType) {
        loading = true;
        this.loadType = loadType;
        // Before the view exists the state is only recorded, and onActivityCreated calls reload
        // later.
        if (isViewCreated()) {
            reload();
        }
    }

    protected void onDataLoaded(T data) {
        // An intermediate result keeps loading true, so the loading view stays until a final
        // result arrives.
        loading = data.isIntermediate();
        failed = false;
        reload();
    }

    protected void onLoadFailed(Throwable error) {
        loading = false;
        failed = true;
        reload();
        Logger.error(error);
    }

    protected void reload() {
        dispatchLoad();
    }
}
