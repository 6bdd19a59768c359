/*
 * A grid of the device's images for picking. onCreate reads the mode and the limit,
 * createContentView builds the grid, and onViewCreated adds the toolbar actions and starts
 * loadImages. loadImages queries the media store on an io thread and fills the shared resources
 * list on the handler's thread. Selection lives in each Resource's flag; getSelected gathers the
 * flagged ones in grid order. The preview returns copies that onActivityResult matches by path,
 * and setPickResult sets the activity result and finishes it.
 */
package com.obvezo.appbase.mediapicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvezo.appbase.R;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.FragmentEvent;
import com.obvezo.appbase.app.Navigation;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.rx.HandlerSchedulers;
import com.obvezo.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Picks images from the device's media store. With "select_count_mode" 0 a tap picks one image
 * and returns; otherwise taps select up to "max_select_count" images, which "预览" shows in
 * MediaPreviewFragment and "完成" returns. The result is RESULT_OK with "select_result", an
 * ArrayList of the picked Resources in grid order; leaving with Back gives RESULT_CANCELED.
 */
public class MediaPickerFragment extends BaseFragment {
    private static final int MENU_PREVIEW = 1;
    private static final int MENU_COMPLETE = 2;
    private static final int REQUEST_PREVIEW = 1;

    /**
     * 0 means a single tap picks and returns; any other value means selection with check boxes.
     */
    private int selectCountMode;
    /**
     * Only checked in multi-select mode; it defaults to 1 when the argument is missing.
     */
    private int maxSelectCount;
    /**
     * The one list that the adapter, the click handler and getSelected all read. It is only
     * replaced from the load callback.
     */
    private final ArrayList<Resource> resources = new ArrayList<Resource>();
    private GridView gridView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectCountMode = getArguments().getInt("select_count_mode", 0);
        maxSelectCount = getArguments().getInt("max_select_count", 1);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridView = (GridView) inflater.inflate(R.layout.content_base_media_picker, container, false);
        gridView.setAdapter(new MediaAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes resources directly, because the adapter shows that same
                // list in the same order.
                onMediaClick(resources.get(position));
            }
        });
        return gridView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolbar();
        toolbar.setTitle(getPageName());
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The toolbar actions exist only in multi-select mode; in single mode a tap returns at
        // once.
        if (selectCountMode != 0) {
            toolbar.getMenu().add(0, MENU_PREVIEW, 0, "预览").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            toolbar.getMenu().add(0, MENU_COMPLETE, 0, "完成").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == MENU_PREVIEW) {
                        openPreview();
                    } else {
                        // Any item other than preview is 完成, which returns the current selection,
                        // even an empty one.
                        setPickResult(getSelected());
                    }
                    return true;
                }
            });
        }
        // The images are loaded again each time the view is created.
        loadImages();
    }

    private void loadImages() {
        showLoading(false);
        // The application context is captured because the query runs off the main thread and may
        // outlive the page.
        final Context context = getActivity().getApplicationContext();
        // The query runs on Schedulers.io() and the result arrives on the fragment handler's
        // thread. Delivery stops at DESTROY_VIEW, so the callbacks never touch a gridView that is
        // already gone.
        Observable.fromCallable(new Callable<ArrayList<Resource>>() {
            @Override
            public ArrayList<Resource> call() {
                return queryImages(context);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerSchedulers.from(getHandler()))
                .compose(this.<ArrayList<Resource>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Action1<ArrayList<Resource>>() {
                    @Override
                    public void call(ArrayList<Resource> images) {
                        // Clearing first makes a reload replace the list, not grow it. The new
                        // Resource objects start unselected, so any earlier selection is lost.
                        resources.clear();
                        resources.addAll(images);
                        ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
                        // An empty result shows the empty state rather than an empty grid.
                        if (resources.isEmpty()) {
                            showEmpty();
                        } else {
                            showContent();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // A failed query is logged and shown as an error state; resources keeps
                        // what it held.
                        Logger.error(e);
                        showError();
                    }
                });
    }

    /**
     * The device's images, newest first.
     */
    private static ArrayList<Resource> queryImages(Context context) {
        ArrayList<Resource> images = new ArrayList<Resource>();
        // Only the DATA column is read, with the newest modified first. A null cursor yields an
        // empty list, which leads to showEmpty.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Column 0 is DATA, since it is the only column in the projection.
                    images.add(new Resource(cursor.getString(0)));
                }
            } finally {
                cursor.close();
            }
        }
        return images;
    }

    private void onMediaClick(Resource resource) {
        // In single mode the tapped image is marked and returned straight away as a one-element
        // list.
        if (selectCountMode == 0) {
            resource.setIsSelected(true);
            ArrayList<Resource> result = new ArrayList<Resource>();
            result.add(resource);
            setPickResult(result);
        } else if (resource.isSelected()) {
            resource.setIsSelected(false);
            ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
        } else if (getSelected().size() < maxSelectCount) {
            resource.setIsSelected(true);
            ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
        } else {
            ToastUtils.show("最多只能选择" + maxSelectCount + "张图片");
        }
    }

    /**
     * This builds a new list on each call by walking resources, so the order is grid order, newest
     * first.
     */
    private ArrayList<Resource> getSelected() {
        ArrayList<Resource> selected = new ArrayList<Resource>();
        for (Resource resource : resources) {
            if (resource.isSelected()) {
                selected.add(resource);
            }
        }
        return selected;
    }

    private void openPreview() {
        ArrayList<Resource> selected = getSelected();
        // With nothing selected, 预览 does nothing.
        if (selected.isEmpty()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("preview_list", selected);
        // REQUEST_PREVIEW routes the answer back to onActivityResult below.
        Navigation.startFragment(this, MediaPreviewFragment.class, bundle, REQUEST_PREVIEW);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled preview, or one without data, leaves the selection as it was.
        if (requestCode != REQUEST_PREVIEW || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // The preview sends back the items still selected; they come as copies, so they are
        // matched by path.
        ArrayList<Resource> kept = (ArrayList<Resource>) data.getSerializableExtra("preview_list");
        // Only images that are already selected are checked, so the preview can unselect but never
        // add. Example: A, B and C are selected and the preview keeps A and C, so B is cleared.
        for (Resource resource : getSelected()) {
            boolean stillSelected = false;
            for (Resource keptResource : kept) {
                if (keptResource.getFilePath().equals(resource.getFilePath())) {
                    stillSelected = true;
                    break;
                }
            }
            resource.setIsSelected(stillSelected);
        }
        // With preview_complete the preview's 完成 finishes the picker with the updated selection;
        // otherwise the grid redraws its check boxes.
        if (data.getBooleanExtra("preview_complete", false)) {
            setPickResult(getSelected());
        } else {
            ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * The result holds the grid's own Resource objects. The activity is finished right after, so
     * the caller receives them through the Intent extras.
     */
    private void setPickResult(ArrayList<Resource> result) {
        Intent data = new Intent();
        data.putExtra("select_result", result);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    protected String getPageName() {
        return "选择图片";
    }

    /**
     * Reads resources directly; it must be told of each change through notifyDataSetChanged.
     */
    private class MediaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return resources.size();
        }

        @Override
        public Resource getItem(int position) {
            return resources.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The cell's layout params are set only when it is inflated; recycled cells keep
                // theirs.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_base_media, parent, false);
                // Square cells, as wide as a column
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        gridView.getColumnWidth()));
            }
            Resource resource = getItem(position);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.media_image);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.media_check);
            // Glide is bound to the fragment, so loads stop with the fragment's lifecycle. Each
            // bind loads into the same ImageView, which replaces the recycled cell's image.
            Glide.with(MediaPickerFragment.this).load(new File(resource.getFilePath())).into(imageView);
            // Single mode hides the box because a tap returns at once and there is nothing to
            // tick.
            checkBox.setVisibility(selectCountMode == 0 ? View.GONE : View.VISIBLE);
            checkBox.setChecked(resource.isSelected());
            return convertView;
        }
    }
}
