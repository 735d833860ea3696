package com.Food.ePDSHP;

import android.support.v7.widget.RecyclerView;

// Deputy commissioners of the bundled database, opened from StakeHolders.
public class DCFragment extends StakeHolderListActivity {

    @Override
    RecyclerView.Adapter listFrom(MyDatabase db) {
        return new DCAdapter(db.getDCS());
    }
}
