/*
 * Binds a list of EntitlementModels to rows inflated from entitlement_row, showing only each
 * model's commodity text. The adapter keeps the caller's list reference instead of a copy, so the
 * owner can add entries and then call notifyDataSetChanged to refresh the rows.
 */
package com.Food.ePDSHP;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class EntitlementAdapter extends RecyclerView.Adapter<EntitlementAdapter.MyViewHolder>{

    public List<EntitlementModels> entitlementList;

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView commodity;

        public MyViewHolder(View view){
            super(view);
            // Caches the row's text view once, so binding doesn't look it up again.
            commodity = (TextView)view.findViewById(R.id.commmdity);
        }
    }

    public EntitlementAdapter(List<EntitlementModels> entitlementList){
        this.entitlementList = entitlementList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.entitlement_row,parent , false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // position indexes straight into the shared list, which getItemCount keeps in range.
        EntitlementModels model = entitlementList.get(position);
        holder.commodity.setText(model.getCommodity());
    }

    @Override
    public int getItemCount(){
        return entitlementList.size();
    }
}
