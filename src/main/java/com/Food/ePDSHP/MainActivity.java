/*
 * Hosts the signed-in app's sections as fragments in one container and swaps them from the toolbar
 * menu. The ration, ration card and stakeholder items open separate activities instead. A shared
 * floating action button is hidden on each section change and shown again only when a section
 * registers a MyCustomObjectListener. A tap on it is routed by the type of the fragment that
 * currently fills the container. Because showSection clears the listener, a form must register
 * after it is shown, or the button stays hidden.
 */
package com.Food.ePDSHP;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

// The main screen: shows one section at a time and opens the others from the toolbar's menu.
public class MainActivity extends AppCompatActivity {

    // Set by the feedback and grievance forms; the FAB hands its tap to the form that is shown.
    public interface MyCustomObjectListener {
        void feedbackSubmitFABClicked();

        void grievanceSubmitFABClicked();
    }

    /**
     * Cleared by every showSection and set again by setCustomObjectListener; the FAB's visibility
     * follows it.
     */
    MyCustomObjectListener listener;
    FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up whichever fragment fills the container right now, so one button serves
                // both forms; a tap on any other section does nothing.
                Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (shown instanceof FeedbackFormFragment) {
                    listener.feedbackSubmitFABClicked();
                } else if (shown instanceof GrievancesFragment) {
                    listener.grievanceSubmitFABClicked();
                }
            }
        });

        // Only on first creation. After a restart the fragment manager restores the previous
        // section itself, and adding another would replace it.
        if (savedInstanceState == null) {
            showSection(new EntitlementFragment());
        }
    }

    /**
     * Only one listener is kept, so the last form to register wins; registering also reveals the
     * FAB.
     */
    public void setCustomObjectListener(MyCustomObjectListener listener) {
        this.listener = listener;
        fab.setVisibility(View.VISIBLE);
    }

    /**
     * Drops the old form's listener and hides the FAB before the replace, so the new section
     * starts with no button until it registers. The commit is asynchronous, so the new fragment's
     * views exist only after the transaction runs.
     */
    void showSection(Fragment section) {
        listener = null;
        fab.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, section).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Entitlement through godown replace the container's fragment, the next three items start
        // their own activities, and unknown items fall through to the superclass.
        switch (item.getItemId()) {
            case R.id.action_entitlement:
                showSection(new EntitlementFragment());
                return true;
            case R.id.action_feedback:
                showSection(new FeedbackFormFragment());
                return true;
            case R.id.action_grievance:
                showSection(new GrievancesFragment());
                return true;
            case R.id.action_dpo:
                showSection(new DPOFragment());
                return true;
            case R.id.action_godown:
                showSection(new GodownFragment());
                return true;
            case R.id.action_my_ration:
                startActivity(new Intent(this, MyRationActivity.class));
                return true;
            case R.id.action_ration_card:
                // Passes on the ration card that sign-in stored in the session; the tests show it
                // holds the card's JSON.
                String card = new SessionManager(this).getUserDetails().get(SessionManager.KEY_R_CARD);
                startActivity(RationCardActivity.newIntent(this, card));
                return true;
            case R.id.action_stakeholders:
                startActivity(new Intent(this, StakeHolders.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
