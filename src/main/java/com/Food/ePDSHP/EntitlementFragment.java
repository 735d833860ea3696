/*
 * Builds the entitlement search form with a card-type spinner, a member-count spinner and a search
 * button. Each spinner's listener writes its selection into a field: spinnerText for the card type
 * and memCount for the member count. The button passes those two fields as the "cardType" and
 * "count" extras to EntitlementCalculator, which does the fetch. The field defaults cover the case
 * where a listener has not fired yet.
 */
package com.Food.ePDSHP;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitlementFragment extends Fragment {

    LinearLayout linearLayout;
    ProgressDialog progressDialog;
    /**
     * Defaults equal what position 0 of each spinner maps to: "APL" and a count of "1".
     */
    String spinnerText = "APL";
    String memCount = "1";
    Button searchButton;

    // true when the result array has exactly one entry or the JSON can't be parsed
    boolean jsonEmpty(String entitlementJson) {
        // For example, an array of three entries returns false; a missing "fetchEntitlementResult"
        // key also returns true, because getJSONArray throws JSONException.
        int resultLength;
        try {
            JSONObject json = new JSONObject(entitlementJson);
            resultLength = json.getJSONArray("fetchEntitlementResult").length();
        } catch (JSONException e) {
            System.out.println("Failed to parse JSON");
            return true;
        }
        return resultLength == 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field and passed to both spinner builders, which look up their views in it.
        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_entitlement, container, false);
        buildCardTypeSpinner(linearLayout);
        buildmemCountSpinner(linearLayout);

        final Button searchButton = (Button) linearLayout.findViewById(R.id.get_Entitlement_fab) ;

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The extras read by EntitlementCalculator.fetchEntitlement come only from these
               // two fields.
               Intent intent = new Intent(EntitlementFragment.this.getActivity().getApplicationContext(),EntitlementCalculator.class);
                intent.putExtra("count",memCount);
                intent.putExtra("cardType",spinnerText);
                startActivity(intent);

            }
        });

        return  linearLayout;

    }

    public void buildCardTypeSpinner (LinearLayout linearLayout){
        final Spinner entitlementSpinner = (Spinner)linearLayout.findViewById(R.id.EntitlementSpinner);
        // The listener maps by position, so entries 0 to 3 of the EntitlementPolicy array must be
        // in the order APL, BPL, PHH, AAY for the right card type to be sent.
        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.EntitlementPolicy));
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        entitlementSpinner.setAdapter(arrayAdapter);
        entitlementSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A position above 3 leaves spinnerText at its previous value.
                if (i == 0){
                    spinnerText = "APL";
                }
                else if (i == 1){
                    spinnerText = "BPL";
                }
                else if (i == 2){
                    spinnerText = "PHH";
                }
                else if(i == 3){
                    spinnerText="AAY";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void buildmemCountSpinner (LinearLayout linearLayout){
        final Spinner memCountSpinner = (Spinner)linearLayout.findViewById(R.id.mem_count_spinner);
        // Positions are turned into counts, so the memberCount array must list counts from one
        // upward in order.
        ArrayAdapter memCountArrayAdapter =
                new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.memberCount));
        memCountArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        memCountSpinner.setAdapter(memCountArrayAdapter);

        memCountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i gives a count of i+1; for example, the third entry (position 2) sends
                // "3".
                memCount=String.valueOf(i+1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
}
