package com.Food.ePDSHP;

import android.support.v7.widget.RecyclerView;

// District food and supplies controllers of the bundled database, opened from StakeHolders.
public class DFSCFragment extends StakeHolderListActivity {

    @Override
    RecyclerView.Adapter listFrom(MyDatabase db) {
        return new DFSCAdapter(db.getdfsc());
    }
}
