/*
 * Binds a list of Godown entries to row_layout rows in a RecyclerView. Each row shows the incharge
 * name, the mobile number, a location line and a round letter icon. The adapter keeps the list it
 * is given, so later changes to that list appear only when rows are rebound.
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

public class GodownAdapter extends RecyclerView.Adapter<GodownAdapter.ViewHolder> {
    private List<Godown> values;
    /**
     * Looks up the row's views once per inflated row, so binding does no view lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView txtName,txtMobile,txtDistrict;
        public ImageView contactIcon;
        public View layout;

        public ViewHolder(View v){
            super(v);
            layout = v;
            txtName = (TextView) v.findViewById(R.id.row_name);
            txtMobile = (TextView) v.findViewById(R.id.row_mobile);
            txtDistrict = (TextView) v.findViewById(R.id.row_district);
            contactIcon = (ImageView) v.findViewById(R.id.icon);
        }
    }

    public GodownAdapter(List<Godown> values){
        this.values = values;
    }


    public GodownAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout,parent,false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }
    public void onBindViewHolder(ViewHolder holder, int position) {
        Godown c = values.get(position);
        String name = c.getInchargeName();
        String mobile = c.getMobile();
        // Joins headquarters and godown name; for example, hq "A" and godown "B" give "A , B".
        String district = c.getHq() + " , " + c.getGodownName();


        holder.txtName.setText(name);
        holder.txtMobile.setText(mobile);
        holder.txtDistrict.setText(district);
        holder.contactIcon.setImageDrawable(buildContactIcon(name));
    }

    /**
     * Picks a random material colour on every call, so a row's icon colour can change each time it
     * is rebound. The letter is the name's first character. If that is a space or an opening
     * bracket and the name is longer than five characters, the sixth character is used instead;
     * for example, "(Mr) X Y" gives "X". An empty name gives an empty letter.
     */
    TextDrawable buildContactIcon(String name) {
        int color = ColorGenerator.MATERIAL.getRandomColor();
        String c = name.isEmpty() ? "" : Character.toString(name.charAt(0));
        if((c.equals(" ") || c.equals("(")) && name.length() > 5) {

            c = Character.toString(name.charAt(5));
        }

        return TextDrawable.builder()
                .buildRound(c,color);
    }

    @Override
    public int getItemCount() {
        return values.size();
    }
}
