/*
 * Shows inspector contacts in a RecyclerView, one row for each InspectorModels entry in the list
 * passed to the constructor. ViewHolder finds the row's views once when a row is created.
 * onBindViewHolder then fills them by position with name, mobile, "district , block" and a round
 * icon showing the name's first letter. The list is kept as given, not copied.
 */
package com.Food.ePDSHP;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.List;

public class InspectorAdapter extends RecyclerView.Adapter<InspectorAdapter.ViewHolder> {

    private List<InspectorModels> values;

    public InspectorAdapter(List<InspectorModels> inspectors)
    {
        values = inspectors;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InspectorModels inspector = values.get(position);
        String name = inspector.getName();
        String mobile = inspector.getMobile();
        // For example, district "X" and block "Y" display as "X , Y".
        String area = inspector.getDistrict() + " , " + inspector.getBlock();

        holder.txtName.setText(name);
        holder.txtMobile.setText(mobile);
        holder.txtDistrict.setText(area);
        // The icon is rebuilt on every bind with a random color, so a row can change color when it
        // scrolls back into view.
        holder.contactIcon.setImageDrawable(buildContactIcon(name));




    }
    TextDrawable buildContactIcon(String name)
    {

        // generate random color
        int color1 = ColorGenerator.MATERIAL.getRandomColor();

        // An empty name throws StringIndexOutOfBoundsException here.
        String letter = Character.toString(name.charAt(0));

        TextDrawable drawable = TextDrawable.builder()
                .buildRound(letter, color1);

        return drawable;
    }



    @Override
    public int getItemCount() {
        return values.size();
    }


    /**
     * Holds the looked-up views so that binding does not search the row layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView txtName;
        public TextView txtMobile;
        public TextView txtDistrict;
        public ImageView contactIcon;
        public View layout;

        public ViewHolder(View v)
        {
            super(v);
            layout = v;
            txtName = (TextView) v.findViewById(R.id.row_name);
            txtMobile = (TextView) v.findViewById(R.id.row_mobile);
            txtDistrict = (TextView) v.findViewById(R.id.row_district);
            contactIcon = (ImageView)v.findViewById(R.id.icon);
        }
    }
}
