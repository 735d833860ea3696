package com.Food.ePDSHP;

import android.support.v7.widget.RecyclerView;

// Inspectors of the bundled database, opened from StakeHolders.
public class InspectorFragment extends StakeHolderListActivity {

    @Override
    RecyclerView.Adapter listFrom(MyDatabase db) {
        return new InspectorAdapter(db.getInspectors());
    }
}
