/*
 * Shows a grievance form whose header fields are prefilled from the ration card stored in the
 * login session, and hands the grievance to an email app. onCreateView fills the type spinner,
 * binds the views, restores the card and registers with MainActivity for its submit button. That
 * button opens a confirmation dialog, and "Yes" starts Saripaar validation of the annotated
 * fields. On success, postData looks up the inspector for the block saved in the "inspector"
 * preferences and opens an email chooser addressed to that inspector. onCreateView must have run
 * first, because each callback reads fields it assigns.
 */
package com.Food.ePDSHP;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the validation listener so that the Validator created in onCreateView reports its
 * results back to this fragment.
 */
public class GrievancesFragment extends Fragment implements Validator.ValidationListener
{
    public GrievancesFragment()
    {
       // Required empty public constructor
    }
     /**
      * grievance is the 1-based type id set by the spinner, districtID comes from getDistrictID
      * and json is the raw card string from the session; if a value is still null, org.json's put
      * drops that key instead of storing it.
      */
     String grievance,districtID,json;

    Button goButton;
    EditText mobile;
    TextView name,district,block,depotName;
    Context cntxt;
    public Spinner spinner;
    /**
     * Saripaar checks only annotated fields: detail must not be blank and email must be a
     * well-formed address.
     */
    @NotEmpty EditText detail;
    @Email EditText email;
    /**
     * Set by parseRCardJSON; it stays null when the user is not logged in or parsing fails, and
     * buildEditTexts then leaves the header fields empty.
     */
    RationCardModel rCard;
    SessionManager session;

    @Override
    public void onValidationSucceeded() {
        Toast.makeText(getActivity(), "Yay! we got it right!", Toast.LENGTH_SHORT).show();
        // A JSONException from postData is ignored, while an IOException from preparing the
        // database is printed.
        try
        {
            postData();
        }catch(JSONException ej){}
        catch (IOException e){
            e.printStackTrace();
        } //ends
    }


    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each error carries the failing view, and the collated message merges every rule that
        // view broke.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(getActivity());

            // Display error messages ;)
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        }


    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        // The layout root must be a ScrollView, because both builder methods take that type; any
        // other root fails at this cast.
        final ScrollView v = (ScrollView)inflater.inflate(R.layout.fragment_grievances, container, false);

        //builds spinner
        buildGrievanceTypesSpinner(v);


        // The Validator finds the annotated fields of this fragment; they are read when validate()
        // runs, by which point buildEditTexts has assigned them.
        final Validator validator = new Validator(this);
        validator.setValidationListener(this);

        //Builds Edit Texts and fills out some of the fields
        buildEditTexts(v);

        //Button Click
        ((MainActivity)getActivity()).setCustomObjectListener(new MainActivity.MyCustomObjectListener() {
            @Override
            public void feedbackSubmitFABClicked() {

            }

            @Override
            public void grievanceSubmitFABClicked()
            {
                // setCancelable(false) means the dialog closes only through one of its two
                // buttons.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setTitle("Are you sure?")
                        .setMessage("Would you like to submit your Grievance?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // "Yes" only starts validation; the grievance is handed on
                                        // from onValidationSucceeded, and a failure marks the
                                        // fields instead.
                                        validator.validate();
                                    }
                                })
                        .setNegativeButton("Not Really",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();

                                    }
                                });
                AlertDialog alert11 = builder1.create();
                alert11.show();


            }
        });

        return v;
    }

    public void postTestData() throws JSONException
    {
        RequestQueue queue = Volley.newRequestQueue(getActivity());

        JSONObject jsonBody = new JSONObject();
        jsonBody.put("name","asdf");
        jsonBody.put("DistrictId","27");
        jsonBody.put("GrievanceTypeId","3");
        jsonBody.put("emailId","test@gmail.com");
        jsonBody.put("MobileNo","900000001");
        jsonBody.put("GreivanceMessage","I lost my pen");

        String url = "http://203.0.113.10/AndroidService/FoodRestService.svc/insertGrievance";

        JsonObjectRequest jsObjRequest =  new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response)
                    {
                        System.out.println(response);


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        queue.add(jsObjRequest);
    }
    /**
     * Builds a GET path from the mobile, the stored fpsId and the name; Uri.encode escapes each
     * value, so "A B/C" becomes "A%20B%2FC" and cannot add path segments.
     */
    public void sendSms()
    {
        SharedPreferences sp = getActivity().getSharedPreferences("inspector", Context.MODE_PRIVATE);
        String blockname = sp.getString("block", "");
        String fpsId = sp.getString("fpsId","");

        String url = "http://203.0.113.10/AndroidService/FoodRestService.svc/sendSms/"+Uri.encode(mobile.getText().toString())+"/"+Uri.encode(fpsId)+"/"+Uri.encode(name.getText().toString());

        RequestQueue queue = Volley.newRequestQueue(getActivity());
        // Both listeners are empty, so the response and any error are dropped.
        JsonObjectRequest jsObjRequest =  new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response)
                    {

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error)
            {

            }
        });

        queue.add(jsObjRequest);
    }
    /**
     * Opens the bundled database, finds the inspector email for the stored block, fills jsonBody
     * from the form and starts the email chooser.
     */
    public void postData() throws JSONException,IOException
    {
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        JSONObject jsonBody = new JSONObject();
        MyDatabase db = new MyDatabase(getActivity());
        // createDataBase must come first, because it copies the asset file that openDataBase then
        // opens read-only; reversing the order fails on first run.
        db.createDataBase();
        db.openDataBase();

        SharedPreferences sp = getActivity().getSharedPreferences("inspector", Context.MODE_PRIVATE);
        String blockname = sp.getString("block", "");
        // A missing key reads as an empty string.
        String fpsId = sp.getString("fpsId","");

        System.out.println("this is block" + blockname);
        System.out.println("this is fpsID" + fpsId );


        // Returns the email of the last inspector row matching this block, or an empty string when
        // no row matches.
        String insMail = db.getInspectorEmail(blockname);



        jsonBody.put("DistrictId",districtID);
        jsonBody.put("GrievanceTypeId",grievance);
        jsonBody.put("Name",name.getText().toString());
        jsonBody.put("MobileNo",mobile.getText().toString());
        jsonBody.put("EmailId",email.getText().toString());
        jsonBody.put("GrievanceMessage",detail.getText().toString());


        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // EXTRA_EMAIL expects an array of recipients, here only the one inspector.
        String[] to = {insMail};
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, to);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, spinner.getSelectedItem().toString());
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, detail.getText().toString());
        // The message/rfc822 type makes the chooser offer apps that handle email.
        emailIntent.setType("message/rfc822");
        startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
    }
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.cntxt = context;
    }

    /**
     * Binds the form views, then restores the session card and prefills the read-only labels from
     * it.
     */
    void buildEditTexts(ScrollView v)
    {
        email = (EditText)v.findViewById(R.id.input_email);
        mobile = (EditText)v.findViewById(R.id.mobile);
        detail = (EditText)v.findViewById(R.id.grievance_details);
        name = (TextView)v.findViewById(R.id.input_name);
        district = (TextView)v.findViewById(R.id.text_district);
        depotName = (TextView)v.findViewById(R.id.input_depot_name);
        block = (TextView)v.findViewById(R.id.input_block_name);

     // Must run before the prefill below, since it is what sets rCard.
     login();

        if(rCard != null)
        {
            districtID = getDistrictID();
            name.setText(rCard.getHof());
            district.setText(rCard.getDistrict());
            block.setText(rCard.getBlock());
            depotName.setText(rCard.getFps_shop_name());
        }

    }
    /**
     * district names and districtIDs are parallel arrays: a name at index 3 of districts yields
     * entry 3 of districtIDs, and an unknown name gives an empty string, so both arrays must keep
     * the same order.
     */
    String getDistrictID()
    {
        Integer i = Arrays.asList(getResources().getStringArray(R.array.districts)).indexOf(rCard.getDistrict());
        String id = i < 0 ? "" : Arrays.asList(getResources().getStringArray(R.array.districtIDs)).get(i);
        return id;
    }

    /**
     * With a session, restores the card from the saved JSON; without one, opens LoginActivity,
     * shows a toast and clears the session.
     */
    void login()
    {
        session = new SessionManager(getActivity());
        if(session.isLoggedIn())
        {
            HashMap<String, String> user = session.getUserDetails();
            json = user.get("rCardJson");
            parseRCardJSON(json);
        }
        else
        {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            Toast.makeText(getActivity(), "A problem occured.Kindly login with your Aadhar Card again.", Toast.LENGTH_LONG).show();
            session.logoutUser();
        }
    }

    /**
     * Expects an object whose "fetchRationCardDetailsResult" array holds the card, and Gson maps
     * its first element to RationCardModel; a missing key or empty array throws a JSONException
     * that is caught, leaving rCard unchanged.
     */
    void parseRCardJSON(String jsonData)
    {
        System.out.print("Eminem");
        try
        {
            JSONObject json = new JSONObject(jsonData);
            JSONArray jsonArray = json.getJSONArray("fetchRationCardDetailsResult");
            Gson gson = new GsonBuilder().create();
            rCard = gson.fromJson(jsonArray.getJSONObject(0).toString(), RationCardModel.class);
        }
        catch(JSONException jext)
        {
            System.out.println("Failed to parse JSON");
        }
    }

    /**
     * Clears only the user-typed fields; the labels filled from the card keep their values.
     */
    void clearTextBoxes()
    {
        email.setText("");
        mobile.setText("");
        detail.setText("");
    }

    public void buildGrievanceTypesSpinner(ScrollView v)
    {
        //building Spinners
        spinner = (Spinner) v.findViewById(R.id.grievanceSpinner);
        // Labels come from the grievanceTypes array, in that order.
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.grievanceTypes));

        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter2);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
            {
                // A Spinner also reports its initial selection, so position 0 gives "1" even
                // before any touch; ids assume the array order matches the server's type ids.
                grievance = Integer.toString(position + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {   }
        });

    } // end of spinner content

}
