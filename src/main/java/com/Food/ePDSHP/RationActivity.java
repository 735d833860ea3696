/*
 * Lists the logged-in user's sales orders and opens a bill detail screen for a tapped row.
 * onCreate binds rationList to a RationAdapter and installs a RecyclerTouchListener, then getData
 * reads the Aadhar number from SessionManager, sends one Volley GET for it and shows a blocking
 * progress dialog. The response callback appends one RationModels per array element to the shared
 * rationList, dismisses the dialog and refreshes the adapter. Taps become ClickListener calls
 * through the gesture detector inside RecyclerTouchListener.
 */
package com.Food.ePDSHP;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RationActivity extends AppCompatActivity {

    /**
     * Shared between the adapter, which was given this same list, and the response callback, which
     * appends to it; row positions index straight into it.
     */
    public List<RationModels> rationList = new ArrayList<>();
    public RecyclerView recyclerView;
    public RationAdapter adapter;
    String aadharNum;
    SessionManager session;
    String json;
    public ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ration);

        recyclerView = (RecyclerView) findViewById(R.id.ration_recycler);
        adapter = new RationAdapter(rationList);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RationActivity.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                RationModels rationModels = rationList.get(position);
                String commodity = rationModels.getCommodity();
                String quantity = rationModels.getQuantity();
                String date = rationModels.getDate();
                String cost = rationModels.getCost();
                // The four string fields go to BillDetails as extras under the keys "quantity",
                // "commodity", "date" and "cost", so the receiving screen must read these same
                // keys.
                Intent i = new Intent(RationActivity.this,BillDetails.class);
                i.putExtra("quantity",quantity);
                i.putExtra("commodity",commodity);
                i.putExtra("date",date);
                i.putExtra("cost",cost);
                startActivity(i);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        getData();
    }

    public void getData() {
        session = new SessionManager(RationActivity.this);
        // Without a logged-in session, aadharNum keeps its current value, which starts as null,
        // and that value is still appended to the URL.
        if (session.isLoggedIn()) {
            HashMap<String, String> user = session.getAadharNumber();
            aadharNum = user.get("AadharCardNumber");

        }

        String url = "http://203.0.113.10/AndroidService/FoodRestService.svc/fetchSalesOrder/"+aadharNum;
        System.out.println("this is the url for my ration "+url);
        // A new request queue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(RationActivity.this);


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url
                , null, new Response.Listener<JSONObject>() {


            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The dialog is dismissed before parsing and again in the catch, so it closes
                    // on success, on a JSON error and, in onErrorResponse, on a network error.
                    // Volley delivers these callbacks on the main thread after getData has
                    // returned, and by then dialog has been assigned below.
                    dialog.dismiss();
                    JSONArray jsonArray = response.getJSONArray("fetchSalesOrderResult");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String commodity = jsonObject.getString("commodity");
                        String cost = jsonObject.getString("cost");
                        String quantity = jsonObject.getString("quantity");
                        // The "savings" value is stored with setDate, and RationAdapter later
                        // splits that value on a space.
                        String savings = jsonObject.getString("savings");

                        RationModels rationModels = new RationModels();
                        rationModels.setCommodity(commodity);
                        rationModels.setCost(cost);
                        rationModels.setQuantity(quantity);
                        rationModels.setDate(savings);

                        // Rows are appended, not replaced. If parsing fails partway, the rows
                        // already added stay and are still shown, because notifyDataSetChanged
                        // runs after the try.
                        rationList.add(rationModels);

                    }



                } catch (JSONException e1) {
                    e1.printStackTrace();
                    dialog.dismiss();
                }
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                dialog.dismiss();
            }
        });
        // Initial timeout of 0 ms, at most one retry, backoff multiplier 1.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                1,
                1f));

        // Adding request to request queue
        requestQueue.add(jsonObjectRequest);

        // The dialog is created after the request is queued and cannot be cancelled, so the user
        // waits until a callback dismisses it.
        dialog = new ProgressDialog(RationActivity.this);
        dialog.setTitle("Connecting to sever!");
        dialog.setMessage("Please Wait.....");
        dialog.setCancelable(false);
        dialog.show();
    }
    /**
     * Callback pair for RecyclerTouchListener; both methods receive the tapped child view and its
     * adapter position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Turns raw touch events on the RecyclerView into ClickListener calls without consuming them.
     * A GestureDetector recognises taps and long presses: onInterceptTouchEvent reports taps,
     * while long presses come from the detector's own onLongPress callback.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private RationActivity.ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final RationActivity.ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true here makes gestureDetector.onTouchEvent return true for the
                    // up event of a tap, which onInterceptTouchEvent uses as its click signal.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The child is looked up again at the press coordinates, so a long press over
                    // empty space is ignored.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Because of the short-circuit order, the detector is only fed events that land on a
            // child; events over empty space never reach it.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Always false, so the RecyclerView keeps handling scrolling and the children still
            // receive the touch.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
