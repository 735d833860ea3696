/*
 * Opens the ration card screen with the very intent the main menu started, so the activity
 * receives the menu's extra. It then checks the front side's texts and decodes the QR image back
 * to the card number with ZXing. Finally it taps each side in turn to flip between the front and
 * the family members on the back.
 */
package com.Food.ePDSHP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import org.junit.Test;
import org.robolectric.Robolectric;

public class RationCardTest extends AppTestBase {

    @Test
    public void frontShowsTheCardAndItsQrCodeAndATapTurnsToTheMembers() throws Exception {
        MainActivity main = signIn();
        shadowOf(main).clickMenuItem(R.id.action_ration_card);
        RationCardActivity card = Robolectric.buildActivity(RationCardActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View front = card.findViewById(R.id.imgFrontCard);
        View back = card.findViewById(R.id.imgBackCard);

        assertEquals("Card No.\nHP-101-2001\nCard type\nBPL\nHead of family\nRAM KUMAR\nDistrict\nShimla\nBlock\nTheog\n"
                + "Panchayat\nDeha\nDepot\nTheog Depot\nDepot ID\nFPS-1011\n", texts(front));
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qrView)).getDrawable()).getBitmap();
        // getPixels fills the array row by row with ARGB ints, which is the layout
        // RGBLuminanceSource expects. HybridBinarizer turns it into black and white for
        // MultiFormatReader, which throws if it finds no code.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals("HP-101-2001", new MultiFormatReader().decode(image).getText());

        // The flip hides the front at once and animates only the rotation, so visibility can be
        // asserted right after the tap.
        front.performClick();
        assertEquals(View.GONE, front.getVisibility());
        // The back's texts are the heading and three names, followed by nine empty texts.
        assertEquals("Family members\nRAM KUMAR\nSITA DEVI\nMOHAN LAL\n" + "\n".repeat(9), texts(back));
        back.performClick();
        assertEquals(View.VISIBLE, front.getVisibility());
        assertEquals(View.GONE, back.getVisibility());
    }
}
