/*
 * Fetches the monthly entitlement for a card type and member count, lists it, and opens a detail
 * screen when a row is tapped. onCreate connects an EntitlementAdapter to the shared
 * entitlementList, adds the touch listener and calls fetchEntitlement. That method builds a GET
 * URL from the intent extras and the current month and year, then sends it with Volley. On success
 * the response listener appends one EntitlementModels per array entry and tells the adapter to
 * refresh. A non-cancelable progress dialog stays up until either listener dismisses it.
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
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntitlementCalculator extends AppCompatActivity {

    public RecyclerView recyclerView;
    /**
     * Shared by reference with the adapter, so entries added by the response listener show after
     * notifyDataSetChanged.
     */
    public List<EntitlementModels> entitlementList = new ArrayList<EntitlementModels>();
    public EntitlementAdapter adapter;
    public ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entitlement_calculator);
        recyclerView = (RecyclerView) findViewById(R.id.entitlement_recycler);
        adapter = new EntitlementAdapter(entitlementList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // RecyclerTouchListener turns taps and long presses into calls on the ClickListener below,
        // passing the touched row's position.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this,
                recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // pass the selected entry's values to the details activity
                EntitlementModels data = entitlementList.get(position);
                // The extra keys "quantity", "commodity" and "cost" must match the keys
                // EntitlementDetails reads.
                String quantity=data.getQuantity();
                String commodity=data.getCommodity();
                String Cost=data.getCost();
                Intent intent=new Intent(EntitlementCalculator.this,EntitlementDetails.class);
                intent.putExtra("quantity",quantity);
                intent.putExtra("commodity",commodity);
                intent.putExtra("cost",Cost);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        fetchEntitlement();
    }
    /**
     * Callback used by RecyclerTouchListener to report which row was tapped or long-pressed.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Builds the request URL, queues the request and shows the progress dialog; the result arrives
     * later on a listener.
     */
    public void fetchEntitlement(){

        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH is zero-based: the month segment sent for March is 3.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // Both extras are set by EntitlementFragment before it starts this activity.
        String memberCount = getIntent().getExtras().getString("count");
        String type = getIntent().getExtras().getString("cardType");
        // map card type to the service's card code
        type=type.equals("PHH")?"01":type.equals("APL")?"02":type.equals("BPL")?"04":type.equals("AAY")?"03":"";
        // Path segments go in the order memberCount, month, year, card code; for example, count
        // "3" with card code "04" in March gives .../fetchEntitlement/3/3/<year>/04.
        final String url = "http://203.0.113.10/AndroidService/FoodRestService.svc/fetchEntitlement/"+memberCount+"/"+month+"/"+year+"/"+type;
        System.out.println(url);
        // A new request queue is created on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Dismissed first so the dialog closes whether or not parsing
                            // succeeds.
                            dialog.dismiss();
                            JSONArray posts = response.getJSONArray("fetchEntitlementResult");
                            for (int i=0; i<posts.length();i++){
                                JSONObject post = posts.getJSONObject(i);
                                String commodity = post.getString("commodity");
                                // The quantity and marketCost values are joined with no separator,
                                // and the result is shown as the quantity.
                                String quantity = post.getString("quantity")+post.getString("marketCost");
                                // For example, a cost of "12" is stored as "12 INR".
                                String mpCost = post.getString("cost")+" INR";
                                EntitlementModels model = new EntitlementModels();
                                model.setCommodity(commodity);
                                model.setQuantity(quantity);
                                model.setCost(mpCost);
                                // Entries added before a failing entry stay in the list when a
                                // later entry throws.
                                entitlementList.add(model);
                            }
                        } catch (JSONException e ) {
                            e.printStackTrace();
                            dialog.dismiss();
                            Toast.makeText(EntitlementCalculator.this,e.toString(),Toast.LENGTH_SHORT).show();

                        }
                        // Runs after both success and a JSONException, so partly parsed results
                        // are still shown.
                        adapter.notifyDataSetChanged();

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // The list is left as it was, so the screen stays empty after a failed
                        // request.
                        dialog.dismiss();
                        Toast.makeText(EntitlementCalculator.this,error.toString(),Toast.LENGTH_SHORT).show();
                    }
                });
        requestQueue.add(request);
        // Not cancelable, so the user waits until one of the two listeners dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setTitle("Connecting to server");
        dialog.setMessage("Please Wait");
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Detects gestures over the RecyclerView's rows and reports them to a ClickListener with the
     * row's view and adapter position.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private EntitlementCalculator.ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final EntitlementCalculator.ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                // Returning true makes the detector report a completed single tap, which
                // onInterceptTouchEvent uses as its click signal.
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Finds the row under the long-press point; a press between rows finds no
                    // child and nothing is reported.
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
            // The detector is fed every event but returns true only on a tap-up, so a scroll or a
            // press alone never fires onClick.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Always returns false, so events still reach the rows and scrolling keeps working.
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
