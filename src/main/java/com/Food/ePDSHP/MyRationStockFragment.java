/*
 * Shows a ration stock list, which arrives as a JSON array string in the fragment arguments, in
 * two RecyclerViews. The caller stores the string with sendData before the view is created, and
 * onCreateView reads it back. parseJson turns each array element into a MyRationModel with Gson,
 * and setLentil sorts those models into pulses and nonPulseItems. Both adapters wrap these same
 * list objects, so the lists must be filled before the adapters are attached, and the pulse info
 * text is computed from the size of pulses after that.
 */
package com.Food.ePDSHP;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRationStockFragment extends Fragment {

    /*This fragment shows the ration stock passed in its arguments as JSON,
     split into pulses and other items*/

    ArrayList<MyRationModel> entItemList = new ArrayList<>();
    /**
     * Filled only by setLentil. Each list is handed to its own MyRationStockAdapter, which keeps
     * the list reference it was given.
     */
    ArrayList<MyRationModel> pulses = new ArrayList<>();
    ArrayList<MyRationModel> nonPulseItems = new ArrayList<>();

    /**
     * Argument key written by sendData and read by onCreateView; both sides use this one field.
     */
    String STOCK_KEY="Peas";

    TextView pulsesInfoText;


    public MyRationStockFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_ration_stock, container, false);

        pulsesInfoText = (TextView) view.findViewById(R.id.text_info_pulses);
        // getArguments() is only non-null when sendData or another setArguments call ran before
        // the view was created.
        String ration = this.getArguments().getString(STOCK_KEY);

        parseJson(ration);

        //this is for list
        RecyclerView recyclerViewForOtherItems = (RecyclerView) view.findViewById(R.id.recycler_view_for_other_items);
        recyclerViewForOtherItems.setHasFixedSize(false);

        //to ensure that recycler view donot scroll the list inside the view

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        //Using a layout manager to position the items
        recyclerViewForOtherItems.setLayoutManager(mLayoutManager);
        //Passing the data to the adapter
        RecyclerView.Adapter mAdapterForOtherItems = new MyRationStockAdapter(nonPulseItems);
        //Setting the adapter to the RecyclerView
        recyclerViewForOtherItems.setAdapter(mAdapterForOtherItems);

        // The pulses list keeps a default LinearLayoutManager, so unlike the other-items list it
        // can scroll vertically on its own.
        RecyclerView recyclerViewForPulses = (RecyclerView) view.findViewById(R.id.pulses_recycler_view);
        RecyclerView.LayoutManager mLayoutManagerPulse= new LinearLayoutManager(getActivity());

        recyclerViewForPulses.setLayoutManager(mLayoutManagerPulse);
        RecyclerView.Adapter mAdapterForPulseItems = new MyRationStockAdapter(pulses);
        recyclerViewForPulses.setAdapter(mAdapterForPulseItems);

        //make sure this one stays after the lists have been filled
        pulsesInfoText.setText(setPulseInfoText());

        return view;
    }

    /**
     * Wraps the stock JSON in a new Bundle under STOCK_KEY and sets it as this fragment's
     * arguments, which onCreateView reads later; the returned bundle is that same object.
     */
    Bundle sendData(String stockData)
    {
        Bundle bundle = new Bundle();
        bundle.putString(STOCK_KEY, stockData);
        this.setArguments(bundle);
        return bundle;
    }

    //this will parse the JSON from server first
    void parseJson(String ration)
    {
        try {
            JSONArray jsonArray = new JSONArray(ration);
            // The three lists are cleared only after the string parses as an array, so a string
            // that is not a JSON array leaves their earlier contents in place.
            entItemList.clear();
            pulses.clear();
            nonPulseItems.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jo_inside = jsonArray.getJSONObject(i);
                Gson gson = new GsonBuilder().create();
                MyRationModel myRationModel = gson.fromJson(jo_inside.toString(),MyRationModel.class);
                entItemList.add(myRationModel);
            }
            // Classification runs only when every element parsed; an element that is not an object
            // throws inside the loop, and pulses and nonPulseItems then stay empty.
            setLentil(entItemList);

        } catch (JSONException e) {
            System.out.println("Failed to parse JSON");
        }
    }

    /**
     * Appends each item to pulses or nonPulseItems and marks it with setLentil(true or false); it
     * does not clear those lists and relies on parseJson having done so. An item is a pulse when
     * its commodity contains "Dal" anywhere, case-sensitively, or equals "Mash" or "Kabuli Channa"
     * exactly; everything else goes to nonPulseItems.
     */
    void setLentil(ArrayList<MyRationModel> entItemList)// This will set the list according to pulses and non Pulse Items
    {
        for(int i=0;i<entItemList.size();i++)
        {
            MyRationModel entitlementItem = entItemList.get(i);

            if(entitlementItem.getCommodity().contains("Dal") || entitlementItem.getCommodity().equals("Mash") || entitlementItem.getCommodity().equals("Kabuli Channa"))
            {
                entitlementItem.setLentil(true);
                pulses.add(entitlementItem);
            }
            else
            {
                entitlementItem.setLentil(false);
                nonPulseItems.add(entitlementItem);
            }
        }
        System.out.println(pulses);
        System.out.println(nonPulseItems);
    }

    /**
     * Derives the dal message from the number of pulse items in the list. With totalPulses 7 and
     * maxDals 3, each pulse missing from the list counts as one bought, capped at 3. For example,
     * 5 pulses gives bought 2 and the entitlement text for 1; 4 or fewer gives bought 3 and the
     * fulfilled text; 7 or more gives bought 0 and the not-bought text for 3.
     */
    String setPulseInfoText()
    {
        int maxDals = 3;
        int totalPulses = 7;

        int bought_Dals = Math.min(maxDals, totalPulses - pulses.size());
        if(pulses.size()>=totalPulses) bought_Dals=0;
        int maxBuyable = maxDals-bought_Dals;
        String text;

        text = "You are entitled to  " + maxBuyable + "  \ndals this Month";

        // These later checks overwrite the default text; with maxDals at 3 they cannot both match.
        if(bought_Dals==maxDals)
            text = "Your dal entitlement for \nthis month is fulfilled.";
        if(bought_Dals==0)
            text= "You have not bought any dals this month. \nYou are entitled to "+ maxBuyable +"\n dals this Month";
        return text;
    }
}
