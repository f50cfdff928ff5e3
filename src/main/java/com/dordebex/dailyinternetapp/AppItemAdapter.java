/*
 * Binds a list of AppItem objects to RecyclerView rows. onCreateViewHolder inflates a row and
 * caches its icon and name views in AppViewHolder, and onBindViewHolder copies the item at a
 * position into them. The constructor stores the caller's list itself, so changes to it appear
 * only after the owner notifies the adapter.
 */
package com.dordebex.dailyinternetapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows the other apps of the settings screen, one item_app row each: the icon and the name.
 */
public class AppItemAdapter extends RecyclerView.Adapter<AppItemAdapter.AppViewHolder> {

    private final Context context;
    /**
     * The adapter never changes this list, and its size is the row count.
     */
    private final List<AppItem> appItems;

    public AppItemAdapter(Context context, List<AppItem> appItems) {
        this.context = context;
        this.appItems = appItems;
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params that fit the
        // RecyclerView, while leaving it to the RecyclerView to add the row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_app, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        AppItem item = appItems.get(position);
        holder.appName.setText(item.getAppName());
        // An id of 0 clears the image, so an unknown iconName shows no icon.
        holder.appIcon.setImageResource(item.getIconResId());
    }

    @Override
    public int getItemCount() {
        return appItems.size();
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        final ImageView appIcon;
        final TextView appName;

        AppViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up once per holder, not on every bind, because holders are reused
            // as rows scroll.
            appIcon = itemView.findViewById(R.id.appIcon);
            appName = itemView.findViewById(R.id.appName);
        }
    }
}
