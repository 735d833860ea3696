/*
 * Binds each RationModels in the given list to a ration_row view that shows its date text and
 * commodity. The list is held by reference, so callers add rows to it and then notify the adapter.
 */
package com.Food.ePDSHP;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class RationAdapter extends RecyclerView.Adapter<RationAdapter.MyViewHolder> {
    public List<RationModels> rationList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView date;
        public TextView commodity;

        public MyViewHolder(View view) {
            super(view);
            date = (TextView) view.findViewById(R.id.transaction_date);
            commodity = (TextView) view.findViewById(R.id.commmdity);
        }
    }


    public RationAdapter(List<RationModels> rationModelsList) {
        this.rationList = rationModelsList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ration_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        RationModels rationModels = rationList.get(position);
        String d = rationModels.getDate();
        // The date value must contain at least one space, and only the first two space-separated
        // parts are shown, so "A B C" displays as "A B". A value without a space throws when
        // parts[1] is read.
        String[] parts = d.split(" ");
        final String date = parts[0];
        final String time = parts[1];
        holder.date.setText(date + " " + time);
        holder.commodity.setText(rationModels.getCommodity());

    }

    @Override
    public int getItemCount() {
        return rationList.size();
    }

}
