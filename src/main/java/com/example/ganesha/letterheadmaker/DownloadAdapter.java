/*
 * Binds each downloadmodel entry in the list to one inflated cell by its getDown_name text. Every
 * cell gets its own click handler at creation, and that handler forwards the tapped position to
 * the single listener stored through setOnItemClickListener.
 */
package com.example.ganesha.letterheadmaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Fills the saved-files grid: one activity_grid_single cell per file, showing its name. A tap on a
 * cell is reported with its position.
 */
public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.ViewHolder> {
    Context context;
    /**
     * The field holds the caller's list itself, not a copy. getItemCount and onBindViewHolder read
     * it directly, so changes the caller makes show once the adapter is notified.
     */
    ArrayList<downloadmodel> downarray;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int pos, View v);
    }

    public DownloadAdapter(Context context, ArrayList<downloadmodel> downarray) {
        this.context = context;
        this.downarray = downarray;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell itself; the parent is passed
        // only so the cell's layout parameters are resolved.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_grid_single, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(downarray.get(position).getDown_name());
    }

    @Override
    public int getItemCount() {
        return downarray.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.down_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it follows later inserts, and it is
                    // RecyclerView.NO_POSITION while an update is pending. A listener must be set
                    // before the first tap.
                    listener.onItemClick(getAdapterPosition(), v);
                }
            });
        }
    }
}
