/*
 * Requests the DPO contact list from a web service with a Volley GET, converts each element of the
 * "fetch_DPO_DataResult" array into a DPO with Gson, and shows them through DPOAdapter in a
 * RecyclerView. The layout is returned before the response arrives; parseJson later fills dpoList
 * and sets up the list and its touch listener. Tapping a row opens a confirmation dialog and, when
 * CALL_PHONE is granted, dials that row's mobile number; otherwise it shows a toast and asks for
 * the permission. A missing connection shows a dialog offering to open MainActivity, and a timeout
 * shows a toast and opens MainActivity.
 */
package com.Food.ePDSHP;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DPOFragment extends Fragment {

    /**
     * Set in onAttach; the timeout handler checks it for null before using it as the toast and
     * intent context.
     */
    Context cntxt;
    /**
     * Shared by DPOAdapter and the tap handler, so a tapped position indexes the same list the
     * adapter shows; parseJson clears and refills it in place.
     */
    List<DPO> dpoList = new ArrayList<DPO>();

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int MAKE_CALL_PERMISSION_REQUEST_CODE = 1;

    public DPOFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final FrameLayout frameLayout = (FrameLayout) inflater.inflate(
                R.layout.fragment_dpo, container, false);

        try {
            // The request is asynchronous, so the returned layout first shows an empty list; every
            // onCreateView sends a new request.
            fetchData(frameLayout);
        } catch (JSONException e) {}

        return frameLayout;
    }


    public void fetchData(final FrameLayout frameLayout) throws JSONException {
        // A new request queue is created on every fetch.
        RequestQueue reqQ = Volley.newRequestQueue(getActivity());
        JSONObject obj = new JSONObject();

        String url = "http://203.0.113.10/AndroidService/FoodRestService.svc/fetch_DPO_Data";

        // Volley delivers both callbacks on the main thread, which lets parseJson and the error
        // handler touch views directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                System.out.println(response);
                parseJson(frameLayout,response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                // error
                if (e instanceof NoConnectionError && isAdded()) {

                    LovelyStandardDialog dialog = new LovelyStandardDialog(getActivity())
                            .setTopColorRes(R.color.colorPrimary)
                            .setButtonsColorRes(R.color.colorAccent)
                            .setIcon(R.drawable.ic_dinosaur)
                            .setTitle("You are offline.")
                            .setMessage("Your internet connection doesn't seem to be working.")
                            .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(getActivity(), MainActivity.class);
                                    startActivity(i);

                                }
                            })
                            .setNegativeButton(android.R.string.no, null);


                    dialog.show();
                }

                // Checked separately from the no-connection case; an error of any other type
                // produces no message.
                if (e instanceof TimeoutError) {

                    if (cntxt != null && isAdded()) {
                        Toast.makeText(cntxt, "Connection Timed Out! Please try again with a faster Internet.", Toast.LENGTH_LONG).show();
                        Intent i = new Intent(cntxt, MainActivity.class);
                        startActivity(i);
                    }
                }
            }
        });

        reqQ.add(request);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.cntxt = context;
    }

    // Parse JSON from the server
    void parseJson(FrameLayout frameLayout, JSONObject jsonObject) {


        try {

            // getJSONArray throws when the key is missing or not an array, which is caught below
            // before dpoList is cleared, so the previous list stays; a failure inside the loop
            // leaves dpoList partly filled and the RecyclerView not set up.
            JSONArray jArray = jsonObject.getJSONArray("fetch_DPO_DataResult");
            Gson gson = new GsonBuilder().create();

            dpoList.clear();
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject obj = jArray.getJSONObject(i);
                // Each element is written back to a string and mapped onto DPO's fields by name.
                DPO dpo = gson.fromJson(obj.toString(), DPO.class);

                dpoList.add(dpo);
            }


            RecyclerView recyclerView = (RecyclerView) frameLayout.findViewById(R.id.my_recycler_view);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            DPOAdapter homeAdapter = new DPOAdapter(dpoList);
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new ClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    // position comes from getChildPosition in RecyclerTouchListener and indexes
                    // dpoList.
                    final DPO dpo = dpoList.get(position);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setTitle("CAll")
                            .setMessage("Do you want to call " + dpo.getName())
                            .setCancelable(false)
                            .setPositiveButton("CAll",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The call is attempted only after the user confirms in this
                                    // dialog.
                                    makePhoneCall(dpo.getMobile());
                                }
                            })
                            .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();

// show alert
                    alertDialog.show();
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
            recyclerView.setAdapter(homeAdapter);



        } catch (JSONException e) {
            System.out.println("Failed to parse JSON");
        }
    }


    /**
     * Dials through ACTION_CALL only when CALL_PHONE is already granted; otherwise it shows a
     * toast and then requests the permission, and granting it does not itself place this call.
     */
    private void makePhoneCall(String mobile){

        if(checkPermission(Manifest.permission.CALL_PHONE)){
            // Builds a tel URI with the number appended after "tel: " exactly as given.
            String dial = "tel: "+mobile;
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial)));
        }else{
            Toast.makeText(getActivity(), "Permission Call Phone denied", Toast.LENGTH_SHORT).show();
        }
        if (!checkPermission(Manifest.permission.CALL_PHONE)) {

            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, MAKE_CALL_PERMISSION_REQUEST_CODE);


        }

    }

    /**
     * Returns true only for PERMISSION_GRANTED, checked against the host activity.
     */
    private boolean checkPermission(String permission){
        int result = ContextCompat.checkSelfPermission(getActivity(), permission);
        if(result == PackageManager.PERMISSION_GRANTED){

            return true;

        } else {

            return false;

        }
    }

    /**
     * Turns raw touch events into item taps and long presses: each intercepted event goes to a
     * GestureDetector whose onSingleTapUp returns true, so the detector returns true on the event
     * that ends a single tap, and the child under that point is reported to onClick. Long presses
     * come through the detector's onLongPress callback instead.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {

            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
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
            // Short-circuit order matters: events not over a child never reach the
            // GestureDetector, so a gesture that starts outside any row is not tracked.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false leaves the events to the RecyclerView, so scrolling keeps working.
            return false;
        }

        @Override

        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * Callback pair used by RecyclerTouchListener; positions come from getChildPosition.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }



    /**
     * Reads only the first grant result of the call-permission request into a local value; no
     * further action follows from it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MAKE_CALL_PERMISSION_REQUEST_CODE:

                // An empty result array means the request was interrupted, so it is skipped.
                if (grantResults.length > 0) {

                    boolean callAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                }
                break;
        }


    }

}
