/*
 * Base of the stakeholder list screens. onCreate prepares the bundled MyDatabase with
 * createDataBase, opens it, builds the subclass's adapter from it through listFrom, and closes it
 * again. Subclasses only choose which table to read.
 */
package com.Food.ePDSHP;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.io.IOException;

// Lists one table of the bundled stakeholders' database (MyDatabase) as contact rows.
public abstract class StakeHolderListActivity extends AppCompatActivity {

    abstract RecyclerView.Adapter listFrom(MyDatabase db);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dpo);

        MyDatabase db = new MyDatabase(this);
        try {
            db.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        db.openDataBase();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // listFrom runs while the database is open; the close right after it means the adapter
        // must already hold its rows.
        recyclerView.setAdapter(listFrom(db));
        db.close();
    }
}
