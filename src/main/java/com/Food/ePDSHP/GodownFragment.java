/*
 * Lists godowns fetched from a remote service and lets the user call a godown's incharge by
 * tapping a row. onCreateView starts a Volley GET, and the reply is mapped with Gson into
 * godownList, which backs a GodownAdapter. A RecyclerTouchListener turns taps into a confirm
 * dialog that leads to makePhoneCall. Calling needs the CALL_PHONE permission, which is checked on
 * each attempt and requested when missing. Network failures show an offline dialog or a timeout
 * toast.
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

public class GodownFragment extends Fragment {

    /**
     * Shared between parseJson, which refills it, and the tap handler, which reads the tapped
     * position from it. The adapter is built over this same list.
     */
    List<Godown> godownList = new ArrayList<>();

    /**
     * Request code sent with the CALL_PHONE permission request and matched in
     * onRequestPermissionsResult.
     */
    private static final int MAKE_CALL_PERMISSION_REQUEST_CODE = 1;
    Context context;


    public GodownFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final FrameLayout rootView = (FrameLayout)inflater.inflate(R.layout.fragment_godown, container, false);


        // The request is only queued here. Rows appear later, when the response arrives, so the
        // view is returned empty at first.
        try {
            fetchData(rootView);
        } catch (JSONException e) {

        }

        return rootView;
    }

    /**
     * Sends an empty JSON object as the body of a GET request. On success, the response goes to
     * parseJson. On error, only NoConnectionError and TimeoutError produce feedback, and both
     * check isAdded because the reply may come after the fragment is detached.
     */
    public void fetchData(final FrameLayout frameLayout) throws JSONException {
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        JSONObject object = new JSONObject();
           String url = "http://203.0.113.10/AndroidService/FoodRestService.svc/fetch_godown_data";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println(response);
                        parseJson(frameLayout, response);
                    }
                },new Response.ErrorListener(){
            public void onErrorResponse(VolleyError error){
                if(error instanceof NoConnectionError && isAdded()){
                    new LovelyStandardDialog(getActivity())
                            .setTopColorRes(R.color.colorPrimary)
                            .setButtonsColorRes(R.color.colorAccent)
                            .setIcon(R.drawable.ic_dinosaur)
                            .setTitle("You are offline.")
                            .setMessage("Your internet connection doesn't seem to be working.")
                            .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Pressing OK on the offline dialog starts MainActivity again.
                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(android.R.string.no,null)
                            .show();
                }
                if (error instanceof TimeoutError) {
                    if(context!=null && isAdded())
                    {Toast.makeText(context, "Connection Timed Out! Please try again with a faster Internet.", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(context, MainActivity.class);
                        startActivity(intent);}
                }
            }

        });
        queue.add(request);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
    /**
     * Expects the godowns in the fetch_godown_dataResult array, and Gson maps each element to a
     * Godown. The list is cleared first, so a repeated response replaces the entries rather than
     * appending to them. A JSONException, such as a missing key, is caught and printed, and the
     * RecyclerView is then left without an adapter.
     */
    void parseJson(FrameLayout frameLayout, JSONObject response) {
        try {
            JSONArray arr = response.getJSONArray("fetch_godown_dataResult");
            Gson gson = new GsonBuilder()
                    .create();
            godownList.clear();
            for (int i=0;i<arr.length();i++) {
                Godown godown = gson.fromJson(arr.getJSONObject(i).toString(),Godown.class);
                godownList.add(godown);
            }
            RecyclerView my_recycler_view = (RecyclerView)frameLayout.findViewById(R.id.my_recycler_view);

            // A fixed size lets the RecyclerView skip re-measuring itself when the adapter's
            // contents change.
            my_recycler_view.setHasFixedSize(true);
            my_recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));

            GodownAdapter adapter = new GodownAdapter(godownList);

            my_recycler_view.addOnItemTouchListener(
                    new RecyclerTouchListener(getActivity(), my_recycler_view, new ClickListener() {
                        @Override
                        public void onClick(View view, int position) {
                            // The position comes from the child view under the tap and is used as
                            // an index into godownList.
                            final Godown godown = godownList.get(position);
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("CAll")
                                    .setMessage("Do you want to call "+godown.getInchargeName())
                                    .setCancelable(false)
                                    .setPositiveButton("CAll",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {

                                                    makePhoneCall(godown.getMobile());

                                                }
                                            })
                                    .setNegativeButton("Cancel",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            });
                            AlertDialog alertDialog = builder.create();

                            //Show the dialog
                            alertDialog.show();
                        }

                        @Override
                        public void onLongClick(View view, int position) {
                        }
                    }));
            my_recycler_view.setAdapter(adapter);
        } catch(JSONException e) {
            System.out.println("Failed to parse JSON");
        }
    }

    /**
     * If CALL_PHONE is granted, this starts ACTION_CALL, which dials without further user input.
     * If not, it shows a toast and then requests the permission. No call is started once the
     * permission is granted, so the user has to tap the row again.
     */
    private void makePhoneCall(String mobile) {
        if (checkPermission(Manifest.permission.CALL_PHONE)) {
            String dial = "tel: " + mobile;
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(dial)));
        } else {
            Toast.makeText(getActivity(), "Permission Call Phone denied", Toast.LENGTH_SHORT).show();
        }

        if (!checkPermission(Manifest.permission.CALL_PHONE)) {
            ActivityCompat.requestPermissions(getActivity(), new String[] {Manifest.permission.CALL_PHONE}, MAKE_CALL_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Checks the permission against the hosting activity and returns true only for
     * PERMISSION_GRANTED.
     */
    private boolean checkPermission(String permission) {
        int check = ContextCompat.checkSelfPermission(getActivity(), permission);
        return (check == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Reads the first grant result for the call request and takes no further action with it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MAKE_CALL_PERMISSION_REQUEST_CODE:

                if (grantResults.length > 0) {
                    int PhoneCallPermission = grantResults[0];
                }

                break;
        }
    }


    /**
     * Row gesture callbacks, each given the touched child view and its position in the
     * RecyclerView. In this fragment only onClick does anything.
     */
    public static interface ClickListener{
        public void onClick(View view,int position);
        public void onLongClick(View v,int position);
    }

    /**
     * Turns raw touches on a RecyclerView into row click and long-click callbacks with a
     * GestureDetector. onInterceptTouchEvent passes each event over a row to the detector and
     * reports a click when the detector signals a completed single tap. It always returns false,
     * so scrolling and the rows' own touch handling carry on.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener{

        private GestureDetector gestureDetector;
        private GodownFragment.ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final GodownFragment.ClickListener clickListener){
            this.clickListener=clickListener;
            gestureDetector=new GestureDetector(context,new GestureDetector.SimpleOnGestureListener(){
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent return true for the
                    // finger-up event of a tap, which is what triggers onClick in
                    // onInterceptTouchEvent.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses arrive through the detector's own callback, so the child is
                    // looked up again from the press coordinates.
                    View child=recyclerView.findChildViewUnder(e.getX(),e.getY());
                    if(child!=null && clickListener!=null){
                        clickListener.onLongClick(child,recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean arg0) {
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent motionEvent) {
            View child=view.findChildViewUnder(motionEvent.getX(),motionEvent.getY());
            if(child!=null && clickListener!=null && gestureDetector.onTouchEvent(motionEvent)){
                clickListener.onClick(child,view.getChildPosition(child));
            }
            return false;
        }

        /**
         * RecyclerView calls this only after an intercept returns true. Since
         * onInterceptTouchEvent always returns false, it is never reached.
         */
        @Override
        public void onTouchEvent(RecyclerView arg0, MotionEvent arg1) {
        }

    }
}
