/*
 * Shows a bottom sheet listing two map apps and, on a tap, hands the place's coordinates and name
 * to the chosen app. startNavigation passes a click handler to showNaviChooser, which builds the
 * dialog and fills its RecyclerView through NaviAdapter. Each row calls that handler with its
 * position and then closes the dialog. Positions 0 and 1 follow the order the names are added to
 * the list, so the switch cases in startNavigation depend on that order. If the chosen app is not
 * installed, the user is prompted to install it instead.
 */
package com.evsanix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvezo.appbase.dialog.BottomDialog;
import com.obvezo.utils.AppUtils;
import com.obvezo.utils.Logger;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;
import com.obvezo.view.recyclerView.decoration.DividerItemDecoration;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class SelectNaviDialog {
    /**
     * Holds the dialog and the caller's listener so that a row tap can both report the choice and
     * close the sheet.
     */
    private static class NaviAdapter extends BaseRecyclerAdapter<String, RecyclerView.ViewHolder> {
        private DialogPlus dialog;
        private OnItemClickListener clickListener;

        public NaviAdapter(Activity activity, List<String> list, DialogPlus dialog, OnItemClickListener clickListener) {
            super(activity, list);
            this.dialog = dialog;
            this.clickListener = clickListener;
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses type 1, the only type onCreateViewHolder accepts; any other type
            // throws.
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 1:
                    return new DataHolder(inflater.inflate(R.layout.item_text_center, parent, false));

                default:
                    throw new RuntimeException();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case 1: {
                    final String text = getItem(position);
                    final DataHolder dataHolder = (DataHolder) holder;
                    dataHolder.mContent.setText(text);
                    // The listener is set again on each bind, so a recycled holder reports its
                    // current text and position.
                    dataHolder.mContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The caller's handler runs first, while the dialog is still open; the
                            // dialog is then dismissed whatever the handler did.
                            clickListener.onItemClick(dialog, text, v, position);
                            dialog.dismiss();
                        }
                    });
                    break;
                }
            }
        }
    }

    static class DataHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.content)
        TextView mContent;

        public DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The sheet's header shows name, not address; address is only forwarded to the second app as
     * marker content, and lat and lon go into the launch URIs as given.
     */
    public static void startNavigation(final Activity activity, final String lat, final String lon, final String name, final String address) {
        showNaviChooser(activity, name, new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                // Position 0 is the first list entry (package com.autonavi.minimap) and 1 the
                // second (com.baidu.BaiduMap); any other position does nothing.
                switch (position) {
                    case 0:
                        //高德地图
                        if (AppUtils.isAppInstalled(activity, "com.autonavi.minimap")) {
                            launchAmap(activity, "共享充电", name, lat, lon, "0");
                        } else {
                            AppUtils.promptInstall(activity, "com.autonavi.minimap");
                        }
                        break;
                    case 1:
                        if (AppUtils.isAppInstalled(activity, "com.baidu.BaiduMap")) {
                            launchBaiduMap(activity, lat, lon, address, name, "共享充电");
                        } else {
                            AppUtils.promptInstall(activity, "com.baidu.BaiduMap");
                        }
                        break;

                    default:
                        break;
                }
            }
        });
    }

    private static void launchAmap(Context context, String sourceApplication, String poiname, String lat, String lon, String dev) {
        StringBuilder stringBuilder = new StringBuilder("androidamap://viewMap?sourceApplication=").append(sourceApplication);
        if (!TextUtils.isEmpty(poiname)) {
            stringBuilder.append("&poiname=").append(Uri.encode(poiname));
        }
        stringBuilder.append("&lat=").append(lat).append("&lon=").append(lon).append("&dev=").append(dev);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(stringBuilder.toString()));
        // Setting the package sends the view intent only to that app rather than to any handler of
        // the scheme.
        intent.setPackage("com.autonavi.minimap");
        intent.addCategory("android.intent.category.DEFAULT");
        context.startActivity(intent);
    }

    private static void launchBaiduMap(Context context, String lat, String lng, String content, String title, String sourceApplication) {
        try {
            // Parsing with URI_INTENT_SCHEME turns the part after # into the intent's scheme
            // (bdapp) and package; title and content are encoded, while lat, lng and src are
            // inserted as given.
            Intent intent = Intent.parseUri("intent://map/marker?location=" + lat + "," + lng + "&title=" + Uri.encode(title) + "&content=" + Uri.encode(content)
                    + "&src=" + sourceApplication + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end", Intent.URI_INTENT_SCHEME);
            context.startActivity(intent);
        } catch (URISyntaxException e) {
            Logger.error(e);
        }
    }

    /**
     * 展示地图选择窗口.
     */
    public static void showNaviChooser(Activity context, final String address, OnItemClickListener clickListener) {
        List<String> list = new ArrayList<>(2);
        list.add("高德地图");
        list.add("百度地图");
        BottomDialog.Builder builder = new BottomDialog.Builder(context)
                .setFooterLayout(R.layout.dialog_bottom_footer)
                .setContentLayout(R.layout.dialog_content_list);

        // The header layout is added only when there is text to show, and its title and
        // description views are looked up under the same check further down.
        if (!TextUtils.isEmpty(address )){
            builder.setHeaderResource(R.layout.dialog_bottom_header2);
        }

        BottomDialog bottomDialog = builder.build();
        final DialogPlus dialog = bottomDialog.getDialog();

        NaviAdapter naviAdapter = new NaviAdapter(context, list, dialog, clickListener);
        // The list view comes from the content layout set on the builder, so that layout must keep
        // a RecyclerView with this id.
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(ResourcesCompat.getDrawable(context.getResources(), R.drawable.divider, context.getTheme())));
        recyclerView.setAdapter(naviAdapter);

        if (!TextUtils.isEmpty(address)) {//展示内容
            TextView tvTitle = (TextView) dialog.findViewById(R.id.title);
            tvTitle.setText("您将导航至:");
            TextView tvDescription = (TextView) dialog.findViewById(R.id.description);
            tvDescription.setText(address);
        }

        // The footer's cancel view closes the dialog without calling the listener.
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bottomDialog.show();
    }
}
