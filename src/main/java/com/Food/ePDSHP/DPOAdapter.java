/*
 * Binds a list of DPO records to row_layout rows, showing name, mobile and designation plus a
 * round letter icon from the name, in a colour picked at random from the Material palette on every
 * bind. The layout's third text view has the id row_district and here holds the designation.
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

public class DPOAdapter extends RecyclerView.Adapter<DPOAdapter.ViewHolder> {
    /**
     * Held by reference; DPOFragment passes its dpoList here and reads the same list when a row is
     * tapped.
     */
    private List<DPO> values;

    public DPOAdapter(List<DPO> myDataset) {
        values = myDataset;
    }


    // Create new views (invoked by the layout manager)
    @Override
    public DPOAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_layout, parent, false);
        DPOAdapter.ViewHolder vh = new DPOAdapter.ViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(DPOAdapter.ViewHolder holder, int position) {

        DPO dpo = values.get(position);

        String name        = dpo.getName();
        String mobile      = dpo.getMobile();
        String designation = dpo.getDesignation();

        holder.txtName.setText(name);
        holder.txtMobile.setText(mobile);
        holder.txtDesignation.setText(designation);


        holder.contactIcon.setImageDrawable(buildContactIcon(name));

    }

    /**
     * Takes the character at index 4 for titles longer than four characters, else the first
     * character, or an empty string for an empty title; a space or "(" there is replaced by the
     * character at index 5 when the title is longer than five. For example "ABCD(XY" has "(" at
     * index 4 and length 7, so the letter is "X"; "ABCDE" gives "E".
     */
    TextDrawable buildContactIcon(String title) {

        int color = ColorGenerator.MATERIAL.getRandomColor();

        String letter;
        letter = title.length() > 4 ? Character.toString(title.charAt(4)) : title.substring(0, Math.min(1, title.length()));

        if ((letter.equals(" ") || letter.equals("(")) && title.length() > 5) {
            letter = Character.toString(title.charAt(5));
        }

        TextDrawable ic = TextDrawable.builder()
                .buildRound(letter, color);

        return ic;
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View layout;

        public TextView txtName;
        public TextView txtMobile;
        public TextView txtDesignation;
        public ImageView contactIcon;

        public ViewHolder(View v) {
            super(v);
            layout = v;

            txtName = (TextView) v.findViewById(R.id.row_name);
            txtMobile = (TextView) v.findViewById(R.id.row_mobile);
            txtDesignation = (TextView) v.findViewById(R.id.row_district);
            contactIcon = (ImageView) v.findViewById(R.id.icon);
        }
    }
}
