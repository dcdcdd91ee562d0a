/*
 * Shows a list of preset names as button rows in a RecyclerView and highlights one of them as the
 * selected preset. The selected index and an enabled flag live in the adapter; callers change them
 * through setters, and taps change the index from inside each ViewHolder. Every change that calls
 * notifyDataSetChanged rebinds all rows, and onBindViewHolder picks each row's colours from those
 * two fields. While selection is disabled every row is drawn with the disabled text colour and
 * taps do nothing.
 */
package com.elmeza.booster.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmeza.booster.util.ToastUtil;

import java.util.List;

import music.equalizer.bass.volume.booster.R;

public class PresetAdapter extends RecyclerView.Adapter<PresetAdapter.ViewHolder> {

    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    /**
     * Starts at 0, so the first row is highlighted before any call to setSelectedPosition; it is
     * not checked against the list size, and an index outside it highlights no row.
     */
    private int selectedPosition;
    private boolean selectionEnabled = true;

    /**
     * Rebinds every row so the old highlight is cleared and the new one drawn.
     */
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        itemLongClickListener = onItemLongClickListener;
    }

    private List<String> items;

    public PresetAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_btn, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.label.setText(items.get(position));
        // Three styles: enabled and selected, enabled and not selected, and disabled, which uses
        // the normal background with the disabled text colour.
        if (selectionEnabled) {
            if (selectedPosition == position) {
                holder.label.setTextColor(ToastUtil.getColor(R.color.TextTheme));
                holder.label.setBackgroundResource(R.drawable.preset_btn_selected);
            } else {
                holder.label.setTextColor(ToastUtil.getColor(R.color.white));
                holder.label.setBackgroundResource(R.drawable.preset_btn_normal);
            }
        } else {
            holder.label.setTextColor(ToastUtil.getColor(R.color.text_color_disable));
            holder.label.setBackgroundResource(R.drawable.preset_btn_normal);
        }
    }

    /**
     * Swaps the list reference without notifying the RecyclerView, so rows change only after the
     * caller or another setter triggers a refresh.
     */
    public void setItems(List<String> mItems) {
        this.items = mItems;
    }

    public void setSelectionEnabled(boolean enabled) {
        selectionEnabled = enabled;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView label;

        public ViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.item_btn);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectionEnabled) {
                        // The index is updated before the listener runs, so the listener and the
                        // following rebind both see the tapped row as selected.
                        selectedPosition = getPosition();
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(view, selectedPosition);
                        }
                        notifyDataSetChanged();
                    }
                }
            });
            label.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press moves the selected index but does not rebind, so the highlight
                    // stays on the old row until the next refresh.
                    if (selectionEnabled) {
                        selectedPosition = getPosition();
                        if (itemLongClickListener != null) {
                            itemLongClickListener.onItemLongClick(view, selectedPosition);
                        }
                    }
                    // Returning true consumes the long press, even when selection is disabled, so
                    // no click follows it.
                    return true;
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

}
