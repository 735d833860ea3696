/*
 * Shows a seven-question feedback form, prefills it with the logged-in household's ration card
 * details, and posts the answers to a remote service. When the view is created, the card is read
 * from the SessionManager session and parsed with Gson into rCard. The labels are filled from
 * rCard, and each SwipeSelector gets its answer choices. Later, MainActivity calls back through
 * the registered listener. That path reads the selectors into q2 to q8, asks for confirmation, and
 * only then sends the answers with Volley. rCard and the q fields are the state these steps share.
 */
package com.Food.ePDSHP;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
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
import com.roughike.swipeselector.SwipeItem;
import com.roughike.swipeselector.SwipeSelector;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackFormFragment extends Fragment {

    private RadioGroup radioGroup;
    String json;
    /**
     * Ration card parsed from the session. It stays null if the user is not logged in or parsing
     * fails, and postData refuses to send while it is null.
     */
    RationCardModel rCard;
    SessionManager session;
    /**
     * Saved in onAttach so the timeout branch of postData can show a toast and start an activity.
     */
    Context context;
    /**
     * Answer codes sent as q2 to q8. Each one is the selected item's value plus one, as a string,
     * and getAnswers fills them.
     */
    String q2, q3, q4, q5, q6, q7, q8;
    TextView name, block, depotName, district;
    Spinner spinner;
    SwipeSelector swipeQ2, swipeQ3, swipeQ4, swipeQ5, swipeQ6, swipeQ7, swipeQ8;
    public FeedbackFormFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final ScrollView rootView = (ScrollView) inflater.inflate(R.layout.fragment_feedback_form, container, false);

        buildTextViewsAndSwipeSelectors(rootView);

        ((MainActivity) getActivity()).setCustomObjectListener(new MainActivity.MyCustomObjectListener() {
            @Override
            public void feedbackSubmitFABClicked() {
                // Answers are read at submit time, not on each swipe, so the selectors' positions
                // at this moment are what gets sent.
                getAnswers();

                validateStrings();

                // Nothing is posted until the user confirms with Yes. Not Really only closes the
                // dialog and leaves the form state as it is.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Are you sure?")
                        .setMessage("Would you like to submit the feedback form?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        try {
                                            postData();
                                        } catch (JSONException e) {

                                        }
                                    }
                                })
                        .setNegativeButton("Not Really",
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
            public void grievanceSubmitFABClicked() {

            }
        });
        return rootView;

    }

    /**
     * Replaces any unset answer with an empty string, so postData puts a string rather than null
     * under each q key.
     */
    void validateStrings(){
        if(q2 == null) q2 = "";
        if(q3 == null) q3 = "";
        if(q4 == null) q4 = "";
        if(q5 == null) q5 = "";
        if(q6 == null) q6 = "";
        if(q7 == null) q7 = "";
        if(q8 == null) q8 = "";
    }


    /**
     * Order matters: buildTextViews runs login first, which sets rCard before the labels are
     * filled. The selectors are set up afterwards.
     */
    void buildTextViewsAndSwipeSelectors(ScrollView rootView) {
        buildTextViews(rootView);
        buildSwipeSelectors(rootView);
    }


    /**
     * Builds the JSON body from rCard and the seven answers and posts it. The reply is printed but
     * not parsed; it only triggers the user feedback. MobileNo and FPSShopName are always sent as
     * empty strings.
     */
    public void postData() throws JSONException {
        if (rCard == null) {
            Toast.makeText(getActivity(), "A problem occured.Kindly login with your Aadhar Card again.", Toast.LENGTH_LONG).show();
            return;
        }
        // A new Volley queue is created for each submission.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        JSONObject object = new JSONObject();
        object.put("name", rCard.getHof());
        object.put("MobileNo", "");
        object.put("FPSShopName", "");

        object.put("Fps_id", rCard.getFps_id());
        object.put("BlockName", rCard.getBlock());
        object.put("DistrictName", rCard.getDistrict());
        object.put("q2", q2);
        object.put("q3", q3);
        object.put("q4", q4);
        object.put("q5", q5);
        object.put("q6", q6);
        object.put("q7", q7);
        object.put("q8", q8);

        String url = "http://203.0.113.10/AndroidService/FoodRestService.svc/feedbackPost";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url,object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println(response);
                        // The response can arrive after the fragment is detached, when getActivity
                        // would return null, so the success dialog is skipped in that case.
                        if (!isAdded()) return;
                        new LovelyStandardDialog(getActivity())
                                .setTopColorRes(R.color.colorPrimary)
                                .setButtonsColorRes(R.color.colorAccent)
                                .setIcon(R.drawable.tick)
                                .setTitle("Success")
                                .setMessage("Thankyou for sharing your valuable feedback")


                                .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(getContext(), "positive clicked",Toast.LENGTH_SHORT).show();
                                    }
                                })
                                .setNegativeButton(android.R.string.no, null)
                                .show();
                    }
                },new Response.ErrorListener(){
            // Only two error types get feedback. No connection shows an offline dialog; a timeout
            // shows a toast and starts MainActivity again. Any other VolleyError produces nothing
            // visible.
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

                                }
                            })
                            .setNegativeButton(android.R.string.no,null)
                            .show();
                }
                if (error instanceof TimeoutError) {
                    // Uses the context saved in onAttach and checks isAdded, because startActivity
                    // on a detached fragment throws IllegalStateException.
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
        // Kept for the Volley callbacks, which run after this method has returned.
        this.context = context;
    }

    /**
     * Looks up the four labels, then calls login so rCard is available. When rCard is null, the
     * labels keep the text from the layout.
     */
    void buildTextViews(ScrollView rootView) {
        name = (TextView) rootView.findViewById(R.id.input_name);
        district = (TextView)rootView.findViewById(R.id.text_district);
        depotName = (TextView)rootView.findViewById(R.id.input_depot_name);
        block = (TextView)rootView.findViewById(R.id.input_block_name);
        login();
        if(rCard!=null) {
            name.setText(rCard.getHof());
            district.setText(rCard.getDistrict());
            block.setText(rCard.getBlock());
            depotName.setText(rCard.getFps_shop_name());
        }
    }

    /**
     * With a logged-in session, the stored JSON under rCardJson is parsed into rCard. Otherwise
     * LoginActivity is started, a toast asks the user to log in again, and the session is cleared
     * with logoutUser; rCard stays null.
     */
    void login() {
        session = new SessionManager(getActivity());
        if(session.isLoggedIn()) {
            HashMap<String, String> user = session.getUserDetails();
            json = user.get("rCardJson");
            parseRCardJSON(json);
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);

            Toast.makeText(getActivity(),"A problem occured.Kindly login with your Aadhar Card again.",Toast.LENGTH_LONG).show();
            session.logoutUser();
        }
    }

    /**
     * Expects an object whose fetchRationCardDetailsResult array holds at least one card. Only the
     * first element is mapped, by Gson, onto RationCardModel fields with matching names. A missing
     * key or an empty array raises JSONException, which is caught and leaves rCard unchanged.
     */
    void parseRCardJSON(String json) {
        try {
            JSONObject responseObject = new JSONObject(json);
            JSONArray userJsonArray = responseObject.getJSONArray("fetchRationCardDetailsResult");

            Gson gson = new GsonBuilder()
                    .create();
            rCard= gson.fromJson(userJsonArray.getJSONObject(0).toString(), RationCardModel.class);
        } catch(JSONException e) {
            System.out.println("Failed to parse JSON");
        }
    }



    /**
     * Item values are zero-based positions that getAnswers turns into one-based codes, so the item
     * order here fixes the codes sent. For q2, q7 and q8, Sometimes is 1, Always 2 and Never 3.
     * For q3 to q5, Dissatisfied is 1 and Completely satisfied is 3.
     */
    void buildSwipeSelectors(ScrollView rootView) {
        swipeQ2 = (SwipeSelector) rootView.findViewById(R.id.swipeq2);
        swipeQ2.setItems(
                new SwipeItem(0, "Sometimes", " "),
                new SwipeItem(1, "Always", ""),
                new SwipeItem(2, "Never", ""));

        swipeQ3 = (SwipeSelector) rootView.findViewById(R.id.swipeq3);
        swipeQ3.setItems(
                new SwipeItem(0, "Dissatisfied", ""),
                new SwipeItem(1, "Partially satisfied", ""),
                new SwipeItem(2, "Completely satisfied", ""));

        swipeQ4 = (SwipeSelector) rootView.findViewById(R.id.swipeq4);
        swipeQ4.setItems(
                new SwipeItem(0, "Dissatisfied", ""),
                new SwipeItem(1, "Partially satisfied", ""),
                new SwipeItem(2, "Completely satisfied", ""));

        swipeQ5 = (SwipeSelector) rootView.findViewById(R.id.swipeq5);
        swipeQ5.setItems(
                new SwipeItem(0, "Dissatisfied", ""),
                new SwipeItem(1, "Partially satisfied", ""),
                new SwipeItem(2, "Completely satisfied", ""));

        // Yes is sent as code 1 and No as code 2.
        swipeQ6 = (SwipeSelector) rootView.findViewById(R.id.swipeq6);
        swipeQ6.setItems(
                new SwipeItem(0, "Yes", ""),
                new SwipeItem(1, "No", ""));

        swipeQ7 = (SwipeSelector) rootView.findViewById(R.id.swipeq7);
        swipeQ7.setItems(
                new SwipeItem(0, "Sometimes", ""),
                new SwipeItem(1, "Always", ""),
                new SwipeItem(2, "Never", ""));

        swipeQ8 = (SwipeSelector) rootView.findViewById(R.id.swipeq8);
        swipeQ8.setItems(
                new SwipeItem(0, "Sometimes", ""),
                new SwipeItem(1, "Always", ""),
                new SwipeItem(2, "Never", ""));
    }

    /**
     * Casts each selected item's value to int and adds one; for example, Always has value 1 and is
     * sent as "2". Must run after buildSwipeSelectors, because it reads the selector fields.
     */
    void getAnswers() {
        q2 = Integer.toString((int)swipeQ2.getSelectedItem().value + 1);
        q3 = Integer.toString((int)swipeQ3.getSelectedItem().value + 1);
        q4 = Integer.toString((int)swipeQ4.getSelectedItem().value + 1);
        q5 = Integer.toString((int)swipeQ5.getSelectedItem().value + 1);
        q6 = Integer.toString((int)swipeQ6.getSelectedItem().value + 1);
        q7 = Integer.toString((int)swipeQ7.getSelectedItem().value + 1);
        q8 = Integer.toString((int)swipeQ8.getSelectedItem().value + 1);
    }
}
