/*
 * Binds a list of BillItemModel entries to rows, each showing a date and a time cut from the
 * entry's date string and a nested, non-scrolling list of its MyRationModel items drawn by
 * MyRationAdapter. When the list holds exactly one entry and that entry's date is not in the
 * current month, an extra view from layout_no_ration is inserted into the row. Because binding
 * adds views to the row and builds a fresh nested adapter, holders are marked non-recyclable.
 * isThisMonth needs the date string in the pattern "MM/dd/yy hh:mm:ss aa", and the date/time split
 * needs a space in it.
 */
package com.Food.ePDSHP;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class BillItemAdapter extends RecyclerView.Adapter<BillItemAdapter.ViewHolder> {
    /**
     * Held by reference, not copied; positions passed to onBindViewHolder index this same list.
     */
    private ArrayList<BillItemModel> values;

    public RecyclerView recyclerView;
    /**
     * Set by each ViewHolder constructor, so it refers to the row view created most recently.
     */
    public View layout;
    LinearLayout parentLinearLayout;
    View noRationView;
    public BillItemAdapter(ArrayList<BillItemModel> myDataset) {
        values = myDataset;

    }

    // Create new views (invoked by the layout manager)
    @Override
    public BillItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_bill_item, parent, false);
        BillItemAdapter.ViewHolder vh = new BillItemAdapter.ViewHolder(v);
        return vh;
    }


    /**
     * Parses the string, then turns both it and the current time into one month number, month (1
     * to 12) plus 12 times the year, and compares them; December of year Y gives 12 + 12Y and
     * January of Y+1 gives 13 + 12Y, so neighbouring months never collide and the same month in
     * another year never matches. Parsing uses the default locale for the AM/PM marker, and a
     * string that fails to parse gives false.
     */
    Boolean isThisMonth(String thisString) {


        try {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy hh:mm:ss aa");
            Date thisDate = sdf.parse(thisString);
            Date today = new Date();

            cal.setTime(thisDate);
            int thisMonth = cal.get(Calendar.MONTH) + 1 + 12 * cal.get(Calendar.YEAR);

            cal.setTime(today);
            int tM = cal.get(Calendar.MONTH) + 1 + 12 * cal.get(Calendar.YEAR);


            if (thisMonth == tM){
                return true;

            } else {
                return false;
            }
        } catch (ParseException e) {
            System.out.print("error");
            return false;

        }


    }

    /**
     * Finds the papa_view layout in the row and inserts a freshly inflated layout_no_ration view
     * just before its last child, at index childCount - 1; with no children that index is -1,
     * which appends. Each call adds one more view, and the two fields keep only the latest layout
     * and inserted view.
     */
    public void addNoRationView(BillItemAdapter.ViewHolder holder) {

        parentLinearLayout = (LinearLayout) holder.itemView.findViewById(R.id.papa_view);
        LayoutInflater inflater = (LayoutInflater) holder.itemView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        noRationView = inflater.inflate(R.layout.layout_no_ration, null);
        parentLinearLayout.addView(noRationView, parentLinearLayout.getChildCount() - 1);



    }

    public void onBindViewHolder(final BillItemAdapter.ViewHolder holder, int position) {
        // Stops RecyclerView from reusing this holder for another position, which would otherwise
        // carry over the inserted no-ration view and the old nested list.
        holder.setIsRecyclable(false);

        // With a single entry, the last element is the one at position 0, so this check concerns
        // the only row there is.
        if (values.size() == 1) {

            if (!isThisMonth(values.get(values.size()-1).getDateString())) {
                addNoRationView(holder);
            }
        }

        final BillItemModel model = values.get(position);


        Log.e("BillItemAdapter", model.getDateString());
        Log.e("BillItemAdapter", model.getBill().toString());

        // This is the date saved as string. We will need to break this again into date and Time
        String dateString = model.getDateString();
        // For a string "A B C" the date text is "A" and the time text is " B C", keeping the
        // leading space.
        holder.dateTxt.setText(getDateFrom(dateString));
        holder.timeTxt.setText(getTimeFrom(dateString));

        RecyclerView recyclerView = (RecyclerView) holder.itemView.findViewById(R.id.bill_recycler_view);
        recyclerView.setHasFixedSize(false);
        // Vertical scrolling is turned off so the nested list does not scroll on its own inside
        // the outer row.
        recyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()) {
            @Override
            public boolean canScrollVertically() {
                //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
                return false;
            }
        });
        // A new MyRationAdapter is built on every bind, over a fresh copy of the bill's item list.
        recyclerView.setAdapter(new MyRationAdapter(getItemListFromBill(model)));


    }

    /**
     * Returns everything before the first space; with no space indexOf gives -1 and substring
     * throws StringIndexOutOfBoundsException.
     */
    String getDateFrom(String d) {
        return d.substring(0,d.indexOf(' '));
    }

    /**
     * Returns from the first space to the end, the space included; with no space substring(-1,
     * ...) throws.
     */
    String getTimeFrom(String t) {
        return t.substring(t.indexOf(' '), t.length());
    }

    /**
     * Copies the item references into a new list, so the nested adapter does not hold the model's
     * own list; a null bill throws NullPointerException at size().
     */
    ArrayList<MyRationModel> getItemListFromBill(BillItemModel model) {
        ArrayList<MyRationModel> items = new ArrayList<>();
        ArrayList<MyRationModel> s = model.getBill();
        for (int i = 0;i<s.size();i++) {

            items.add(s.get(i));

        }
        return items;
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView dateTxt;
        public TextView timeTxt;

        public ViewHolder(View v) {
            super(v);
            // Writes into the outer adapter's layout field, not a field of this holder.
            layout = v;
            dateTxt = (TextView) v.findViewById(R.id.input_date);
            timeTxt = (TextView) v.findViewById(R.id.input_time);


        }
    }
}
