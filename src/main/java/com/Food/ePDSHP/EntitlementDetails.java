/*
 * Shows the commodity, quantity and cost strings that EntitlementCalculator passes as intent
 * extras when a row is tapped.
 */
package com.Food.ePDSHP;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class EntitlementDetails extends AppCompatActivity {

    public TextView commodity,quantity,cost;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entitlement_details);
       commodity = (TextView)findViewById(R.id.com);
       quantity = (TextView)findViewById(R.id.quantity);
       cost = (TextView)findViewById(R.id.cost);

        // The keys "commodity", "quantity" and "cost" must match the extras put by
        // EntitlementCalculator.
        commodity.setText(getIntent().getExtras().getString("commodity"));
        quantity.setText(getIntent().getExtras().getString("quantity"));
        cost.setText(getIntent().getExtras().getString("cost"));
    }
}
