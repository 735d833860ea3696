/*
 * Binds a list of Commodity objects to comm_row_layout rows, showing each commodity's name,
 * quantity and cost, with the cost prefixed by a rupee sign. onCreateViewHolder inflates a row and
 * the ViewHolder looks up its three text views once, so onBindViewHolder only sets text.
 */
package com.Food.ePDSHP;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class CommAdapter  extends RecyclerView.Adapter<CommAdapter.ViewHolder>{
    /**
     * Held by reference; changes to the list appear only after the adapter is notified of them.
     */
    private List<Commodity> values;

    public CommAdapter(List<Commodity> myDataset) {
        values = myDataset;
    }


    // Create new views (invoked by the layout manager)
    @Override
    public CommAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comm_row_layout, parent, false);
        CommAdapter.ViewHolder vh = new CommAdapter.ViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(CommAdapter.ViewHolder holder, int position) {

        Commodity commodity = values.get(position);

        String comm      = commodity.getCommodity();
        String quantity = commodity.getQuantity();
        String cost     = commodity.getCost();

        holder.commodityTxt.setText(comm);
        holder.quantityTxt.setText(quantity);
        // Market cost and savings are not shown; a null cost displays as "₹ null".
        holder.costTxt.setText("₹ " + cost);

    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;

        public TextView commodityTxt;
        public TextView quantityTxt;
        public TextView costTxt;

        public ViewHolder(View v) {
            super(v);
            layout = v;

            commodityTxt = (TextView) v.findViewById(R.id.commmdity);
            quantityTxt = (TextView) v.findViewById(R.id.quantity);
            costTxt = (TextView) v.findViewById(R.id.input_cost);

        }
    }
}
