/*
 * Binds a list of MyRationModel items to RecyclerView rows that show the commodity, the quantity
 * in Kg and the cost. The cost is quantity times price, rounded to two decimals. The adapter keeps
 * the list it is given and does not copy it.
 */
package com.Food.ePDSHP;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class MyRationAdapter extends  RecyclerView.Adapter<MyRationAdapter.ViewHolder>
{

    private List<MyRationModel> values;


    public MyRationAdapter(List<MyRationModel> myDataset) {
        values=myDataset;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.my_ration_adapter,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        MyRationModel ent = values.get(position);
        String substancename = ent.getCommodity();
        String netweight = ent.getQuantity();
        String rate = ent.getPrice();
        // Both strings must parse as floats, otherwise binding throws NumberFormatException.
        Float weight=Float.parseFloat(netweight);
        Float price=Float.parseFloat(rate);
        // Rounds to cents: 2.5 × 11.3 = 28.25, times 100 is 2825, and dividing by 100f gives
        // 28.25.
        Float cost=Math.round(weight*price*100)/100f;
        holder.commodityTxt.setText(substancename);
        holder.quantityTxt.setText(netweight + " Kg");
        holder.costTxt.setText("\u20B9 "+  String.valueOf(cost));

    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    /**
     * Looks up the three TextViews once per row view so that binding does not search the layout
     * again.
     */
    public  class ViewHolder extends RecyclerView.ViewHolder
    {

        public TextView commodityTxt;
        public TextView quantityTxt;
        public TextView costTxt;
        public View layout;
        public  ViewHolder(View v)
        {
            super(v);
            layout=v;
            commodityTxt= (TextView) v.findViewById(R.id.commmdity);
            quantityTxt=(TextView) v.findViewById(R.id.quantity);
            costTxt=(TextView)v.findViewById(R.id.input_cost);

        }

    }
}
