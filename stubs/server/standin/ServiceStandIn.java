// Stand-in for the department's REST service (FoodRestService.svc) and the SMS gateway, which can't be
// had here. It serves both on 127.0.0.1; the app reaches it through the JVM's proxy setting
// (http.proxyHost/http.proxyPort), its own URLs unchanged. Every answer is worked out from the data file
// and from what was posted before. Start it alone: java standin.ServiceStandIn [port] [data file].
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServiceStandIn {
    static final String SERVICE = "/AndroidService/FoodRestService.svc/";
    static final String SMS = "/esms/sendsmsrequest";
    // the card codes of the service's fetchEntitlement
    static final Map<String, String> CARD_CODES = Map.of("01", "PHH", "02", "APL", "03", "AAY", "04", "BPL");

    final JsonObject data;
    final HttpServer server;
    /** What was posted: feedback forms, mobile numbers by Aadhaar number, and SMS messages ("mobile: text"). */
    public final List<JsonObject> feedback = Collections.synchronizedList(new ArrayList<JsonObject>());
    public final Map<String, String> mobiles = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    public final List<String> sms = Collections.synchronizedList(new ArrayList<String>());

    public ServiceStandIn(File dataFile, int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
        log("listening on 127.0.0.1:" + port() + " with " + dataFile);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Points every HTTP request of this JVM at the stand-in. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /** The Aadhaar number seeded to a member of a card, or null. */
    public synchronized String seededAadhaar(String cardNo, String member) {
        JsonObject m = member(card("src_No", cardNo), member);
        return m == null || !m.has("aadhaar") ? null : m.get("aadhaar").getAsString();
    }

    static void log(String line) {
        System.out.println("[service stand-in] " + line);
    }

    synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        log(ex.getRequestMethod() + " " + path + (body.isEmpty() ? "" : " " + body));
        try {
            if (path.equals(SMS)) {
                Map<String, String> form = new LinkedHashMap<>();
                for (String pair : body.split("&")) {
                    String[] kv = pair.split("=", 2);
                    form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
                sms.add(form.get("bulkmobno") + ": " + form.get("content"));
                log("SMS to " + form.get("bulkmobno") + ": " + form.get("content"));
                reply(ex, 200, "text/plain", "402,MsgID = " + sms.size());
            } else if (path.startsWith(SERVICE)) {
                String[] p = path.substring(SERVICE.length()).split("/");
                JsonElement answer = answer(p, body);
                if (answer == null) {
                    reply(ex, 404, "text/plain", "no such operation: " + path);
                } else {
                    JsonObject result = new JsonObject();
                    result.add(p[0] + "Result", answer);
                    reply(ex, 200, "application/json", result.toString());
                }
            } else {
                reply(ex, 404, "text/plain", "not served here: " + path);
            }
        } catch (RuntimeException e) {
            reply(ex, 400, "text/plain", String.valueOf(e));
        }
    }

    JsonElement answer(String[] p, String body) {
        switch (p[0]) {
            case "fetchRationCardDetails": {
                JsonObject card = p[1].equals("1") ? cardOfAadhaar(p[2]) : card("src_No", p[2]);
                JsonArray cards = new JsonArray();
                if (card != null) {
                    cards.add(cardAnswer(card));
                }
                return cards;
            }
            case "updateUID": {
                JsonObject in = JsonParser.parseString(body).getAsJsonObject();
                JsonObject member = member(card("src_No", in.get("RationCardId").getAsString()), in.get("memberName").getAsString());
                if (member == null) {
                    return new JsonPrimitive("Failure");
                }
                member.addProperty("aadhaar", in.get("UID").getAsString());
                log("seeded Aadhaar " + in.get("UID").getAsString() + " to " + in.get("memberName").getAsString());
                return new JsonPrimitive("Success");
            }
            case "fetchMobileNumber": {
                JsonObject in = JsonParser.parseString(body).getAsJsonObject();
                mobiles.put(in.get("uid").getAsString(), in.get("mobile").getAsString());
                return new JsonPrimitive("Success");
            }
            case "feedbackPost":
                feedback.add(JsonParser.parseString(body).getAsJsonObject());
                return new JsonPrimitive("Success");
            case "fetchSalesOrder": {
                JsonArray entitlement = new JsonArray();
                JsonArray sales = new JsonArray();
                JsonObject card = cardOfAadhaar(p[1]);
                if (card != null) {
                    int members = card.getAsJsonArray("members").size();
                    for (JsonElement e : scale(card.get("cardType").getAsString())) {
                        JsonObject item = e.getAsJsonObject();
                        JsonObject out = new JsonObject();
                        out.addProperty("commodity", item.get("commodity").getAsString());
                        out.addProperty("Quantity", number(quantity(item, members)));
                        out.addProperty("Price", number(item.get("rate").getAsBigDecimal()));
                        entitlement.add(out);
                    }
                    for (JsonElement e : card.getAsJsonArray("sales")) {
                        JsonObject sale = e.getAsJsonObject();
                        JsonObject out = new JsonObject();
                        out.addProperty("commodity", sale.get("commodity").getAsString());
                        out.addProperty("Quantity", number(sale.get("quantity").getAsBigDecimal()));
                        out.addProperty("Price", number(sale.get("price").getAsBigDecimal()));
                        out.addProperty("Date", sale.get("date").getAsString());
                        sales.add(out);
                    }
                }
                JsonArray result = new JsonArray();
                result.add(entitlement);
                result.add(sales);
                return result;
            }
            case "fetchEntitlement": {
                // fetchEntitlement/{members}/{month}/{year}/{card code}; the scales are this month's (month 1 to 12)
                int members = Integer.parseInt(p[1]);
                JsonArray result = new JsonArray();
                LocalDate today = LocalDate.now();
                boolean thisMonth = p[2].equals(String.valueOf(today.getMonthValue())) && p[3].equals(String.valueOf(today.getYear()));
                String type = p.length > 4 && thisMonth ? CARD_CODES.get(p[4]) : null;
                for (JsonElement e : type == null ? new JsonArray() : scale(type)) {
                    JsonObject item = e.getAsJsonObject();
                    BigDecimal qty = quantity(item, members);
                    BigDecimal cost = qty.multiply(item.get("rate").getAsBigDecimal());
                    BigDecimal market = qty.multiply(item.get("marketRate").getAsBigDecimal());
                    JsonObject out = new JsonObject();
                    out.addProperty("commodity", item.get("commodity").getAsString());
                    out.addProperty("quantity", number(qty) + " " + item.get("unit").getAsString());
                    out.addProperty("marketCost", " (market price " + number(market) + " INR)");
                    out.addProperty("cost", number(cost));
                    out.addProperty("savings", number(market.subtract(cost)));
                    result.add(out);
                }
                return result;
            }
            case "fetch_DPO_Data":
                return data.getAsJsonArray("dpo");
            case "fetch_godown_data":
                return data.getAsJsonArray("godowns");
            default:
                return null;
        }
    }

    JsonObject card(String key, String value) {
        for (JsonElement e : data.getAsJsonArray("cards")) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject cardOfAadhaar(String aadhaar) {
        for (JsonElement e : data.getAsJsonArray("cards")) {
            for (JsonElement m : e.getAsJsonObject().getAsJsonArray("members")) {
                JsonElement seeded = m.getAsJsonObject().get("aadhaar");
                if (seeded != null && !aadhaar.isEmpty() && seeded.getAsString().equals(aadhaar)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static JsonObject member(JsonObject card, String name) {
        if (card != null) {
            for (JsonElement m : card.getAsJsonArray("members")) {
                if (m.getAsJsonObject().get("name").getAsString().equals(name)) {
                    return m.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static JsonObject cardAnswer(JsonObject card) {
        JsonObject out = new JsonObject();
        for (String key : new String[] {"src_No", "block", "cardType", "district", "fps_id", "fps_shop_name", "hof", "panchayat", "village"}) {
            out.add(key, card.get(key));
        }
        JsonArray names = new JsonArray();
        for (JsonElement m : card.getAsJsonArray("members")) {
            names.add(m.getAsJsonObject().get("name"));
        }
        out.add("familyMembers", names);
        return out;
    }

    JsonArray scale(String cardType) {
        JsonArray scale = data.getAsJsonObject("scales").getAsJsonArray(cardType);
        return scale == null ? new JsonArray() : scale;
    }

    // a scale's quantity is for each member ("per": "member") or for the whole card ("per": "card")
    static BigDecimal quantity(JsonObject item, int members) {
        BigDecimal qty = item.get("quantity").getAsBigDecimal();
        return "member".equals(item.get("per").getAsString()) ? qty.multiply(BigDecimal.valueOf(members)) : qty;
    }

    static String number(BigDecimal n) {
        return n.stripTrailingZeros().toPlainString();
    }

    static void reply(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new ServiceStandIn(new File(args.length > 1 ? args[1] : "stubs/data.json"), port);
    }
}
