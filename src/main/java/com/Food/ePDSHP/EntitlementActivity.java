/*
 * Shows a list of commodities from an entitlement JSON string passed in by the caller. newIntent
 * puts the JSON under intentKey, onCreate reads it back and hands it to parseEntitlementJson. That
 * method turns each element of the "fetchEntitlementResult" array into a Commodity with Gson,
 * appends it to the commodities field and attaches a CommAdapter over that list to the
 * RecyclerView. The toolbar's up arrow acts like the back button.
 */
package com.Food.ePDSHP;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntitlementActivity extends AppCompatActivity {

    /**
     * Extra key that newIntent writes and onCreate reads, so both sides always agree on it.
     */
    public final static String intentKey="pinata";
    /**
     * Filled by parseEntitlementJson and handed to CommAdapter by reference.
     */
    List<Commodity> commodities=new ArrayList<Commodity>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entitlement);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Entitlement");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent entitlementIntent = getIntent();
        String entitlementJson = entitlementIntent.getStringExtra(intentKey);
        parseEntitlementJson(entitlementJson);

    }
    /**
     * Builds the launch intent, putting the JSON under intentKey so onCreate can find it.
     */
    public static Intent newIntent(Context packageContext, String entitlementJson) {
        Intent i = new Intent(packageContext, EntitlementActivity.class);
        i.putExtra(intentKey, entitlementJson);
        return i;
    }
    /**
     * The RecyclerView is set up inside the try block, so on any JSONException no adapter is
     * attached and the list stays blank.
     */
    void parseEntitlementJson(String entitlementJson) {
        try {
            // parse json to object for adapter

            JSONObject json = new JSONObject(entitlementJson);
            JSONArray entitlementResult = json.getJSONArray("fetchEntitlementResult");

            // parses json array
            Gson gson = new GsonBuilder().create();
            for(int i=0; i<entitlementResult.length();++i) {
                // Each array element is turned back into a string so Gson can map its fields onto
                // a Commodity.
                Commodity commodity = gson.fromJson(entitlementResult.getJSONObject(i).toString(), Commodity.class);
                commodities.add(commodity);
            }
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
            // Tells RecyclerView that adapter changes won't resize the view, so it can skip a full
            // layout pass.
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(new CommAdapter(commodities));
        } catch (JSONException e) {
            // Only printed to standard output; the user sees an empty screen.
            System.out.println("Failed to parse JSON");
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home)
        {
            onBackPressed();
            return true;
        }

        // Any other menu item is left to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
