package com.Food.ePDSHP;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// Reads the XML that an Aadhaar card's QR code holds: one element whose attributes carry uid, name and the rest.
public class AadhaarXMLParser {

    public static class AadhaarCard {
        // the 12-digit Aadhaar number, "" when the scanned element has no uid
        public String uid = "";
    }

    public AadhaarCard parse(String xml) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        AadhaarCard card = new AadhaarCard();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            String uid = event == XmlPullParser.START_TAG ? parser.getAttributeValue(null, "uid") : null;
            if (uid != null) {
                card.uid = uid;
            }
        }
        return card;
    }
}
