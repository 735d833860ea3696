/*
 * Shows the sales array it receives as a list of bills grouped by date. The activity calls
 * sendData before attaching the fragment, which stores the JSON in the arguments under BILL_KEY.
 * onCreateView reads it back, and parseJson fills itemList and groups it into billList. A
 * BillItemAdapter then shows billList, while an empty array inserts a no-ration layout instead.
 */
package com.Food.ePDSHP;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRationBillFragment extends Fragment {


    /**
     * The arguments key that both sendData and onCreateView use.
     */
    String BILL_KEY="Mushrooms";
    LinearLayout parentLinearLayout;
    View noRationView;

    ArrayList<MyRationModel> itemList = new ArrayList<MyRationModel>();
    ArrayList<BillItemModel> billList = new ArrayList<BillItemModel>();
    ArrayList<MyRationModel> entItemList = new ArrayList<MyRationModel>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment

        Bundle bundle = getArguments();
        // getArguments returns null unless sendData ran first, and then this line throws.
        String billJSON = bundle.getString(BILL_KEY);
        View view1=inflater.inflate(R.layout.fragment_my_ration_bill, container, false);

        // parseJson fills billList before the adapter is built, so the list already holds its
        // final content when the RecyclerView first draws it.
        parseJson(billJSON,view1);
        RecyclerView recyclerView = (RecyclerView) view1.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        RecyclerView.Adapter adapter = new BillItemAdapter(billList);
        recyclerView.setAdapter(adapter);


        return view1;
    }


    /**
     * Inserts the no-ration layout at index childCount − 1, just before the last child. For
     * example, with 3 children it goes in at position 2.
     */
    public void addNoRationView(View view)
    {

        parentLinearLayout = (LinearLayout) view.findViewById(R.id.parent_linear_layout);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        noRationView = inflater.inflate(R.layout.layout_no_ration, null);
        // Add the new view before the last child.
        parentLinearLayout.addView(noRationView, parentLinearLayout.getChildCount() - 1);
    }

    /**
     * Must be called before the fragment is attached, because setArguments is only allowed before
     * that.
     */
    Bundle sendData(String billJSON)
    {
        Bundle bundle = new Bundle();
        bundle.putString(BILL_KEY,billJSON);
        setArguments(bundle);
        return bundle;
    }

    void parseJson(String billJSON,View view)
    {
        try
        {
            // The lists are instance fields and onCreateView can run more than once for the same
            // fragment, so they are cleared to avoid duplicate bills. A JSONException leaves
            // billList empty.
            JSONArray array = new JSONArray(billJSON);
            Gson gson = new GsonBuilder().create();
            itemList.clear();
            billList.clear();
            for(int i = 0; i < array.length(); i++){

                JSONObject obj = array.getJSONObject(i);
                MyRationModel item = gson.fromJson(obj.toString(),MyRationModel.class);
                itemList.add(item);

            }
            if(itemList.size()==0)
            {
                addNoRationView(view);
                return;
            }
            inflateBillItemList();
            System.out.print(billList.toString());
        }
        catch (JSONException e)
        {
            System.out.println("Failed to parse JSON");
        }

    }

    String getDateFrom(String dateString)
    {
        return dateString.substring(0,dateString.indexOf(' '));
    }
    String getTimeFrom(String dateString)
    {
        return dateString.substring(dateString.indexOf(' '),dateString.length());
    }
    /**
     * Groups consecutive items with the same calendar date into one BillItemModel, closing a group
     * whenever the date changes and again at the last item. It requires a non-empty itemList,
     * which parseJson's early return ensures.
     */
    void inflateBillItemList()
    {



        String date = itemList.get(0).getDate();
        ArrayList<MyRationModel> buildList = new ArrayList<MyRationModel>();

        for(int i=0;i<itemList.size();i++)
        {

             if(getDateFrom(itemList.get(i).getDate()).equals(getDateFrom(date)))
             {
                 buildList.add(itemList.get(i));
             }
             else
             {
                 ArrayList<MyRationModel> newlist = copyList(buildList);
                 BillItemModel bill = new BillItemModel(newlist.get(0).getDate(),newlist);
                 billList.add(bill);
                 buildList.clear();
                 buildList.add(itemList.get(i));
             }
             if(i==itemList.size()-1)
             {
                 ArrayList<MyRationModel> newlist = copyList(buildList);
                 BillItemModel bill = new BillItemModel(newlist.get(0).getDate(),newlist);
                 billList.add(bill);
                 buildList.clear();
             }
            date = itemList.get(i).getDate();
            Log.e("",billList.toString());
        }
        Log.e("",billList.toString());
    }
    /**
     * Makes a shallow copy, needed because buildList is cleared after each group.
     */
    ArrayList<MyRationModel> copyList(ArrayList<MyRationModel> list)
    {
        ArrayList<MyRationModel> newlist = new ArrayList<MyRationModel>();
        for(int i=0;i<list.size();i++)
        {
            newlist.add(list.get(i));
        }
        return newlist;
    }
}
