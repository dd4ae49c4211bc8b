/*
 * Shows a list of AdInfo entries, each with a name, an icon and a description, in rows inflated
 * from a layout found by name. The constructor copies the given entries into the adapter's own
 * list. A tap on a row opens the market details for that entry's package and records the tap.
 */
package com.rennevel.appcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class AdWallAdapter extends BaseAdapter {
    public ArrayList<AdInfo> items = new ArrayList<AdInfo>();
    Context context;
    String countPrefix = "";

    public AdWallAdapter(Context context, ArrayList<AdInfo> items, String prefix) {
        this.countPrefix = prefix;

        this.context = context;

        // The entries are copied, so later changes to the caller's list do not reach this adapter
        // until a new one is built.
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row's position doubles as its id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call because convertView is never reused. The layout and
        // view ids are resolved by name through AppRateHelper.
        View view = LayoutInflater.from(context).inflate(
                AppRateHelper.getLayoutId(context, "ad_wall_item"), null);
        final ViewHolder vh = new ViewHolder();
        vh.imageView = (ImageView) view.findViewById(AppRateHelper.getViewId(context, "ad_image"));
        vh.nameView = (TextView) view.findViewById(AppRateHelper.getViewId(context, "ad_name"));
        vh.descriptionView = (TextView) view.findViewById(AppRateHelper.getViewId(context, "ad_description"));

        final AdInfo info = items.get(position);
        // A null entry keeps whatever the inflated layout holds in its fields.
        if (info != null) {
            vh.nameView.setText(info.name);
            vh.link = info.packageName;
            vh.imageView.setImageBitmap(info.icon);
            vh.descriptionView.setText(info.description);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AppRateHelper.openMarketDetails(context, info.packageName);
                // Counts the tap under "adcount" with a key such as prefix + "_open_" +
                // packageName, where the prefix comes from the constructor.
                AppRateHelper.saveStringWithVersion(context, "adcount", countPrefix + "_open_" + info.packageName);
            }
        });
        return view;
    }

    /**
     * Filled on every getView call but never attached to the row, so it lives only for that call.
     * link holds the entry's package name.
     */
    final class ViewHolder {
        public TextView nameView, descriptionView;
        public ImageView imageView;
        public String link;
    }
}
