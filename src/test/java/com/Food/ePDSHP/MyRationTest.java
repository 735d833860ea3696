/*
 * Replaces the seeded first card's sales in the test base's data, opens My Ration and compares the
 * texts of its two tabs: the bills, and the stock still due this month. daysAgo counts back from
 * the real clock, so "this month" in every assertion follows today's date. Each test puts a fresh
 * array into sales, and sale appends to that array. myRation then restarts the service and signs
 * in before it builds the activity. The last test instead removes a member's Aadhaar number and
 * expects a return to the main screen.
 */
package com.Food.ePDSHP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MyRationTest extends AppTestBase {

    /**
     * The result has the form "MM/dd/yy" plus the given time, for example "03/07/24 10:15:00 AM"
     * for a date in March. daysAgo(0, ...) gives today, and daysAgo(40, ...) always falls in an
     * earlier month, because no month has more than 31 days.
     */
    static String daysAgo(int days, String time) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("MM/dd/yy", Locale.US).format(day.getTime()) + " " + time;
    }

    /**
     * Each test sets this field before calling sale; until then it is null and sale would throw.
     */
    JsonArray sales;

    /**
     * The price is per unit, as the bill asserts show: 5 of Rice at 2 is shown as ₹ 10.0.
     */
    void sale(String commodity, double quantity, double price, String date) {
        JsonObject sale = new JsonObject();
        sale.addProperty("commodity", commodity);
        sale.addProperty("quantity", quantity);
        sale.addProperty("price", price);
        sale.addProperty("date", date);
        sales.add(sale);
    }

    /** Signs in with the seeded card, whose sales the test has set, and opens My Ration: the bill tab's and the stock tab's texts. */
    String[] myRation() throws Exception {
        // The service is restarted before signing in, because the sales were put into data after
        // its last start.
        restartService();
        signIn();
        MyRationActivity activity = Robolectric.buildActivity(MyRationActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // The tabs fill in after the activity is set up, so the test polls until the pager has an
        // adapter, the stock tab has a view and the bill list has at least one row. Reading
        // earlier could capture empty tabs.
        await(() -> pager.getAdapter() != null && activity.stockFragment.getView() != null
                && ((RecyclerView) activity.billFrag.getView().findViewById(R.id.my_recycler_view)).getChildCount() > 0);
        assertEquals("Month Bill", pager.getAdapter().getPageTitle(0));
        assertEquals("Stock", pager.getAdapter().getPageTitle(1));
        return new String[] {texts(activity.billFrag.getView()), texts(activity.stockFragment.getView())};
    }

    @Test
    public void billsOfSeveralDatesAndTheStockLeftAfterTheLast() throws Exception {
        data.getAsJsonArray("cards").get(0).getAsJsonObject().add("sales", sales = new JsonArray());
        String earlier = daysAgo(40, "10:15:00 AM");
        String last = daysAgo(0, "09:05:00 AM");
        sale("Rice", 5, 2, earlier);
        sale("Wheat Atta", 3, 1.1, earlier);
        sale("Rice", 10, 2, last);
        sale("Urad-Dal", 1, 40, last);
        sale("Sugar", 2, 13, last);
        String[] tabs = myRation();

        // Sales with the same date and time form one bill, headed by the date (the first eight
        // characters) and the time on the next line. Each line's amount is quantity times price: 3
        // × 1.1 = ₹ 3.3, 10 × 2 = ₹ 20.0 and 2 × 13 = ₹ 26.0.
        assertTrue(tabs[0], tabs[0].contains(earlier.substring(0, 8) + "\n 10:15:00 AM\nRice\n5 Kg\n\u20B9 10.0\nWheat Atta\n3 Kg\n\u20B9 3.3\n"));
        assertTrue(tabs[0], tabs[0].contains(last.substring(0, 8) + "\n 09:05:00 AM\nRice\n10 Kg\n\u20B9 20.0\nUrad-Dal\n1 Kg\n\u20B9 40.0\nSugar\n2 Kg\n\u20B9 26.0\n"));
        // BPL, three members: the last bill leaves 5 of 15 kg of rice, 1 of 3 kg of sugar and 6 of the 7 dals
        assertTrue(tabs[1], tabs[1].contains("You are entitled to  2  \ndals this Month\n"
                + "Malka-Dal\n1 Pkt\nChana-Dal\n1 Pkt\nMoong-Dal\n1 Pkt\nMasoor-Dal\n1 Pkt\nMash\n1 Pkt\nKabuli Channa\n1 Pkt\n"
                + "Other items\nWheat Atta\n15 Kg\nRice\n5.0 Kg\nSugar\n1.0 Kg\nSalt\n1 Pkt\nMustard Oil\n1 Pkt\n"));
        assertFalse(tabs[1].contains("Rongi-Dal"));
    }

    @Test
    public void oneBillOfThisMonthIsShownOnce() throws Exception {
        data.getAsJsonArray("cards").get(0).getAsJsonObject().add("sales", sales = new JsonArray());
        String today = daysAgo(0, "11:00:00 AM");
        sale("Chana-Dal", 1, 40, today);
        sale("Mash", 1, 40, today);
        sale("Moong-Dal", 1, 40, today);
        sale("Urad-Dal", 1, 40, today);
        String[] tabs = myRation();

        // Splitting on the time yields one more piece than the number of times it occurs, so
        // length - 1 counts the bill headers. Four sales at the same moment must give exactly one
        // header.
        assertEquals(1, tabs[0].split(" 11:00:00 AM").length - 1);
        assertTrue(tabs[0], tabs[0].contains("Chana-Dal\n1 Kg\n\u20B9 40.0\nMash\n1 Kg\n\u20B9 40.0\nMoong-Dal\n1 Kg\n\u20B9 40.0\n"));
        // Three dals a month are due, as the other tests show: one Urad-Dal leaves 2, and these
        // four dals leave none, so no dal, Mash included, appears in the stock list.
        assertTrue(tabs[1], tabs[1].contains("Your dal entitlement for \nthis month is fulfilled.\n"));
        assertFalse(tabs[1].contains("Mash"));
    }

    @Test
    public void aBillOfAnEarlierMonthLeavesThisMonthsWholeEntitlement() throws Exception {
        data.getAsJsonArray("cards").get(0).getAsJsonObject().add("sales", sales = new JsonArray());
        sale("Chana-Dal", 1, 40, daysAgo(40, "11:00:00 AM"));
        String[] tabs = myRation();

        // A bill from 40 days back is still listed, but under the note that nothing was taken this
        // month. The stock tab offers all 3 dals.
        assertTrue(tabs[0], tabs[0].contains(" 11:00:00 AM\nYou have not taken any ration this month.\nChana-Dal\n"));
        assertTrue(tabs[1], tabs[1].contains("You have not bought any dals this month. \nYou are entitled to 3\n dals this Month\nUrad-Dal\n"));
        assertTrue(tabs[1], tabs[1].contains("Chana-Dal\n1 Pkt\n"));
    }

    @Test
    public void billsOfEarlierMonthsOnlyLeaveThisMonthsWholeEntitlement() throws Exception {
        data.getAsJsonArray("cards").get(0).getAsJsonObject().add("sales", sales = new JsonArray());
        // A date one year back has the same month number as today, so only comparing the year as
        // well keeps it out of this month. The test expects the full 15 kg of rice and all 3 dals.
        Calendar year = Calendar.getInstance();
        year.add(Calendar.YEAR, -1);
        String lastYear = new SimpleDateFormat("MM/dd/yy", Locale.US).format(year.getTime()) + " 11:00:00 AM";
        sale("Rice", 5, 2, daysAgo(800, "10:00:00 AM"));
        sale("Rice", 10, 2, lastYear);
        sale("Chana-Dal", 1, 40, lastYear);
        String[] tabs = myRation();

        assertTrue(tabs[1], tabs[1].contains("You have not bought any dals this month. \nYou are entitled to 3\n dals this Month\n"));
        assertTrue(tabs[1], tabs[1].contains("Chana-Dal\n1 Pkt\n"));
        assertTrue(tabs[1], tabs[1].contains("Rice\n15 Kg\n"));
    }

    @Test
    public void aCardHolderThatTheServiceKnowsNoRationForGoesBackToTheMainScreen() throws Exception {
        // Signing in comes first, and only then is the first member's Aadhaar number removed and
        // the service restarted. From then on, a lookup of the card by that member's number finds
        // nothing.
        signIn();
        data.getAsJsonArray("cards").get(0).getAsJsonObject().getAsJsonArray("members").get(0).getAsJsonObject().remove("aadhaar");
        restartService();
        MyRationActivity activity = Robolectric.buildActivity(MyRationActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), awaitMainActivity(activity).getComponent().getClassName());
        assertEquals("No Ration for you !", ShadowToast.getTextOfLatestToast());
    }
}
