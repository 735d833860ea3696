/*
 * Signs a user in by identity card and, when that card is not yet linked, links it to a ration
 * card member. A 10-digit mobile number is read first, then a QR scan (or manual entry) yields a
 * 12-digit number that fetchrCard sends to the server. A non-empty reply becomes the login session
 * and opens MainActivity. An empty reply starts a second path: buildDialog takes a name and scans
 * the ration card, fetchAccurateMember matches the name against the card's members, sendOTP texts
 * a code, buildOTPDialog checks it, and seedAadharCard posts the link. The fields hold the state
 * between these asynchronous steps, and the two scan flags tell onActivityResult which card the
 * scanner was reading.
 */
package com.Food.ePDSHP;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One activity drives the whole flow; each network call creates its own request queue and reports
 * back on the main thread.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Checks for an existing login in onCreate and stores the session in loadMainActivity.
     */
    SessionManager session;
    EditText mobileNumber;
    /**
     * Set in buildDialog as the uppercased, trimmed name, then compared exactly against the card's
     * member names.
     */
    String name_dialog;
    /**
     * Ration card number from a scan or from dialogInputrCard; seedAadharCard later posts it as
     * RationCardId.
     */
    String rCardNo_dialog;
    /**
     * Shared by fetchrCard and fetchAccurateMember; each call replaces it, and the callbacks
     * dismiss whichever instance is current.
     */
    ProgressDialog progressDialog;
    IntentIntegrator qrScan;
    AlertDialog dialog;
    /**
     * The 12-character number from the scan or the manual dialog; it is saved with the session and
     * posted as UID when seeding.
     */
    String aadharCardNumber = "";
    /**
     * The exact member name that matched on the card, or "" when none matched; seedAadharCard
     * posts it.
     */
    String memberToBeSeeded = "";
    /**
     * Captured when the FAB is pressed; used for mobile seeding and as the OTP recipient.
     */
    String mobileNum;
    /**
     * The last code generated by sendOTP; buildOTPDialog compares typed input against it.
     */
    String otp = "";
    /**
     * Tells onActivityResult whether the pending scan is the identity card or the ration card;
     * both are cleared after every result.
     */
    Boolean scanAadharButtonClicked = false, scanrCardButtonClicked = false;
    /**
     * Chosen in mobileSeedAlert and read later in fetchrCard, after the scan, to decide whether to
     * send the mobile seeding request.
     */
    Boolean seedMobile = false;
    /**
     * Bundle keys used to carry the two scan flags across rotation.
     */
    String SCAN_AADHAR_BTN_CLICK = "Aadhar_Button_Scanned";
    String SCAN_RATION_CRD_BTN_CLICK = "Ration_Card_scan_Button_Clicked";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        session = new SessionManager(this);
        mobileNumber = (EditText) findViewById(R.id.input_mobile_number);
        FloatingActionButton fabButton = (FloatingActionButton) findViewById(R.id.get_rc_fab);

        // A stored session skips the whole flow; the FAB listener is attached only when no one is
        // logged in.
        if (session.isLoggedIn()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else {
            fabButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set before the seed prompt so that the scan launched from that
                    // prompt is routed as an identity card scan.
                    scanAadharButtonClicked = true;
                    mobileNum = mobileNumber.getText().toString();
                    // Only the length is checked here: "98765" clears the field and shows the
                    // error, while any 10 characters go on to the seed prompt.
                    if (mobileNum.length() == 10) {
                        mobileSeedAlert();
                    } else {
                        mobileNumber.setText("");
                        mobileNumber.setError("Please enter a valid phone number");
                    }

                }
            });
        }


    }

    /**
     * Stores the raw server response as the session, together with the number captured earlier, so
     * aadharCardNumber must be set before this runs.
     */
    void loadMainActivity(String string) {
        session.createLoginSession(string);
        session.saveAadharCardNumber(aadharCardNumber);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    //On rotation , we save the state of the buttons as true or false .
    //whether they were pressed or not.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The flags must survive rotation, because the scanner's result comes back to a possibly
        // recreated activity.
        outState.putBoolean(SCAN_AADHAR_BTN_CLICK, scanAadharButtonClicked);
        outState.putBoolean(SCAN_RATION_CRD_BTN_CLICK, scanrCardButtonClicked);
        super.onSaveInstanceState(outState);
    }

    //After rotation , we restore the saved instance and set them equal to these values.
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getBoolean falls back to false if a key is missing.
        scanAadharButtonClicked = savedInstanceState.getBoolean(SCAN_AADHAR_BTN_CLICK);
        scanrCardButtonClicked = savedInstanceState.getBoolean(SCAN_RATION_CRD_BTN_CLICK);
    }


    /**
     * Routes scanner results using the two flags; dialogs opened from here set no flag, and their
     * submit buttons call the fetch methods directly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("Fetch Boolean", String.valueOf(scanAadharButtonClicked));
        // parseActivityResult returns null for request codes that are not the scanner's; that case
        // is handled in the final else branch.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Null contents mean the scan was cancelled, for example with the back button the
            // prompt mentions, so the matching manual-entry dialog opens.
            if (result.getContents() == null) {
                Toast.makeText(this, "No QRCode detected.", Toast.LENGTH_LONG).show();
                if (scanAadharButtonClicked) {
                    dialogInputAadhar();
                }
                if (scanrCardButtonClicked) {
                    dialogInputrCard();
                }
            } else {
                // The raw "SCAN_RESULT" extra is what the identity card parser reads; the ration
                // card branch uses getContents instead.
                String scanResult = data.getStringExtra("SCAN_RESULT");
                Log.e("scan result", " " + scanResult);
                try {
                    if (scanAadharButtonClicked) {
                        AadhaarXMLParser parser = new AadhaarXMLParser();
                        // The identity card QR holds XML, and only its uid attribute is kept.
                        aadharCardNumber = parser.parse(scanResult).uid;

                        // The number is classified by shape: 12 characters starting with a digit
                        // is treated as the right card, anything containing "HP" as a ration card,
                        // and everything else as unknown.
                        if (checkAadhar(aadharCardNumber)) {
                            try {
                                //http query is made here once the aadhar number is obtained
                                fetchrCard(aadharCardNumber);
                            } catch (JSONException ignored) {
                            }
                        } else if (checkrCardNum(aadharCardNumber)) {
                            Toast.makeText(this, "Incorrect Card Type! You need to scan you " +
                                    "AADHAR CARD , not your RATION CARD.", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(this, "Incorrect Card Type! Kindly make sure that" +
                                    " you're scanning the correct card.!", Toast.LENGTH_LONG).show();
                        }
                    }
                    if (scanrCardButtonClicked) {
                        // A ration card QR is used as-is, with no XML parsing.
                        rCardNo_dialog = result.getContents();
                        if (checkrCardNum(rCardNo_dialog)) {
                            try {
                                // Pairs the scanned card with the name typed in buildDialog before
                                // the scan began.
                                fetchAccurateMember(rCardNo_dialog, name_dialog);
                            } catch (JSONException ignored) {

                            }
                        } else if (checkAadhar(rCardNo_dialog)) {
                            Toast.makeText(this, "Incorrect Card Type! You need to scan you " +
                                    "RATION CARD , not your AADHAR CARD.", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(this, "Incorrect Card Type! Kindly make sure that" +
                                    " you're scanning the correct card.!", Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (XmlPullParserException e) {
                    // show an error of some sort
                    Toast.makeText(this, " There was a problem scanning your card. ", Toast.LENGTH_LONG).show();
                    if (scanAadharButtonClicked) {
                        dialogInputAadhar();
                    }
                    if (scanrCardButtonClicked) {
                        dialogInputrCard();
                    }
                } catch (IOException e) {
                    // An IOException is only logged; unlike the parse error above, no manual
                    // dialog opens.
                    e.printStackTrace();
                }
            }
        } else {
            if (scanAadharButtonClicked) {
                dialogInputAadhar();
            }
            if (scanrCardButtonClicked) {
                dialogInputrCard();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

        // Both flags are cleared on every path, so a later result cannot be routed to a stale card
        // type.
        scanAadharButtonClicked = false;
        scanrCardButtonClicked = false;
    }

    /**
     * Manual identity entry across three boxes of four characters, joined into one 12-character
     * number.
     */
    void dialogInputAadhar() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_enter_aadhar, null);
        builder.setView(dialogLayout);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        final EditText input_aadhar_1 = (EditText) dialogLayout.findViewById(R.id.input_aadhar_1);
        final EditText input_aadhar_2 = (EditText) dialogLayout.findViewById(R.id.input_aadhar_2);
        final EditText input_aadhar_3 = (EditText) dialogLayout.findViewById(R.id.input_aadhar_3);
        Button aadhar_submit_btn_dialog = (Button) dialogLayout.findViewById(R.id.btn_submit);

        input_aadhar_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Moves focus forward once the first box holds 4 characters.
                if (input_aadhar_1.getText().toString().length() == 4)
                    input_aadhar_2.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        input_aadhar_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (input_aadhar_2.getText().toString().length() == 4)
                    input_aadhar_3.requestFocus();
                // Emptying the middle box moves focus back, so backspacing can walk across boxes.
                if (input_aadhar_2.getText().toString().length() == 0)
                    input_aadhar_1.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        input_aadhar_3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The last box only moves focus backward, because there is no next box.
                if (input_aadhar_3.getText().toString().length() == 0)
                    input_aadhar_2.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        aadhar_submit_btn_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input_1 = input_aadhar_1.getText().toString().trim();
                String input_2 = input_aadhar_2.getText().toString().trim();
                String input_3 = input_aadhar_3.getText().toString().trim();

                // The number is reset on each click so that a value from an earlier scan cannot
                // leak in; for "1234", "5678", "90" it becomes "12345678", the third box shows an
                // error, and the length check below stops the request.
                aadharCardNumber = "";
                if (input_1.length() == 4)
                    aadharCardNumber = input_1;
                else
                    input_aadhar_1.setError("Invalid entry!");

                if (input_2.length() == 4)
                    aadharCardNumber += input_2;
                else
                    input_aadhar_2.setError("Invalid entry!");

                if (input_3.length() == 4)
                    aadharCardNumber += input_3;
                else
                    input_aadhar_3.setError("Invalid entry!");

                // A request is sent only when all three boxes contributed 4 characters each;
                // whether they are digits is not checked here.
                if (aadharCardNumber.length() == 12) {
                    try {
                        //http query is made here once the aadhar number is obtained manually
                        fetchrCard(aadharCardNumber);
                        // The dialog is dismissed only after the request is queued; if fetchrCard
                        // throws, the dialog stays open.
                        dialog.dismiss();
                    } catch (JSONException e) {

                    }
                }
            }
        });

        dialog.show();

    }

    /**
     * Manual ration card entry, built as "HP-" + first part + "-" + second part.
     */
    void dialogInputrCard() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_enter_r_card, null);
        builder.setView(dialogLayout);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        final EditText input_ration_1 = (EditText) dialogLayout.findViewById(R.id.input_ration_1);
        final EditText input_ration_2 = (EditText) dialogLayout.findViewById(R.id.input_ration_2);
        final Button button_submit_card = (Button) dialogLayout.findViewById(R.id.submit_card);

        button_submit_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number restarts from the prefix on every click, so repeated submits do not
                // keep appending.
                rCardNo_dialog = "HP-";

                String input_1 = input_ration_1.getText().toString().trim();
                String input_2 = input_ration_2.getText().toString().trim();

                if (input_1.length() > 0)
                    rCardNo_dialog += input_1;
                else
                    input_ration_1.setError("Invalid Entry");

                if (input_2.length() > 0)
                    rCardNo_dialog += "-" + input_2;
                else
                    input_ration_2.setError("Invalid Entry");

                // With the 3-character prefix and the dash, length > 8 means the two parts
                // together need at least 5 characters: "12" and "345" give "HP-12-345" (9) and
                // pass, while "1" and "2" give "HP-1-2" (6) and fail with no error shown.
                if (input_1.length() > 0 && input_2.length() > 0 && rCardNo_dialog.length() > 8) {
                    System.out.print(rCardNo_dialog);
                    try {
                        //http query is made here once the card number is obtained manually
                        fetchAccurateMember(rCardNo_dialog, name_dialog);
                    } catch (JSONException e) {
                    }
                    // The dialog is dismissed even if fetchAccurateMember throws.
                    dialog.dismiss();
                }
            }
        });

        dialog.show();

    }

    /**
     * Collects the member's name and then starts a ration card scan; it is reached when fetchrCard
     * finds no card for the number.
     */
    void buildDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_1, null);
        builder.setView(dialogLayout);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();

        final EditText inputFirstName = (EditText) dialogLayout.findViewById(R.id.dialog_input_first_name);
        final EditText inputLastName = (EditText) dialogLayout.findViewById(R.id.dialog_input_last_name);
        final Button buttonScanRationCard = (Button) dialogLayout.findViewById(R.id.btn_scan_ration_card);

        buttonScanRationCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the scan starts so that onActivityResult reads the result
                // as a ration card.
                scanrCardButtonClicked = true;
                String firstName = "";
                // A first name is required; it is trimmed and uppercased to match the server's
                // member names.
                if (!inputFirstName.getText().toString().isEmpty()) {
                    firstName = inputFirstName.getText().toString().toUpperCase().trim();
                } else {
                    inputFirstName.setError("Please enter a valid First Name");
                }
                String lastName = "";
                if (!inputLastName.getText().toString().isEmpty()) {
                    lastName = inputLastName.getText().toString().toUpperCase().trim();
                } else {
                    lastName = inputLastName.getText().toString().toUpperCase().trim();
                }

                // The scan starts only with a first name; "abc" with a blank last name gives
                // name_dialog "ABC", because trim removes the joining space.
                if (!firstName.equals("")) {
                    name_dialog = (firstName + " " + lastName).trim();
                    //scan ration card
                    qrScan = new IntentIntegrator(LoginActivity.this);
                    // Starts the scan without the custom prompt that initiateScan sets; the result
                    // arrives in onActivityResult.
                    qrScan.initiateScan();
                    dialog.dismiss();
                }
            }
        });

        dialog.show();

    }

    void buildOTPDialog() {

        // This runs from a network callback that can arrive after the activity started finishing,
        // and showing a dialog then would fail.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
            View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_otp, null);
            builder.setView(dialogLayout);
            builder.setCancelable(false);
            // Stored in the field, so the listener below dismisses this instance.
            dialog = builder.create();

            final EditText inputOTP = (EditText) dialogLayout.findViewById(R.id.dialog_input_otp);
            final Button aadharSeedDialogButton = (Button) dialogLayout.findViewById(R.id.btn_seed_aadhar);

            aadharSeedDialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!inputOTP.getText().toString().isEmpty()) {
                        // Compares against the code saved by the most recent sendOTP call.
                        if (otpMatches(otp, inputOTP.getText().toString())) {
                            try {
                                // Posts the link only after the code matches, using the card,
                                // member and number gathered earlier.
                                seedAadharCard();
                            } catch (JSONException e) {

                            }
                            dialog.dismiss();

                        } else
                            inputOTP.setError("The OTP doesn't match! ");
                    } else
                        inputOTP.setError("You haven't yet entered an OTP!");
                }
            });

            dialog.show();
        }
    }

    /**
     * Both answers start the identity card scan; they differ only in seedMobile.
     */
    void mobileSeedAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setTitle("Seed Mobile Number?")
                .setMessage("Your mobile number will be seeded with your Ration Card." +
                        "If you do not want to seed your mobile number press No , otherwise press Yes.")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The flag can be set after initiateScan because it is read only later, in
                        // fetchrCard, once the scan result has come back.
                        initiateScan();
                        seedMobile = true;
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        seedMobile = false;
                        initiateScan();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    //Function that does an http get request
    //to retrieve the block and the FPS id.
    public void fetchrCard(String aadhaarNumber) throws JSONException {
        // Lookup type 1, by identity number; the number is appended to the path without encoding,
        // unlike the Uri.encode call in fetchAccurateMember.
        String url = "http://203.0.113.10/AndroidService/FoodRestService.svc/fetchRationCardDetails/1/" + aadhaarNumber;
        // The mobile seeding request is sent alongside the lookup and does not depend on its
        // result.
        if (seedMobile) seedMobileNumber(aadhaarNumber, mobileNum);
        RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject obj = new JSONObject();

        // A GET carrying an empty JSON object as its body.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                System.out.println(response.toString());

                try {
                    // Only the first result is read; for an empty array getJSONObject(0) throws,
                    // the catch logs it, nothing is saved, and the jsonEmpty branch below takes
                    // over.
                    JSONArray items = response.getJSONArray("fetchRationCardDetailsResult");
                    JSONObject val = items.getJSONObject(0);
                    String fpsId = val.getString("fps_id");
                    String block = val.getString("block");
                    System.out.println(fpsId);
                    System.out.println(block);

                    // Saves fpsId and block to the "inspector" preferences; commit writes
                    // synchronously.
                    SharedPreferences prefs = getSharedPreferences("inspector", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("fpsId", fpsId);
                    editor.putString("block", block);
                    editor.commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The progress dialog is created at the end of this method, and Volley delivers
                // responses on the main thread afterward, so it exists by the time this line runs.
                progressDialog.dismiss();
                // An empty result means the number is not linked, so the name-and-ration-card path
                // starts and the mobile field is cleared.
                if (jsonEmpty(response.toString())) {
                    Toast.makeText(LoginActivity.this, "Aadhar Card not seeded", Toast.LENGTH_SHORT).show();
                    buildDialog();
                    mobileNumber.setText("");
                } else {
                    String json_string = response.toString();
                    // The whole response string becomes the stored session.
                    loadMainActivity(json_string);// activity called when aadhaar number is seeded successfully.
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors other than the two handled below only close the progress dialog, with
                // nothing shown.
                progressDialog.dismiss();
                if (error instanceof NoConnectionError) {
                    new LovelyStandardDialog(LoginActivity.this)
                            .setTopColorRes(R.color.colorPrimary)
                            .setButtonsColorRes(R.color.colorAccent)
                            .setIcon(R.drawable.ic_dinosaur)
                            .setTitle("You are offline.")
                            .setMessage("Your internet connection doesn't seem to be working.")
                            .show();
                } else if (error instanceof TimeoutError) {
                    new LovelyStandardDialog(LoginActivity.this)
                            .setTopColorRes(R.color.colorPrimary)
                            .setButtonsColorRes(R.color.colorAccent)
                            .setIcon(R.drawable.ic_time_out)
                            .setTitle("Connection Timed out!")
                            .setMessage("You seem to have a slow internet connection." +
                                    "Try again with a faster one.")
                            .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .setNegativeButton(android.R.string.no, null)
                            .show();
                }
            }
        });

        // 12000 ms per attempt, with Volley's default retry count and backoff multiplier.
        int socketTimeout = 12000; // 12 seconds.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        queue.add(jsonObjectRequest);


        // Assigned after queueing, which still comes before any callback, since those run on the
        // main thread once this method returns.
        progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

    }

    //Sends an otp to the number entered
    //by the user
    void sendOTP(final String mobile) {
        // The code is stored in the field before sending, so buildOTPDialog compares against
        // exactly what was texted.
        otp = generateOTP();
        final String finalOtp = otp;

        RequestQueue requestQueue = Volley.newRequestQueue(LoginActivity.this);
        // Form-encoded POST to the SMS gateway; any successful HTTP reply opens the OTP dialog,
        // and the reply body is not examined.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://msdgweb.mgov.gov.in/esms/sendsmsrequest",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        buildOTPDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a toast appears and no OTP dialog opens, though otp already
                // holds the new code.
                Toast.makeText(LoginActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("username", "YOUR_SMS_USERNAME");
                params.put("password", "YOUR_SMS_PASSWORD");
                params.put("smsservicetype", "bulkmsg");
                // The message body is just the six-digit code.
                params.put("content", finalOtp);
                params.put("bulkmobno", mobile);
                params.put("senderid", "YOUR_SENDER_ID");
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        requestQueue.add(stringRequest);
    }

    //Seeds the aadhaar card number and name
    //with the ration card after the card is scanned
    public void seedAadharCard() throws JSONException {
        // Posts the link for the ration card, member name and identity number gathered over the
        // whole flow; a JSONException from put propagates to the caller.
        RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject obj = new JSONObject();

        obj.put("RationCardId", rCardNo_dialog);
        obj.put("memberName", memberToBeSeeded);
        obj.put("UID", aadharCardNumber);

        queue.add(new JsonObjectRequest(Request.Method.POST, "http://203.0.113.10/AndroidService/FoodRestService.svc/updateUID", obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println(response);

                // Success is an exact match on the serialized reply, so any other shape, including
                // extra fields, shows the failure dialog.
                if (response.toString().equals("{\"updateUIDResult\":\"Success\"}")) {
                    new LovelyStandardDialog(LoginActivity.this)
                            .setTopColorRes(R.color.colorPrimary)
                            .setButtonsColorRes(R.color.colorAccent)
                            .setIcon(R.drawable.tick)
                            .setTitle("Congratulations!")
                            .setMessage("Your aadhar card has been seeded with us. \n")
                            .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .setNegativeButton(android.R.string.no, null)
                            .show();
                } else {
                    new LovelyStandardDialog(LoginActivity.this)
                            .setTopColorRes(R.color.colorPrimary)
                            .setButtonsColorRes(R.color.colorAccent)
                            .setIcon(R.drawable.cross)
                            .setTitle("Couldn't link your aadhar card")
                            .setMessage("Make sure that you enter the correct name and mobile number. \n")
                            .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .setNegativeButton(android.R.string.no, null)
                            .show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors show the same failure dialog as an unexpected reply.
                new LovelyStandardDialog(LoginActivity.this)
                        .setTopColorRes(R.color.colorPrimary)
                        .setButtonsColorRes(R.color.colorAccent)
                        .setIcon(R.drawable.cross)
                        .setTitle("Couldn't link your aadhar card")
                        .setMessage("Make sure that you enter the correct name and mobile number. \n")
                        .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .show();
            }
        }));
    }

    //Seeds a mobile number with
    // an aadhaar number
    public void seedMobileNumber(String uid, String mobileNo) {

        try {
            RequestQueue queue = Volley.newRequestQueue(this);
            JSONObject obj = new JSONObject();
            obj.put("uid", uid);
            obj.put("mobile", mobileNo);

            queue.add(new JsonObjectRequest(Request.Method.POST, "http://203.0.113.10/AndroidService/FoodRestService.svc/fetchMobileNumber", obj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }));
        } catch (JSONException e) {

        }
    }

    //Downloads all the data of the members
    //from the network and displays only the
    //user entered member
    public void fetchAccurateMember(String rationCardNumber, final String memberInput) throws JSONException {
        // Lookup type 2, by ration card number, URI-encoded so that characters in the number stay
        // within one path segment.
        String url = "http://203.0.113.10/AndroidService/FoodRestService.svc/fetchRationCardDetails/2/" + Uri.encode(rationCardNumber);
        RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject obj = new JSONObject();

        queue.add(new JsonObjectRequest(Request.Method.GET, url, obj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                final String json_string = response.toString();
                // No card found: the progress dialog stays up until OK is pressed in this message.
                if (jsonEmpty(json_string)) {
                    new LovelyStandardDialog(LoginActivity.this)
                            .setTopColorRes(R.color.colorPrimary)
                            .setButtonsColorRes(R.color.colorAccent)
                            .setIcon(R.drawable.cross)
                            .setTitle("Couldn't link your aadhar card")
                            .setMessage("There was a problem fetching your ration card. " +
                                    "Make sure you scanned the card or entered the accurate details. \n")
                            .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    progressDialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    // inflaterCard reads the first array element into the model.
                    RationCardModel card = inflaterCard(json_string);
                    progressDialog.dismiss();
                    List<String> members = card.familyMembers;
                    // The match is exact and case-sensitive against the uppercased name from
                    // buildDialog.
                    memberToBeSeeded = memberExistsInCard(members, memberInput);
                    if (memberToBeSeeded.equals("")) {
                        new LovelyStandardDialog(LoginActivity.this)
                                .setTopColorRes(R.color.colorPrimary)
                                .setButtonsColorRes(R.color.colorAccent)
                                .setIcon(R.drawable.cross)
                                .setTitle("Couldn't link your aadhar card")
                                .setMessage("It appears that you have entered a name that doesn't " +
                                        "exist with your scanned Ration Card. Enter your name again " +
                                        "exactly as it appears on your ration card. \n")
                                .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // OK reopens the name dialog, so the user can retype the
                                        // name and scan again.
                                        buildDialog();
                                    }
                                })
                                .show();
                    } else {
                        Log.e("Accurate member", memberToBeSeeded);
                        //make OTP send request here.
                        sendOTP(mobileNum);

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }

        }));

        progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    // check if jsonObjectNull;
    boolean jsonEmpty(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("fetchRationCardDetailsResult");
            if (jsonArray.length() == 0) {
                System.out.print(jsonArray.length());
                return true;
            } else {
                return false;
            }

        } catch (JSONException e) {
            System.out.println("Failed to parse JSON");
            return true;
        }
    }

    /**
     * The prompt tells the user that back leads to manual entry, which onActivityResult handles as
     * a null scan.
     */
    void initiateScan() {
        qrScan = new IntentIntegrator(LoginActivity.this);
        qrScan.setPrompt("Press the back Button to manually enter the card number if the QRCode doesn't get scanned.");
        qrScan.initiateScan();
    }

    String generateOTP() {
        SecureRandom r = new SecureRandom();
        // nextInt(900000) gives 0 to 899999, and adding 100000 gives 100000 to 999999, so the code
        // always has six digits and no leading zero.
        int otp = r.nextInt(900000) + 100000;
        return Integer.toString(otp);
    }

    /**
     * Plain string equality; typed input is not trimmed, so " 123456" does not match "123456".
     */
    boolean otpMatches(String sentOTP, String enteredOTP) {
        if (sentOTP.equals(enteredOTP))
            return true;
        else
            return false;
    }

    /**
     * If parsing throws, a freshly constructed RationCardModel is returned instead of null; Gson
     * fills fields by their JSON names.
     */
    RationCardModel inflaterCard(String jsonString) {
        JSONArray jsonArray;
        RationCardModel rationCard = new RationCardModel();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            jsonArray = jsonObject.getJSONArray("fetchRationCardDetailsResult");
            Gson gson = new GsonBuilder().create();
            rationCard = gson.fromJson(jsonArray.getJSONObject(0).toString(), RationCardModel.class);
        } catch (JSONException e) {
            System.out.println("Failed to parse JSON");
        }
        return rationCard;
    }

    /**
     * Linear search that returns the matching element itself, or "" as the not-found value the
     * caller tests for.
     */
    String memberExistsInCard(List<String> members, String userInput) {
        for (int i = 0; i < members.size(); i++) {

            if ((members.get(i)).equals(userInput)) {
                return members.get(i);
            }
        }

        return "";
    }

    /**
     * Only the length and the first character are checked: "1234abcd5678" passes, while
     * "A23456789012" fails.
     */
    Boolean checkAadhar(String number) {
        if (number.length() == 12 && Character.isDigit(number.charAt(0)))
            return true;
        else
            return false;
    }

    /**
     * A case-sensitive substring test anywhere in the value, so "HP-12-345" passes;
     * onActivityResult tries checkAadhar first, so a 12-character value starting with a digit is
     * never classified here.
     */
    Boolean checkrCardNum(String number) {
        if (number.contains("HP"))
            return true;
        else
            return false;
    }

    /**
     * Back sends the user to the home screen instead of finishing this activity, so it stays on
     * the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }
}
