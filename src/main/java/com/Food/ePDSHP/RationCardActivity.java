/*
 * Displays the user's ration card as a two-sided view that flips when either face is tapped.
 * Callers build the launching Intent with newIntent, which carries the card JSON under intentKey.
 * onCreate sets up the toolbar and flip view, then parseRCardJSON turns the first element of
 * "fetchRationCardDetailsResult" into a RationCardModel with Gson. fillCard copies its fields onto
 * the front face, draws a QR code of the card number and fills the back face's member rows.
 * parseRCardJSON has to run before fillCard, which reads rCard.
 */
package com.Food.ePDSHP;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.wajahatkarim3.easyflipview.EasyFlipView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RationCardActivity extends AppCompatActivity {

    /*This activity is used to bring up a Front card view of the ration card of user. on click this
    * will flip to the back card view of the user*/

    //intent keys for JSON sending and etc,
    public static final String intentKey="com.pineapple.anroid.myrationcard.JSON";
    /**
     * The string must be a JSON object with a "fetchRationCardDetailsResult" array, as
     * parseRCardJSON expects.
     */
    public static Intent newIntent(Context context, String rCard)
    {
        Intent intent = new Intent(context, RationCardActivity.class);
        intent.putExtra(intentKey, rCard);
        return intent;
    }

    //parsed card data
    RationCardModel rCard;

    //FRONT CARD
       //TextView
           TextView fpsID,rCarNo,blockName,gp,cardType,districName,fpsName,familyHead;
       //ImageView
           ImageView qrView;

           /**
            * Holds the last QR bitmap; it is null when the encoder rejected the value.
            */
           Bitmap bitmap;

    //BACK CARD
           TextView[] familyMemberTextList= new TextView[12];
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ration_card);

        //setting toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Ration Card");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initFlipView();

        String rCardJson = getIntent().getStringExtra(intentKey);

        parseRCardJSON(rCardJson);
        fillCard();
    }

    void fillCard() {
        fpsID = (TextView) findViewById(R.id.fpsID);
        rCarNo = (TextView) findViewById(R.id.rCarNo);
        blockName = (TextView) findViewById(R.id.blockName);
        gp = (TextView) findViewById(R.id.gp);
        cardType = (TextView) findViewById(R.id.cardType);
        districName = (TextView) findViewById(R.id.districName);
        fpsName = (TextView) findViewById(R.id.fpsName);
        familyHead = (TextView) findViewById(R.id.familyHead);
        qrView = (ImageView) findViewById(R.id.qrView);

        fpsID.setText(rCard.getFps_id());
        rCarNo.setText(rCard.getSrc_No());
        blockName.setText(rCard.getBlock());
        gp.setText(rCard.getPanchayat());
        cardType.setText(rCard.getCardType());
        districName.setText(rCard.getDistrict());
        fpsName.setText(rCard.getFps_shop_name());
        familyHead.setText(rCard.getHof());
        try {
            // TextToImageEncode returns null when the encoder rejects the value, and
            // setImageBitmap(null) then leaves the QR view empty.
            bitmap = TextToImageEncode(rCard.getSrc_No());
            qrView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        int[] memberIds = {R.id.member1, R.id.member2, R.id.member3, R.id.member4, R.id.member5, R.id.member6,
                R.id.member7, R.id.member8, R.id.member9, R.id.member10, R.id.member11, R.id.member12};
        for (int i = 0; i < familyMemberTextList.length; i++) {
            familyMemberTextList[i] = (TextView) findViewById(memberIds[i]);
            // Slots past the end of the member list keep their layout text; for example, with 4
            // members only member1 to member4 are set.
            if (i < rCard.getFamilyMembers().size()) {
                familyMemberTextList[i].setText(rCard.getFamilyMembers().get(i));
            }
        }
    }

    /**
     * Encodes value as a QR code requested at 500 by 500 and paints it into a bitmap pixel by
     * pixel: set modules get R.color.black and the rest get R.color.colorPrimary. The int array is
     * row-major, so module (x, y) lands at y * width + x; for example, x=3, y=2 with width 500
     * goes to index 1003. An IllegalArgumentException from the encoder yields null, while
     * WriterException propagates to the caller.
     */
    Bitmap TextToImageEncode(String value) throws WriterException {
        BitMatrix bitMatrix;
        try {
            bitMatrix = new MultiFormatWriter().encode(
                    value,
                    BarcodeFormat.QR_CODE,
                    500, 500, null
            );

        } catch (IllegalArgumentException e) {

            return null;
        }
        int bitMatrixWidth = bitMatrix.getWidth();

        int bitMatrixHeight = bitMatrix.getHeight();

        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];


        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;
            for (int x = 0; x < bitMatrixWidth; x++) {
                pixels[offset + x] = bitMatrix.get(x, y) ?
                        getResources().getColor(R.color.black) : getResources().getColor(R.color.colorPrimary);

            }
        }

        // ARGB_4444 stores each pixel in 16 bits, so colours are reduced to 4 bits per channel.
        Bitmap bitmap = Bitmap.createBitmap(
                bitMatrixWidth,
                bitMatrixHeight,
                Bitmap.Config.ARGB_4444
        );

        bitmap.setPixels(
                pixels,
                0,
                bitMatrixWidth,
                0,
                0,
                bitMatrixWidth,
                bitMatrixHeight
        );
        return bitmap;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow, enabled in onCreate, behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void parseRCardJSON(String rCardJson)
    {
        try {
            JSONObject jobj = new JSONObject(rCardJson);
            JSONArray rCardArray = jobj.getJSONArray("fetchRationCardDetailsResult");

            // Only the first card in the array is used. If the JSON fails to parse, rCard keeps
            // its previous value, which is null on first use.
            JSONObject jRationCard = rCardArray.getJSONObject(0);

            Gson gson = new GsonBuilder().create();
            rCard = gson.fromJson(jRationCard.toString(), RationCardModel.class);
        }
        catch (JSONException e) {
            System.out.println("Failed to parse JSON");
        }
    }
    public void initFlipView() {
        final EasyFlipView easyFlipView = (EasyFlipView) findViewById(R.id.easyFlipView);
        easyFlipView.setFlipDuration(1000);
        easyFlipView.setFlipEnabled(true);

        // Both faces flip the same EasyFlipView, so taps alternate between front and back; the
        // toast names the face that was tapped.
        View imgFrontCard = findViewById(R.id.imgFrontCard);
        imgFrontCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(RationCardActivity.this,"Front Card",Toast.LENGTH_SHORT).show();
                easyFlipView.flipTheView();
            }
        });

        View imgBackCard = findViewById(R.id.imgBackCard);
        imgBackCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(RationCardActivity.this,"Back Card",Toast.LENGTH_SHORT).show();
                easyFlipView.flipTheView();
            }
        });
    }
}
