/*
 * Binds a list of DFSCModels to row_layout rows, showing name, mobile and district and a round
 * letter icon built from the name, in a colour drawn at random from the Material palette on each
 * bind. The ViewHolder caches the four views of each inflated row.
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

public class
DFSCAdapter extends RecyclerView.Adapter<DFSCAdapter.ViewHolder> {
    private List<DFSCModels> values;

    public DFSCAdapter(List<DFSCModels> myDataset) {
        values = myDataset;
    }


    // Create new views (invoked by the layout manager)
    @Override
    public DFSCAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_layout, parent, false);
        DFSCAdapter.ViewHolder vh = new DFSCAdapter.ViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(DFSCAdapter.ViewHolder holder, int position) {

        DFSCModels dfscModels = values.get(position);

        String name     = dfscModels.getName();
        String mobile   = dfscModels.getMobile();
        String district = dfscModels.getDistrict();

        holder.txtName.setText(name);
        holder.txtMobile.setText(mobile);
        holder.txtDistrict.setText(district);


        holder.contactIcon.setImageDrawable(buildContactIcon(name));

    }

    /**
     * Picks the character at index 4 when the title is longer than four characters, otherwise its
     * first character, or an empty string for an empty title. If that pick is a space or "(" and
     * the title is longer than five characters, the character at index 5 is used instead. For
     * example "ABCD EF" has " " at index 4 and length 7, so the letter is "E"; "ABC" gives "A"; a
     * five-character title ending in a space keeps " ".
     */
    TextDrawable buildContactIcon(String title) {

        int color = ColorGenerator.MATERIAL.getRandomColor();

        String letter;
        letter = title.length() > 4 ? Character.toString(title.charAt(4)) : title.substring(0, Math.min(1, title.length()));

        // The length check keeps charAt(5) in range; only one character is skipped, so two spaces
        // in a row still leave a space as the letter.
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
        public TextView txtDistrict;
        public ImageView contactIcon;

        public ViewHolder(View v) {
            super(v);
            layout = v;

            txtName = (TextView) v.findViewById(R.id.row_name);
            txtMobile = (TextView) v.findViewById(R.id.row_mobile);
            txtDistrict = (TextView) v.findViewById(R.id.row_district);
            contactIcon = (ImageView) v.findViewById(R.id.icon);
        }
    }
}
