/*
 * Shows a list of product options in a RecyclerView, one row per option with its name and price.
 * The list starts empty, so the adapter reports zero rows until setList hands it the parsed
 * options. Each row's view holder looks up its two text views once, when the row is inflated, and
 * binding only sets their text.
 */
package com.daltavia.freehands.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltavia.freehands.Models.OptionsModel;
import com.daltavia.freehands.R;

import java.util.ArrayList;
import java.util.List;

public class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.Main> {
    Context context;
    List<OptionsModel> list;

    public OptionsAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Keeps the given list itself, not a copy. Fragment_provider_options calls this before
     * attaching the adapter, so the first layout already sees the rows.
     */
    public void setList(ArrayList<OptionsModel> list) {
        this.list = list;
    }

    @Override
    public Main onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.options_row, parent, false);
        return new Main(view);
    }

    @Override
    public void onBindViewHolder(Main holder, int position) {
        OptionsModel model = list.get(position);
        holder.name.setText(model.getName());
        holder.price.setText(model.getPrice());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Main extends RecyclerView.ViewHolder {
        TextView name, price;

        public Main(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.option_name);
            price = itemView.findViewById(R.id.option_price);
        }
    }
}
