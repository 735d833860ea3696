/*
 * Fetches the ration sales orders for the Aadhar number stored in the session and shows them in
 * two tabs: bills grouped by date, and the remaining stock. onCreate checks the login and then
 * calls makeRequest, which sends a Volley GET to the service. On success, parseJson reads the
 * response's first array into entItemList and its second array into itemList. It then groups the
 * sales into billList, merges duplicate commodities, and, when the last bill is dated this month,
 * subtracts that bill from entItemList. setupViewPager then hands the raw second array to the bill
 * tab and the reduced entItemList, serialized with Gson, to the stock tab.
 */
package com.Food.ePDSHP;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRationActivity extends AppCompatActivity {

    /**
     * aadharNum is set by login and appended to the request URL in makeRequest.
     */
    String json,aadharNum;
    SessionManager session;
    ProgressDialog progressDialog;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    MyRationStockFragment stockFragment;
    MyRationBillFragment billFrag;

    /**
     * itemList holds the second response array, billList its date groups, and entItemList the
     * first array, which is reduced in place by subtractBill and becomes the stock tab's data.
     */
    ArrayList<MyRationModel> itemList = new ArrayList<MyRationModel>();
    ArrayList<BillItemModel> billList = new ArrayList<BillItemModel>();
    ArrayList<MyRationModel> entItemList = new ArrayList<MyRationModel>();
    ArrayList<MyRationModel> pulses = new ArrayList<MyRationModel>();
    ArrayList<MyRationModel> nonPulseItems = new ArrayList<MyRationModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ration);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My Ration");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // login can end in loginFailed, which finishes the activity, so the isFinishing check
        // stops the pager setup and the request from running without an aadharNum.
        login();
        if (isFinishing()) return;
        viewPager=(ViewPager)findViewById(R.id.viewpager);
        tabLayout = (TabLayout)findViewById(R.id.rTabs);
        // The tabs are linked before any adapter exists, and their titles appear once
        // setupViewPager sets the adapter in the response callback.
        tabLayout.setupWithViewPager(viewPager);
        makeRequest(getApplicationContext());

    }

    /**
     * The order of addFragment calls fixes the tab positions: the bill tab is 0 and the stock tab
     * is 1. Each fragment's JSON is stored in its arguments through sendData before the pager
     * attaches it.
     */
    private void setupViewPager(ViewPager viewPager,String billJSON,String entJSON) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        billFrag = new MyRationBillFragment();
        billFrag.sendData(billJSON);
        adapter.addFragment(billFrag,"Month Bill");
        stockFragment = new MyRationStockFragment();
        stockFragment.sendData(entJSON);
        adapter.addFragment(stockFragment, "Stock");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists that addFragment always appends to
     * together, so index i of one matches index i of the other.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<String> mFragmentTitleList = new ArrayList<>();
        private final List<Fragment> mFragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }
        @Override
        public int getCount() {
            return mFragmentList.size();
        }
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A missing session and a session without an AadharCardNumber both go to loginFailed.
     */
    void login()
    {
        session = new SessionManager(this);
        if(session.isLoggedIn())
        {
            aadharNum=session.getAadharNumber().get("AadharCardNumber");
                if(aadharNum==null)
                {
                    loginFailed();
                }

        }
        else
        {
            loginFailed();
        }
    }

    /**
     * Opens the login screen, clears the session and finishes this activity, so the back button
     * does not return here.
     */
    void loginFailed()
    {
        Intent in = new Intent(this,LoginActivity.class);
        startActivity(in);
        Toast.makeText(this,"A problem occured.Kindly login with your Aadhar Card again.",Toast.LENGTH_LONG).show();
        session.logoutUser();
        finish();
    }

    /**
     * Opens MainActivity without finishing this activity, so this activity stays on the back
     * stack.
     */
    void goToMain()
    {
        Toast.makeText(this,"No Ration for you !",Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this,MainActivity.class));
    }

    /**
     * Builds a new request queue on each call. The progress dialog is created after queue.add, but
     * Volley delivers both listeners later on the main thread, so progressDialog is already set
     * when either listener dismisses it.
     */
    public void makeRequest(Context context)
    {

        String url = "http://203.0.113.10/AndroidService/FoodRestService.svc/fetchSalesOrder/"+aadharNum;
        RequestQueue queue = Volley.newRequestQueue(context);

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                progressDialog.dismiss();
                // jsonEmpty is true when both arrays are empty or the response lacks them, and
                // either case leads to the main screen.
                if(jsonEmpty(response.toString()))
                {
                    goToMain();
                }
                else
                {
                    try {
                        // The second array is kept as raw JSON for the bill tab, while parseJson
                        // reads both arrays again into the lists.
                        JSONArray jsonArray = response.getJSONArray("fetchSalesOrderResult").getJSONArray(1);
                        parseJson(response);
                        System.out.print(entItemList);
                        // By this point parseJson has deduplicated entItemList and may have
                        // reduced it by this month's bill, so the stock tab receives the remaining
                        // quantities.
                        String json = new Gson().toJson(entItemList);
                        setupViewPager(viewPager,jsonArray.toString(),json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        System.out.println("Failed to parse JSON");
                    }
                }


            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {


                progressDialog.dismiss();
                // Only connection, timeout and server errors get a response here, and any other
                // VolleyError only dismisses the progress dialog.
                if (error instanceof NoConnectionError)
                {
                    new LovelyStandardDialog(MyRationActivity.this)
                            .setTopColorRes(R.color.colorPrimary)
                            .setButtonsColorRes(R.color.colorAccent)
                            .setIcon(R.drawable.ic_dinosaur)
                            .setTitle("You are offline.")
                            .setMessage("Your internet connection doesn't seem to be working.")
                            .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    goToMain();
                                }
                            })
                            .setNegativeButton(android.R.string.no, null)
                            .show();
                }
                else if (error instanceof TimeoutError)
                {

                    new LovelyStandardDialog(MyRationActivity.this)
                            .setTopColorRes(R.color.colorPrimary)
                            .setButtonsColorRes(R.color.colorAccent)
                            .setIcon(R.drawable.ic_time_out)
                            .setTitle("Connection Timed out!")
                            .setMessage("You seem to have a slow internet connection.Try again with a faster one.")
                            .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    goToMain();
                                }
                            })
                            .setNegativeButton(android.R.string.no, null)
                            .show();
                }
                else if (error instanceof ServerError)
                {
                    goToMain();
                }

            }
        });

        // Each attempt waits up to 30000 ms, and Volley's default retry count and backoff
        // multiplier apply on top of that.
        int socketTimeout = 30000; // 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        req.setRetryPolicy(policy);
        queue.add(req);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait while we fetch your monthly bill..");
        progressDialog.setMessage("Sometimes this can take a while.");
        progressDialog.setCancelable(false);
        progressDialog.show();

    }
    /**
     * Fills entItemList from array 0 and itemList from array 1. When there are no sales it only
     * merges and cleans entItemList. Otherwise it groups the sales into bills, then subtracts the
     * last group only if its date falls in the current month. A JSONException leaves the lists
     * partly filled.
     */
    void parseJson(JSONObject response)
    {
        try {
            JSONArray jsonArray = response.getJSONArray("fetchSalesOrderResult");
            JSONArray array1 = jsonArray.getJSONArray(0);


            for(int i = 0; i < array1.length(); i++){

                JSONObject obj1 = array1.getJSONObject(i);
                MyRationModel ent = new GsonBuilder().create().fromJson(obj1.toString(),MyRationModel.class);
                entItemList.add(ent);

            }
            JSONArray array = jsonArray.getJSONArray(1);
            Gson gson = new GsonBuilder().create();


            for(int i = 0; i < array.length(); i++){

                JSONObject obj = array.getJSONObject(i);
                MyRationModel item = gson.fromJson(obj.toString(),MyRationModel.class);
                itemList.add(item);

            }
            // inflateBillItemList reads itemList.get(0), so it must not run on an empty list, and
            // this early return protects it.
            if(itemList.size()==0)
            {

                removeDuplicateCommodities(entItemList);
                return;
            }
            inflateBillItemList();
            removeDuplicateCommodities(entItemList);
            // The last group is the last run of dates in server order, and its date string decides
            // whether it counts as this month's bill.
            if(isThisMonth(billList.get(billList.size()-1).getDateString()))
                subtractBill(billList.get(billList.size()-1).getBill(),entItemList);
            System.out.print(billList.toString());
        }
        catch (JSONException e)
        {
            System.out.println("Failed to parse JSON");
        }

    }

    /**
     * Parses dates such as "03/15/24 10:30:00 AM" and compares a month index of month + 12 × year.
     * For example, March 2024 gives 3 + 12 × 2024 = 24291, so the index matches only for the same
     * month and year. A parse failure returns false, which skips the subtraction.
     */
    Boolean isThisMonth(String dateTime)
    {
        try {
            Calendar cal1 = Calendar.getInstance();
            DateFormat dateFormat1 = new SimpleDateFormat("MM/dd/yy hh:mm:ss aa");
            Date date1 = dateFormat1.parse(dateTime);
            Date date = new Date();
            cal1.setTime(date1);
            int month1 = cal1.get(Calendar.MONTH) + 1 + 12 * cal1.get(Calendar.YEAR);
            cal1.setTime(date);
            int month2 = cal1.get(Calendar.MONTH) + 1 + 12 * cal1.get(Calendar.YEAR);
            if(month1 == month2)
                return true;
            else
                return false;
        }
        catch (ParseException e)
        {
            System.out.print("error");
            return false;
        }

    }

    /**
     * Returns the text before the first space, so "03/15/24 10:30:00 AM" gives "03/15/24". A
     * string without a space makes substring throw.
     */
    String getDateFrom(String dateString)
    {
        return dateString.substring(0,dateString.indexOf(' '));
    }
    /**
     * Returns everything from the first space on, including that space, so the example above gives
     * " 10:30:00 AM".
     */
    String getTimeFrom(String dateString)
    {
        return dateString.substring(dateString.indexOf(' '),dateString.length());
    }

    /**
     * Groups consecutive items that share a calendar date into BillItemModel entries, comparing
     * each item with the one before it. For dates A, A, B: at index 2 the A run is closed as one
     * bill and B starts, and because index 2 is last, B is closed too. The same date appearing
     * again later forms a separate bill.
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
                // buildList is cleared and reused for the next run, so each bill gets its own copy
                // of the list.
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
     * Merges duplicate stock first, so each commodity is reduced only once per bill line. For a
     * stock of 35 and a bill of 20 the quantity becomes "15.0", and a result of 0 or less removes
     * the stock item, with j-- so the next item is not skipped. Both quantities are parsed as
     * floats before the names are compared, so a non-numeric quantity throws
     * NumberFormatException.
     */
    void subtractBill(ArrayList<MyRationModel> billItems,ArrayList<MyRationModel> stk)
    {
        System.out.print(stk);
        removeDuplicateCommodities(stk);
        System.out.print(stk);
        for(int i=0;i<billItems.size();i++){
            MyRationModel bill = billItems.get(i);
            Log.e("MyRationActivity","i = "+String.valueOf(i));
            for(int j=0;j<stk.size();j++)
            {
                MyRationModel model = stk.get(j);
                Log.e("MyRationActivity","j = "+String.valueOf(j));
                Float f1 = Float.parseFloat(bill.getQuantity());
                Float f2 = Float.parseFloat(model.getQuantity());
                if(bill.getCommodity().equals(model.getCommodity()))
                {
                    if((f2-f1)<=0)
                    {
                        stk.remove(j);
                        j--;
                    }
                    else
                    {
                        model.setQuantity(String.valueOf(f2-f1));
                    }
                    Log.e("MyRationActivity","j = "+String.valueOf(j));
                }
            }
        }
        System.out.print(billItems);
        System.out.print(stk);
        // After the quantities are subtracted, any commodity that this month's bill marks as pulse
        // or oil is removed from the stock entirely.
        removeBoughtPulsesAndOil(billItems);
    }

    /**
     * Keeps the first occurrence of each commodity name and steps j back after each removal so the
     * shifted element is still checked. truncateStock then cleans the names.
     */
    void removeDuplicateCommodities(ArrayList<MyRationModel> stk)
    {

        for(int i=0;i<stk.size();i++)
        {
                for (int j = i+1; j < stk.size(); j++)
                {
                    if(stk.get(i).commodity.equals(stk.get(j).commodity))
                    {
                            stk.remove(j);
                            j--;
                    }
                }

        }

        truncateStock(stk);
    }

    /**
     * Strips the "(NEW)" marker in place and drops "Rongi-Dal" and "Moong sabut-Dal". Every caller
     * passes entItemList, so removing index i from entItemList removes the same element as from
     * stk.
     */
    void truncateStock(ArrayList<MyRationModel> stk)
    {
        for(int i=0;i<stk.size();i++)
        {
            String name = stk.get(i).getCommodity();
            if(name.contains("(NEW)"))
            {
                stk.get(i).setCommodity(name = name.replace("(NEW)",""));
            }
            Log.e("",stk.get(i).getCommodity());
            if(name.equals("Rongi-Dal")||name.equals("Moong sabut-Dal"))
            {
                entItemList.remove(i);
                i--;
            }
        }
        // Stripping "(NEW)" can make two names equal, for example "Rice(NEW)" and "Rice", so
        // duplicates are merged a second time.
        for(int i=0;i<stk.size();i++)
        {

            for (int j = i+1; j < stk.size(); j++)
            {
                if(stk.get(i).commodity.equals(stk.get(j).commodity))
                {
                        stk.remove(j);
                        j--;
                }
            }

        }
        System.out.print(stk.toString());
        System.out.print(pulses.toString());
        System.out.print(nonPulseItems.toString());
    }

    /**
     * Makes a shallow copy: the new list is separate, but it holds the same model objects.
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

    /**
     * Returns true only when both arrays are empty, or when either array is missing or the text
     * cannot be parsed, so a malformed response is treated as having no ration.
     */
    boolean jsonEmpty(String json)
    {
        try {

            JSONObject jsonObject = new JSONObject(json);
            JSONArray array1 = jsonObject.getJSONArray("fetchSalesOrderResult").getJSONArray(0);
            JSONArray array2 = jsonObject.getJSONArray("fetchSalesOrderResult").getJSONArray(1);
            Integer jsonLength1 = array1.length();
            Integer jsonLength2 = array2.length();
            Log.e("MyRationActivity",String.valueOf(jsonLength1));
            Log.e("MyRationActivity",String.valueOf(jsonLength2));
            if (jsonLength1 == 0 && jsonLength2 == 0)
                return true;
            else
                return false;
        }
        catch (JSONException e) {

            System.out.println("Failed to parse JSON");
            return true;
        }
    }

    /**
     * First strips "(NEW)" from each bill item's name and flags it as lentil (a name containing
     * "Dal", or exactly "Mash" or "Kabuli Channa") or as oil (a name containing "Oil"). Then it
     * removes from entItemList every item whose name matches a flagged bill item, whatever the
     * quantity bought.
     */
    void removeBoughtPulsesAndOil(ArrayList<MyRationModel> list)
    {
        for(int i=0;i<list.size();i++)
        {
            MyRationModel model = list.get(i);
            String name = list.get(i).getCommodity();
            if(name.contains("(NEW)"))
            {
                list.get(i).setCommodity(name.replace("(NEW)",""));
            }
            Log.e("",list.get(i).getCommodity());
            // model and list.get(i) are the same object, so these checks already see the name
            // without "(NEW)".
            if(model.getCommodity().contains("Dal")||model.getCommodity().equals("Mash")||model.getCommodity().equals("Kabuli Channa"))
            {
                model.setLentil(true);
            }
            else
            {
                model.setLentil(false);
            }
            if(model.getCommodity().contains("Oil"))
            {
                model.setOil(true);
            }
            else
            {
                model.setOil(false);
            }
        }
        for(int i=0;i<list.size();i++)
        {
            MyRationModel m1 = list.get(i);
            Log.e("MyRationActivity","i = "+String.valueOf(i));
            for(int j=0;j<entItemList.size();j++)
            {
                MyRationModel m2 = entItemList.get(j);
                Log.e("MyRationActivity","j = "+String.valueOf(j));
                if(m1.getCommodity().equals(m2.getCommodity()))
                {
                    if((m1.isLentil()==true)||(m1.isOil()==true))
                    {
                        // j-- keeps the scan from skipping the element that shifts into the
                        // removed slot.
                        entItemList.remove(j);
                        j--;
                    }
                }
                Log.e("MyRationActivity","j = "+String.valueOf(j));
            }
        }
    }
}
