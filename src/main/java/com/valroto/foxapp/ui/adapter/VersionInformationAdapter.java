/*
 * A RecyclerView adapter over DeviceAddressBookModel.Detail rows. setData swaps the whole list and
 * redraws every row, and each bind copies the name and value at that position into the row's two
 * text views.
 */
package com.valroto.foxapp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.DeviceAddressBookModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a device's information page: a name and its value.
 */
public class VersionInformationAdapter extends RecyclerView.Adapter<VersionInformationAdapter.ItemViewHolder> {
    /**
     * Starts as an empty list, not null, so the count is 0 before setData.
     */
    private List<DeviceAddressBookModel.Detail> data = new ArrayList<>();

    public void setData(List<DeviceAddressBookModel.Detail> data) {
        // The list is kept by reference; passing null would make getItemCount throw.
        this.data = data;
        // A full refresh, with no per-row change animations.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent but not attached, since the RecyclerView attaches it.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_version_information, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.tvName.setText(data.get(position).getName());
        holder.tvValue.setText(data.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds both text views, so binding needs no view lookups.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvValue;

        ItemViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            tvValue = view.findViewById(R.id.tv_value);
        }
    }
}
