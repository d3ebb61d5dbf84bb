package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.Executors;

/**
 * A stand-in for the app's server, which is not available here. It serves the REST API that the
 * app's ApiController calls, and the document, icon and image files, from its own data files in
 * stubs/host/data (on the test class path under server/). Every answer is computed from that data
 * and the request; URLs in answers point back at this server through the request's Host header.
 * <p>
 * API (all GET, JSON):
 * <ul>
 * <li>/api/technologies: technologies with icon URLs</li>
 * <li>/api/documents?technology=TITLE: the technology's document groups</li>
 * <li>/api/search?term=TERM: documents whose title, subtitle, description, order number or group
 * contains the term; attributeTitle is the group</li>
 * <li>/api/continents, /api/countries?continent=NAME</li>
 * <li>/api/locations, /api/locations?continent=NAME&amp;country=NAME</li>
 * <li>/api/scan?url=SCANNED_TEXT: {"productInformation": {...}} for a product URL,
 * {"webPage": {"url": ...}} for a website URL</li>
 * <li>/media/documents/NAME, /media/icons/NAME, /media/images/NAME: the files</li>
 * </ul>
 * Errors come as {"errorCode": N, "message": "..."}: 400/1000 unknown scan code, 400/1001 missing
 * parameter, 404/1002 unknown technology, continent or country, 404/1003 unknown path or file.
 */
public class ApiServer {

    public static final int DEFAULT_PORT = 18080;

    private static final String DATA = "server/";

    private static final int MEDIA_CHUNK_SIZE = 256;
    private static final int MEDIA_CHUNK_PAUSE_MILLIS = 100;

    private static final int ERROR_UNKNOWN_CODE = 1000;
    private static final int ERROR_MISSING_PARAMETER = 1001;
    private static final int ERROR_UNKNOWN_NAME = 1002;
    private static final int ERROR_NOT_FOUND = 1003;

    /**
     * The flags of a location; those a data entry leaves out are sent as false.
     */
    private static final String[] LOCATION_FLAGS = {"isDistributor", "isProduction", "isRetailer",
            "isGreenpoint", "isAuthorizedRetailer", "isAuthorizedDistributor", "isSubcompany",
            "isCentralHeadquarter", "isTeldenoLocation", "isAfterSalesServices"};

    private final Gson mGson = new Gson();
    private final HttpServer mServer;

    private final JsonArray mTechnologies;
    private final JsonArray mDocuments;
    private final JsonArray mLocations;
    private final JsonObject mScanCodes;

    private ApiServer(int port) throws IOException {
        mTechnologies = readJson("technologies.json").getAsJsonArray();
        mDocuments = readJson("documents.json").getAsJsonArray();
        mLocations = readJson("locations.json").getAsJsonArray();
        mScanCodes = readJson("scan-codes.json").getAsJsonObject();

        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/api/", this::handleApi);
        mServer.createContext("/media/", this::handleMedia);
        // Files take a while to send, so other requests are answered on threads of their own.
        mServer.setExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Starts a server on the given port of 127.0.0.1.
     */
    public static ApiServer start(int port) throws IOException {
        ApiServer apiServer = new ApiServer(port);
        apiServer.mServer.start();
        return apiServer;
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * Runs the server for manual use; the optional argument is the port (default 18080).
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Serving on http://127.0.0.1:" + port + "/api/");
    }

    // region API

    private void handleApi(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String baseUrl = "http://" + exchange.getRequestHeaders().getFirst("Host");

        switch (endpoint) {
            case "technologies":
                sendJson(exchange, 200, technologies(baseUrl));
                break;
            case "documents":
                documents(exchange, query.get("technology"), baseUrl);
                break;
            case "search":
                search(exchange, query.get("term"), baseUrl);
                break;
            case "continents":
                sendJson(exchange, 200, toJsonArray(distinctValues("continent", null)));
                break;
            case "countries":
                countries(exchange, query.get("continent"));
                break;
            case "locations":
                locations(exchange, query.get("continent"), query.get("country"));
                break;
            case "scan":
                scan(exchange, query.get("url"), baseUrl);
                break;
            default:
                sendError(exchange, 404, ERROR_NOT_FOUND, "Unknown path " + exchange.getRequestURI().getPath());
        }
    }

    private JsonArray technologies(String baseUrl) {
        JsonArray result = new JsonArray();
        for (JsonElement element : mTechnologies) {
            JsonObject technology = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("title", technology.get("title").getAsString());
            item.addProperty("iconURL", baseUrl + "/media/icons/" + technology.get("icon").getAsString());
            result.add(item);
        }
        return result;
    }

    /**
     * The technology's documents in groups, the groups in the order they first appear in the data.
     */
    private void documents(HttpExchange exchange, String technologyTitle, String baseUrl) throws IOException {
        if (technologyTitle == null) {
            sendError(exchange, 400, ERROR_MISSING_PARAMETER, "Missing parameter technology");
            return;
        }
        String technologyId = null;
        for (JsonElement element : mTechnologies) {
            if (element.getAsJsonObject().get("title").getAsString().equalsIgnoreCase(technologyTitle)) {
                technologyId = element.getAsJsonObject().get("id").getAsString();
            }
        }
        if (technologyId == null) {
            sendError(exchange, 404, ERROR_UNKNOWN_NAME, "Unknown technology " + technologyTitle);
            return;
        }

        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonElement element : mDocuments) {
            JsonObject document = element.getAsJsonObject();
            if (document.get("technology").getAsString().equals(technologyId)) {
                String group = document.get("group").getAsString();
                if (!groups.containsKey(group)) {
                    groups.put(group, new JsonArray());
                }
                groups.get(group).add(document(document, baseUrl));
            }
        }

        JsonArray result = new JsonArray();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("title", group.getKey());
            item.add("documents", group.getValue());
            result.add(item);
        }
        sendJson(exchange, 200, result);
    }

    private void search(HttpExchange exchange, String term, String baseUrl) throws IOException {
        if (term == null || term.trim().isEmpty()) {
            sendError(exchange, 400, ERROR_MISSING_PARAMETER, "Missing parameter term");
            return;
        }
        String needle = term.trim().toLowerCase(Locale.ROOT);
        JsonArray result = new JsonArray();
        for (JsonElement element : mDocuments) {
            JsonObject document = element.getAsJsonObject();
            for (String field : new String[]{"title", "subTitle", "metaDescription", "sapOrderNumber", "group"}) {
                if (document.has(field) && document.get(field).getAsString().toLowerCase(Locale.ROOT).contains(needle)) {
                    result.add(document(document, baseUrl));
                    break;
                }
            }
        }
        sendJson(exchange, 200, result);
    }

    /**
     * A document as the app reads it: the data's text fields plus type, size and URLs of its file.
     */
    private JsonObject document(JsonObject data, String baseUrl) throws IOException {
        String file = data.get("file").getAsString();
        String fileType = file.substring(file.lastIndexOf('.') + 1);
        String mediaUrl = "/media/documents/" + file;

        JsonObject document = new JsonObject();
        for (String field : new String[]{"id", "title", "subTitle", "language", "changeDate", "category",
                "metaDescription", "sapOrderNumber"}) {
            if (data.has(field)) {
                document.add(field, data.get(field));
            }
        }
        document.addProperty("attributeTitle", data.get("group").getAsString());
        document.addProperty("fileType", fileType);
        document.addProperty("fileSize", ((readBytes("media/documents/" + file).length + 1023) / 1024) + " KB");
        document.addProperty("mediaURL", mediaUrl);
        document.addProperty("absoluteMediaURL", baseUrl + mediaUrl);
        return document;
    }

    private void countries(HttpExchange exchange, String continent) throws IOException {
        if (continent == null) {
            sendError(exchange, 400, ERROR_MISSING_PARAMETER, "Missing parameter continent");
            return;
        }
        List<String> countries = distinctValues("country", continent);
        if (countries.isEmpty()) {
            sendError(exchange, 404, ERROR_UNKNOWN_NAME, "Unknown continent " + continent);
            return;
        }
        sendJson(exchange, 200, toJsonArray(countries));
    }

    /**
     * All locations, or those of one country when continent and country are given.
     */
    private void locations(HttpExchange exchange, String continent, String country) throws IOException {
        if ((continent == null) != (country == null)) {
            sendError(exchange, 400, ERROR_MISSING_PARAMETER, "Give both continent and country, or neither");
            return;
        }
        JsonArray result = new JsonArray();
        for (JsonElement element : mLocations) {
            JsonObject location = element.getAsJsonObject();
            if (continent == null || (location.get("continent").getAsString().equals(continent)
                    && location.get("country").getAsString().equals(country))) {
                JsonObject item = location.deepCopy();
                for (String flag : LOCATION_FLAGS) {
                    if (!item.has(flag)) {
                        item.addProperty(flag, false);
                    }
                }
                result.add(item);
            }
        }
        if (continent != null && result.size() == 0) {
            sendError(exchange, 404, ERROR_UNKNOWN_NAME, "Unknown country " + country + " in " + continent);
            return;
        }
        sendJson(exchange, 200, result);
    }

    /**
     * The sorted distinct values of a location field, for one continent or for all.
     */
    private List<String> distinctValues(String field, String continent) {
        TreeSet<String> values = new TreeSet<>();
        for (JsonElement element : mLocations) {
            JsonObject location = element.getAsJsonObject();
            if (continent == null || location.get("continent").getAsString().equals(continent)) {
                values.add(location.get(field).getAsString());
            }
        }
        return new ArrayList<>(values);
    }

    /**
     * A scanned text is a product URL (product URL prefix + product code) or a website URL
     * (website URL prefix + website code); anything else is an unknown code.
     */
    private void scan(HttpExchange exchange, String url, String baseUrl) throws IOException {
        if (url == null) {
            sendError(exchange, 400, ERROR_MISSING_PARAMETER, "Missing parameter url");
            return;
        }
        String productPrefix = mScanCodes.get("productUrlPrefix").getAsString();
        String websitePrefix = mScanCodes.get("websiteUrlPrefix").getAsString();

        if (url.startsWith(productPrefix)) {
            JsonObject product = findCode("products", url.substring(productPrefix.length()));
            if (product != null) {
                JsonObject result = new JsonObject();
                result.add("productInformation", productInformation(product, baseUrl));
                sendJson(exchange, 200, result);
                return;
            }
        } else if (url.startsWith(websitePrefix)) {
            JsonObject website = findCode("websites", url.substring(websitePrefix.length()));
            if (website != null) {
                JsonObject webPage = new JsonObject();
                webPage.addProperty("url", baseUrl + "/media/documents/" + website.get("file").getAsString());
                JsonObject result = new JsonObject();
                result.add("webPage", webPage);
                sendJson(exchange, 200, result);
                return;
            }
        }
        sendError(exchange, 400, ERROR_UNKNOWN_CODE, "The scanned code is not a known product code.");
    }

    private JsonObject findCode(String list, String code) {
        for (JsonElement element : mScanCodes.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get("code").getAsString().equals(code)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject productInformation(JsonObject product, String baseUrl) {
        JsonObject result = new JsonObject();
        for (String field : new String[]{"name", "serialNumber", "verified", "language", "warrantyEnabled",
                "warrantyStart"}) {
            if (product.has(field)) {
                result.add(field, product.get(field));
            }
        }
        result.addProperty("imageUrl", baseUrl + "/media/images/" + product.get("image").getAsString());

        JsonArray actions = new JsonArray();
        for (JsonElement element : product.getAsJsonArray("actions")) {
            JsonObject action = new JsonObject();
            action.add("title", element.getAsJsonObject().get("title"));
            action.addProperty("url", baseUrl + "/media/documents/" + element.getAsJsonObject().get("file").getAsString());
            actions.add(action);
        }
        result.add("actions", actions);

        for (String list : new String[]{"documentation", "declarations", "ecodesign"}) {
            JsonArray documents = new JsonArray();
            for (JsonElement element : product.getAsJsonArray(list)) {
                String file = element.getAsJsonObject().get("file").getAsString();
                JsonObject document = new JsonObject();
                document.add("title", element.getAsJsonObject().get("title"));
                document.addProperty("url", baseUrl + "/media/documents/" + file);
                document.addProperty("fileType", file.substring(file.lastIndexOf('.') + 1));
                document.addProperty("filename", file);
                documents.add(document);
            }
            result.add(list, documents);
        }
        return result;
    }

    // endregion

    // region Files

    private static final Map<String, String> CONTENT_TYPES = new HashMap<>();

    static {
        CONTENT_TYPES.put("pdf", "application/pdf");
        CONTENT_TYPES.put("html", "text/html; charset=utf-8");
        CONTENT_TYPES.put("png", "image/png");
    }

    private void handleMedia(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] bytes = readBytes(path);
        if (bytes == null) {
            sendError(exchange, 404, ERROR_NOT_FOUND, "Unknown file " + exchange.getRequestURI().getPath());
            return;
        }
        String contentType = CONTENT_TYPES.get(path.substring(path.lastIndexOf('.') + 1));
        exchange.getResponseHeaders().set("Content-Type", contentType != null ? contentType : "application/octet-stream");
        // Sent in chunks with a pause between them, as over a slow network, so that a client sees
        // the download's progress and can cancel it while it runs.
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int offset = 0; offset < bytes.length; offset += MEDIA_CHUNK_SIZE) {
                out.write(bytes, offset, Math.min(MEDIA_CHUNK_SIZE, bytes.length - offset));
                out.flush();
                Thread.sleep(MEDIA_CHUNK_PAUSE_MILLIS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // endregion

    // region Helpers

    private static JsonElement readJson(String name) throws IOException {
        try (InputStream in = open(name)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }

    /**
     * The bytes of a data file, or null when there is none.
     */
    private static byte[] readBytes(String name) throws IOException {
        try (InputStream in = open(name)) {
            return in != null ? in.readAllBytes() : null;
        }
    }

    private static InputStream open(String name) {
        return ApiServer.class.getClassLoader().getResourceAsStream(DATA + name);
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int index = pair.indexOf('=');
            String name = index >= 0 ? pair.substring(0, index) : pair;
            String value = index >= 0 ? pair.substring(index + 1) : "";
            query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }

    private static JsonArray toJsonArray(List<String> values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }

    private void sendJson(HttpExchange exchange, int status, JsonElement body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, status, mGson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void sendError(HttpExchange exchange, int status, int errorCode, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", errorCode);
        error.addProperty("message", message);
        sendJson(exchange, status, error);
    }

    /**
     * Sends the body with its length, so clients can show download progress.
     */
    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // endregion
}
