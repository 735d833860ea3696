/*
 * Shows the stakeholders layout. Each of the three View-taking methods is a click handler that
 * starts one activity (DCFragment, InspectorFragment or DFSCFragment) with a plain Intent and no
 * extras.
 */
package com.Food.ePDSHP;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class StakeHolders extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stake_holders);
    }

    public void dc(View v){
    startActivity(new Intent(this,DCFragment.class));
    }

    public void inspector(View v){
        startActivity(new Intent(this,InspectorFragment.class));
    }

    public void dfsc(View v){
        startActivity(new Intent(this,DFSCFragment.class));
    }
}
