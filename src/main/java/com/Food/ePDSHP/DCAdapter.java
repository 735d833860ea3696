/*
 * Binds a list of DcModels to row_layout rows, filling name, mobile and district text views and a
 * round letter icon. The icon's letter is the district's first character and its colour is drawn
 * at random from the Material palette on every bind, so a row may change colour when rebound. The
 * ViewHolder looks up the four views once per inflated row.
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
DCAdapter extends RecyclerView.Adapter<DCAdapter.ViewHolder> {
    /**
     * Held by reference, not copied.
     */
    private List<DcModels> values;

    public DCAdapter(List<DcModels> myDataset) {
        values = myDataset;
    }


    // Create new views (invoked by the layout manager)
    @Override
    public DCAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_layout, parent, false);
        DCAdapter.ViewHolder vh = new DCAdapter.ViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(DCAdapter.ViewHolder holder, int position) {

        DcModels dcModels = values.get(position);

        String name     = dcModels.getName();
        String mobile   = dcModels.getMobile();
        String district = dcModels.getDistrict();

        holder.txtName.setText(name);
        holder.txtMobile.setText(mobile);
        holder.txtDistrict.setText(district);


        // The icon is built from the district, not the name, so rows in the same district share a
        // letter.
        holder.contactIcon.setImageDrawable(buildContactIcon(district));

    }

    /**
     * charAt(0) throws StringIndexOutOfBoundsException for an empty title and NullPointerException
     * for a null one; each call returns a new drawable with a new random colour.
     */
    TextDrawable buildContactIcon(String title) {

        int color = ColorGenerator.MATERIAL.getRandomColor();

        String letter;
        letter = Character.toString(title.charAt(0));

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
