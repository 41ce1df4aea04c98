/*
 * The backend replacement: the app's server can't be had, so this small working server stands in
 * for it. It is in-memory, seeded from stubs/seed.json, and listens on 127.0.0.1 port 443 (https
 * only, with the key store named by javax.net.ssl.trustStore); the hosts file
 * stubs/hosts points the app's hosts at it. It checks passwords and tokens, stores registrations
 * and edits, serves uploaded Base64 photos back under /photos/, filters lists by the token's
 * account, computes distances and moves order states. Errors answer 4xx with {"Message": "..."}.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    static final String NEW = "جديد";
    static final String HANDED_TO_DRIVER = "تسلم للسائق";
    static final String DELIVERED = "تم التوصيل";
    static final List<String> PROVIDER_STATUSES = Arrays.asList("تم التأكيد", "تحت التجهيز", "انتهى", HANDED_TO_DRIVER);
    static final double NEAR_KM = 50;

    private final JsonObject db;
    private final Map<String, byte[]> photos = new HashMap<>();
    private HttpsServer https;
    private boolean knownNumber;

    /** A 4xx answer with its Arabic message. */
    static class Refusal extends Exception {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    Backend(String seedFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(seedFile), StandardCharsets.UTF_8)) {
            db = new Gson().fromJson(reader, JsonObject.class);
        }
        for (String table : new String[]{"providers", "drivers", "products"}) {
            for (JsonElement row : db.getAsJsonArray(table)) {
                JsonObject object = row.getAsJsonObject();
                object.addProperty("Photo", storePhoto(object.get("Photo").getAsString()));
            }
        }
    }

    /** Starts the server on fresh seed data. */
    public static Backend start() throws Exception {
        Backend backend = new Backend(System.getProperty("backend.seed", "stubs/seed.json"));
        backend.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        backend.https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        backend.https.createContext("/", backend::handle);
        backend.https.start();
        return backend;
    }

    /** Whether CheckKnownNumber tells the app to ask for a known number on registration. */
    public void setKnownNumber(boolean active) {
        knownNumber = active;
    }

    public void stop() {
        https.stop(0);
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/photos/")) {
                byte[] photo = photos.get(path.substring("/photos/".length()));
                if (photo == null) {
                    throw new Refusal(404, "الصورة غير موجودة");
                }
                send(exchange, 200, "image/png", photo);
                return;
            }
            String prefix = "/api/manager/";
            if (!path.toLowerCase().startsWith(prefix)) {
                throw new Refusal(404, "الرابط غير موجود");
            }
            Map<String, String> params = params(exchange);
            JsonElement answer = route(path.substring(prefix.length()).toLowerCase(), params);
            send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            refuse(exchange, new Refusal(400, "بيانات غير صحيحة"));
        } catch (Refusal refusal) {
            refuse(exchange, refusal);
        }
    }

    private static void refuse(HttpExchange exchange, Refusal refusal) throws IOException {
        JsonObject message = new JsonObject();
        message.addProperty("Message", refusal.getMessage());
        send(exchange, refusal.status, "application/json; charset=utf-8", message.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement route(String endpoint, Map<String, String> p) throws Refusal {
        switch (endpoint) {
            case "provider_login": {
                JsonObject provider = find("providers", "TradeName", p.get("TradeName"));
                if (provider == null) {
                    throw new Refusal(404, "الاسم التجارى غير مسجل");
                }
                checkPassword(provider, p.get("Password"));
                return account(provider);
            }
            case "driver_login": {
                JsonObject driver = find("drivers", "Email", p.get("Email"));
                if (driver == null) {
                    throw new Refusal(404, "البريد الالكترونى غير مسجل");
                }
                checkPassword(driver, p.get("Password"));
                return account(driver);
            }
            case "providerforgetpassword":
                return forgetPassword("providers", p.get("Email"));
            case "driverforgetpassword":
                return forgetPassword("drivers", p.get("Email"));
            case "provider_register":
                return registerProvider(p);
            case "driver_register":
                return registerDriver(p);
            case "companies":
                return db.getAsJsonArray("companies");
            case "allcategories":
                return db.getAsJsonArray("categories");
            case "checkknownnumber": {
                JsonObject answer = new JsonObject();
                answer.addProperty("KnownNumber", knownNumber);
                return answer;
            }
            case "provider_products": {
                JsonObject provider = byToken("providers", p);
                JsonArray list = new JsonArray();
                for (JsonObject product : rows("products", "Provider_ID", id(provider))) {
                    list.add(productView(product, provider));
                }
                return list;
            }
            case "editproductvisiblity": {
                JsonObject product = ownProduct(p, "Product_ID");
                product.addProperty("Visible", Boolean.parseBoolean(required(p, "visible")));
                return new JsonPrimitive("تم تعديل المنتج");
            }
            case "deleteproduct": {
                JsonObject product = ownProduct(p, "ID");
                db.getAsJsonArray("products").remove(product);
                for (JsonObject option : rows("options", "Product_ID", id(product))) {
                    db.getAsJsonArray("options").remove(option);
                }
                return new JsonPrimitive("تم مسح المنتج");
            }
            case "editproduct":
                return editProduct(p);
            case "provider_product_options": {
                JsonArray list = new JsonArray();
                for (JsonObject option : rows("options", "Product_ID", number(p, "Product_ID"))) {
                    list.add(option);
                }
                return list;
            }
            case "provider_orders": {
                JsonObject provider = byToken("providers", p);
                JsonArray list = new JsonArray();
                for (JsonObject order : rows("orders", "Provider_ID", id(provider))) {
                    list.add(providerOrderView(order));
                }
                return list;
            }
            case "acceptorder": {
                JsonObject order = ownOrder("providers", "Provider_ID", p);
                if (!NEW.equals(order.get("Status").getAsString())) {
                    throw new Refusal(400, "تم قبول الطلب من قبل");
                }
                order.addProperty("Status", PROVIDER_STATUSES.get(0));
                return new JsonPrimitive(PROVIDER_STATUSES.get(0));
            }
            case "changestatus": {
                JsonObject order = ownOrder("providers", "Provider_ID", p);
                String status = required(p, "Status");
                if (!PROVIDER_STATUSES.contains(status)) {
                    throw new Refusal(400, "الحالة غير صحيحة");
                }
                String current = order.get("Status").getAsString();
                if (NEW.equals(current) || DELIVERED.equals(current)) {
                    throw new Refusal(400, "لا يمكن تعديل حالة هذا الطلب");
                }
                order.addProperty("Status", status);
                return new JsonPrimitive(status);
            }
            case "nearorders":
                return nearOrders(number(p, "Lat"), number(p, "Log"));
            case "driversorders": {
                JsonObject driver = byToken("drivers", p);
                JsonArray list = new JsonArray();
                for (JsonObject order : rows("orders", "Driver_ID", id(driver))) {
                    list.add(driverOrderView(order));
                }
                return list;
            }
            case "arrivetouser": {
                JsonObject order = ownOrder("drivers", "Driver_ID", p);
                if (!HANDED_TO_DRIVER.equals(order.get("Status").getAsString())) {
                    throw new Refusal(400, "لم يتسلم السائق الطلب بعد");
                }
                order.addProperty("Status", DELIVERED);
                return new JsonPrimitive(DELIVERED);
            }
            case "makereason": {
                JsonObject order = ownOrder("drivers", "Driver_ID", p);
                String reason = p.get("Reason");
                if (reason == null || reason.trim().isEmpty()) {
                    throw new Refusal(400, "من فضلك اكتب السبب");
                }
                order.addProperty("Reason", reason);
                return new JsonPrimitive("تم ارسال السبب");
            }
            default:
                throw new Refusal(404, "الرابط غير موجود");
        }
    }

    // ----- accounts -----

    private void checkPassword(JsonObject account, String password) throws Refusal {
        if (!account.get("Password").getAsString().equals(password)) {
            throw new Refusal(400, "كلمة المرور غير صحيحة");
        }
    }

    /** The account as the app reads it: everything but the password. */
    private JsonObject account(JsonObject row) {
        JsonObject view = row.deepCopy();
        view.remove("Password");
        return view;
    }

    private JsonObject forgetPassword(String table, String email) throws Refusal {
        if (find(table, "Email", email) == null) {
            throw new Refusal(404, "البريد الالكترونى غير مسجل");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Message", "تم ارسال كلمة المرور الى بريدك الالكترونى");
        return answer;
    }

    private JsonObject byToken(String table, Map<String, String> p) throws Refusal {
        String token = p.get("Token");
        JsonObject account = token == null || token.isEmpty() ? null : find(table, "Token", token);
        if (account == null) {
            throw new Refusal(401, "من فضلك سجل الدخول اولا");
        }
        return account;
    }

    private JsonObject registerProvider(Map<String, String> p) throws Refusal {
        JsonObject provider = newAccount("providers", p, "FirstName", "LastName", "TradeName", "Email", "Password", "Phone", "Location");
        if (find("providers", "TradeName", p.get("TradeName")) != null) {
            throw new Refusal(400, "الاسم التجارى مسجل من قبل");
        }
        provider.addProperty("Photo", storePhoto(required(p, "Provider_Photo")));
        provider.addProperty("Identity", storePhoto(required(p, "Provider_Identity")));
        provider.addProperty("Lat", number(p, "Lat"));
        provider.addProperty("Log", number(p, "Log"));
        for (String key : new String[]{"City", "Country", "Currency"}) {
            provider.addProperty(key, p.get(key));
        }
        provider.addProperty("Rate", "0");
        provider.addProperty("Discount", "0");
        provider.addProperty("IsAvaiable", "true");
        db.getAsJsonArray("providers").add(provider);
        return account(provider);
    }

    private JsonObject registerDriver(Map<String, String> p) throws Refusal {
        JsonObject driver = newAccount("drivers", p, "FirstName", "LastName", "Email", "Password", "Phone");
        if (p.get("Company_ID") == null || find("companies", "ID", p.get("Company_ID")) == null) {
            throw new Refusal(400, "من فضلك اختر الشركة");
        }
        driver.addProperty("Company_ID", Integer.parseInt(p.get("Company_ID")));
        driver.addProperty("Photo", storePhoto(required(p, "Driver_Photo")));
        driver.addProperty("License", storePhoto(required(p, "Driver_License")));
        driver.addProperty("CarLicense", storePhoto(required(p, "Driver_Car_License")));
        driver.addProperty("Location", p.get("Location"));
        db.getAsJsonArray("drivers").add(driver);
        return account(driver);
    }

    /** A new account of the table, with the required fields copied and a new ID and token. */
    private JsonObject newAccount(String table, Map<String, String> p, String... fields) throws Refusal {
        JsonObject account = new JsonObject();
        for (String field : fields) {
            account.addProperty(field, required(p, field));
        }
        if (find(table, "Email", p.get("Email")) != null) {
            throw new Refusal(400, "البريد الالكترونى مسجل من قبل");
        }
        account.addProperty("ID", nextId(table));
        account.addProperty("Token", UUID.randomUUID().toString());
        return account;
    }

    // ----- products -----

    private JsonObject ownProduct(Map<String, String> p, String idParam) throws Refusal {
        JsonObject provider = byToken("providers", p);
        JsonObject product = find("products", "ID", p.get(idParam));
        if (product == null || product.get("Provider_ID").getAsInt() != id(provider)) {
            throw new Refusal(404, "المنتج غير موجود");
        }
        return product;
    }

    private JsonObject productView(JsonObject product, JsonObject provider) {
        JsonObject view = product.deepCopy();
        JsonObject category = find("categories", "ID", product.get("Cat_ID").getAsString());
        view.addProperty("CatName", category == null ? "" : category.get("Name").getAsString());
        view.addProperty("OptionsCount", rows("options", "Product_ID", id(product)).size());
        view.add("Currency", provider.get("Currency"));
        return view;
    }

    private JsonPrimitive editProduct(Map<String, String> p) throws Refusal {
        JsonObject product = ownProduct(p, "ID");
        String name = required(p, "Name");
        String price = required(p, "Price");
        try {
            Double.parseDouble(price);
        } catch (NumberFormatException e) {
            throw new Refusal(400, "السعر غير صحيح");
        }
        String category = p.get("Cat_ID");
        if (category != null && find("categories", "ID", category) == null) {
            throw new Refusal(400, "القسم غير موجود");
        }
        product.addProperty("Name", name);
        product.addProperty("Price", price);
        if (p.containsKey("Description")) {
            product.addProperty("Description", p.get("Description"));
        }
        if (p.containsKey("Time")) {
            product.addProperty("Time", (int) number(p, "Time"));
        }
        if (category != null) {
            product.addProperty("Cat_ID", Integer.parseInt(category));
        }
        String photo = p.get("Photo");
        if (photo != null && !photo.trim().isEmpty()) {
            product.addProperty("Photo", storePhoto(photo));
        }
        return new JsonPrimitive("تم تعديل المنتج");
    }

    // ----- orders -----

    /** The order named by Order_ID, if it is the token's account's. */
    private JsonObject ownOrder(String table, String owner, Map<String, String> p) throws Refusal {
        JsonObject account = byToken(table, p);
        JsonObject order = find("orders", "ID", p.get("Order_ID"));
        if (order == null || order.get(owner).isJsonNull() || order.get(owner).getAsInt() != id(account)) {
            throw new Refusal(404, "الطلب غير موجود");
        }
        return order;
    }

    private JsonObject providerOrderView(JsonObject order) {
        JsonObject view = order.deepCopy();
        JsonObject driver = order.get("Driver_ID").isJsonNull() ? null : find("drivers", "ID", order.get("Driver_ID").getAsString());
        view.add("DriverName", driver == null ? JsonNull.INSTANCE
                : new JsonPrimitive(driver.get("FirstName").getAsString() + " " + driver.get("LastName").getAsString()));
        view.add("DriverPhone", driver == null ? JsonNull.INSTANCE : driver.get("Phone"));
        view.addProperty("ProductName", productName(order));
        view.addProperty("Problem", !order.get("Reason").isJsonNull());
        return view;
    }

    private JsonObject driverOrderView(JsonObject order) {
        JsonObject provider = find("providers", "ID", order.get("Provider_ID").getAsString());
        JsonObject view = order.deepCopy();
        view.add("TradeName", provider.get("TradeName"));
        view.add("ProviderPhone", provider.get("Phone"));
        view.add("ProviderLocation", provider.get("Location"));
        view.add("Lat", provider.get("Lat"));
        view.add("Log", provider.get("Log"));
        view.add("Currency", provider.get("Currency"));
        view.addProperty("ProductName", productName(order));
        return view;
    }

    /** Orders that no driver has taken yet, within NEAR_KM of the point, nearest first. */
    private JsonArray nearOrders(double lat, double log) {
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement row : db.getAsJsonArray("orders")) {
            JsonObject order = row.getAsJsonObject();
            if (!order.get("Driver_ID").isJsonNull() || DELIVERED.equals(order.get("Status").getAsString())) {
                continue;
            }
            JsonObject view = driverOrderView(order);
            double km = distanceKm(lat, log, view.get("Lat").getAsDouble(), view.get("Log").getAsDouble());
            if (km <= NEAR_KM) {
                view.add("ProviderName", view.get("TradeName"));
                view.add("Phone", order.get("UserPhone"));
                view.addProperty("Distance", (int) Math.round(km));
                near.add(view);
            }
        }
        near.sort(Comparator.comparingInt(o -> o.get("Distance").getAsInt()));
        JsonArray list = new JsonArray();
        near.forEach(list::add);
        return list;
    }

    static double distanceKm(double lat1, double log1, double lat2, double log2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLog = Math.toRadians(log2 - log1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLog / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private String productName(JsonObject order) {
        JsonObject product = find("products", "ID", order.get("Product_ID").getAsString());
        return product == null ? "" : product.get("Name").getAsString();
    }

    // ----- storage -----

    private String storePhoto(String base64) {
        String name = (photos.size() + 1) + ".png";
        photos.put(name, Base64.getMimeDecoder().decode(base64));
        return "https://backend.example/photos/" + name;
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonElement row : db.getAsJsonArray(table)) {
            JsonElement field = row.getAsJsonObject().get(key);
            if (value != null && field != null && !field.isJsonNull() && field.getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> rows(String table, String key, double value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement row : db.getAsJsonArray(table)) {
            JsonElement field = row.getAsJsonObject().get(key);
            if (!field.isJsonNull() && field.getAsDouble() == value) {
                found.add(row.getAsJsonObject());
            }
        }
        return found;
    }

    private int nextId(String table) {
        int max = 0;
        for (JsonElement row : db.getAsJsonArray(table)) {
            max = Math.max(max, id(row.getAsJsonObject()));
        }
        return max + 1;
    }

    private static int id(JsonObject row) {
        return row.get("ID").getAsInt();
    }

    // ----- requests -----

    private static String required(Map<String, String> p, String key) throws Refusal {
        String value = p.get(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Refusal(400, "من فضلك اكمل البيانات: " + key);
        }
        return value;
    }

    private static double number(Map<String, String> p, String key) throws Refusal {
        try {
            return Double.parseDouble(required(p, key));
        } catch (NumberFormatException e) {
            throw new Refusal(400, "قيمة غير صحيحة: " + key);
        }
    }

    /** The query's parameters, then the body's (form-urlencoded or multipart). */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), params);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params) {
        String text = new String(body, StandardCharsets.UTF_8);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(headerEnd + 4);
            params.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
