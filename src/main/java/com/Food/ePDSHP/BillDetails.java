/*
 * Shows a single bill entry: on creation it reads the commodity, quantity, cost and date strings
 * from the launching intent's extras and writes each into its own text view, appending " KG" to
 * the quantity and " INR" to the cost.
 */
package com.Food.ePDSHP;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class BillDetails extends AppCompatActivity {

    public TextView commodity;
    public TextView quantity;
    public TextView cost;
    public TextView date;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_details);


        commodity = (TextView) findViewById(R.id.com);
        quantity = (TextView) findViewById(R.id.quantity);
        cost = (TextView) findViewById(R.id.cost);
        date = (TextView) findViewById(R.id.date);


        commodity.setText(getIntent().getExtras().getString("commodity"));
        // A missing key gives null, which string concatenation turns into the text "null KG" (and
        // "null INR" for cost).
        quantity.setText(getIntent().getExtras().getString("quantity") +" KG");
        cost.setText(getIntent().getExtras().getString("cost") +" INR");
        date.setText(getIntent().getExtras().getString("date"));
    }
}
