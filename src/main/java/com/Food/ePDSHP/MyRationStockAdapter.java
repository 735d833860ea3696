package com.Food.ePDSHP;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class MyRationStockAdapter extends RecyclerView.Adapter<MyRationStockAdapter.ViewHolder> {

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public TextView commodityTxt,quantityTxt;
        public ViewHolder(View v) {
            super(v);
            layout = v;
            commodityTxt = (TextView) v.findViewById(R.id.commmdity);
            quantityTxt = (TextView) v.findViewById(R.id.quantity);
        }
    }

    private List<MyRationModel> values;

    // Provide a suitable constructor (depends on the kind of dataset)
    public MyRationStockAdapter(List<MyRationModel> myDataset) {
        values = myDataset;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MyRationStockAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_my_ration_stock, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final MyRationModel monthlyRationStock = values.get(position);

        final String commodity = monthlyRationStock.getCommodity();
        final String quantity = monthlyRationStock.getQuantity();



        holder.commodityTxt.setText(commodity);

        String unit=(quantity.equals("1"))?" Pkt":" Kg";

        holder.quantityTxt.setText(quantity+unit);

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return values.size();
    }
}
