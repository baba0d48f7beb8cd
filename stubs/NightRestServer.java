// Stand-in for the app's server (WebUrl.BASE_URL + WebUrl.NCS), which can't be had here: a small
// working replacement on the JDK's HTTP server, bound to 127.0.0.1. It answers the form POSTs of
// web/APIInterface.java, the field set to true naming the action, from the shelters in
// shelters.tsv beside it and the reports posted to it, which it keeps in memory.
// Run: java stubs/NightRestServer.java [port, default 8080] [versionCode, default 3]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;

public class NightRestServer {

    static final String PATH = "/NSC/login2_testing30102025.php";

    private final HttpServer server;
    private final int versionCode;
    private final List<Map<String, String>> shelters = new ArrayList<>();
    private final Map<String, Map<String, String>> reports = new LinkedHashMap<>();
    private int nextRegId = 1001;

    public NightRestServer(int port, int versionCode, Path shelterFile) throws IOException {
        this.versionCode = versionCode;
        List<String> lines = new ArrayList<>(Files.readAllLines(shelterFile, StandardCharsets.UTF_8));
        lines.removeIf(line -> line.startsWith("#"));
        String[] header = lines.get(0).split("\t");
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = line.split("\t");
            Map<String, String> shelter = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) {
                shelter.put(header[i], cells[i]);
            }
            shelters.add(shelter);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The reports posted so far, by registration id. */
    public synchronized Map<String, Map<String, String>> reports() {
        return new LinkedHashMap<>(reports);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            form.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                    nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        int status = 200;
        Object answer;
        try {
            answer = answer(form);
        } catch (IllegalArgumentException e) {
            status = 400;
            answer = Map.of("msg", e.getMessage());
        }
        byte[] body = json(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    synchronized Object answer(Map<String, String> form) {
        if (flag(form, "getversion")) {
            return Map.of("versionCode", versionCode);
        }
        if (flag(form, "getlocalns") || flag(form, "getlocalns2")) {
            double lat = number(form, "lat"), lon = number(form, "lon");
            List<Map<String, String>> nearest = new ArrayList<>(shelters);
            nearest.sort(Comparator.comparingDouble(shelter -> distanceKm(shelter, lat, lon)));
            List<String> names = new ArrayList<>(), ids = new ArrayList<>();
            for (Map<String, String> shelter : nearest) {
                names.add(shelter.get("ns_name"));
                ids.add(shelter.get("ns_id"));
            }
            return Map.of("ns_name", names, "ns_id", ids);
        }
        if (flag(form, "getnsdetails")) {
            for (Map<String, String> shelter : shelters) {
                if (shelter.get("ns_id").equals(form.get("ns_id"))) {
                    Map<String, String> details = new LinkedHashMap<>(shelter);
                    double km = distanceKm(shelter, number(form, "lat"), number(form, "lon"));
                    details.put("distance", String.format(Locale.ROOT, "%.2f km", km));
                    details.put("msg", "success");
                    return details;
                }
            }
            return Map.of("msg", "No night shelter with id " + form.get("ns_id"));
        }
        if (flag(form, "nsreport")) {
            String regId = "RB" + nextRegId++;
            Map<String, String> report = new LinkedHashMap<>(form);
            report.put("received", new Date().toString());
            reports.put(regId, report);
            return Map.of("msg", "Report registered", "reg_id", regId);
        }
        if (flag(form, "mycomp")) {
            List<String> ids = new ArrayList<>(), details = new ArrayList<>();
            reports.forEach((regId, report) -> {
                if (report.get("mcheck").equals(form.get("mcheck")) && report.get("scheck").equals(form.get("scheck"))) {
                    ids.add(regId);
                    details.add(regId + " - " + report.get("info_type_val") + ": " + report.get("description"));
                }
            });
            return Map.of("success", ids.isEmpty() ? "0" : "1",
                    "message", ids.size() + " complaint(s) registered", "id", ids, "detail", details);
        }
        if (flag(form, "regdetail")) {
            String regId = form.get("reg_id");
            Map<String, String> report = reports.get(regId);
            if (report == null) {
                return Map.of("msg", "No report with registration no. " + regId, "data", "", "data1", "");
            }
            return Map.of("msg", "Registration no. " + regId + ": " + report.get("info_type_val"),
                    "data", report.get("description") + (report.get("landmark").isEmpty() ? "" : " (near " + report.get("landmark") + ")"),
                    "data1", "Received " + report.get("received") + " from " + report.get("last_address"));
        }
        throw new IllegalArgumentException("Unknown action");
    }

    private static boolean flag(Map<String, String> form, String name) {
        return "true".equals(form.get(name));
    }

    private static double number(Map<String, String> form, String name) {
        try {
            return Double.parseDouble(form.get(name));
        } catch (NullPointerException | NumberFormatException e) {
            throw new IllegalArgumentException("Bad or missing " + name);
        }
    }

    /** Great-circle distance from lat/lon to the shelter's ycord/xcord. */
    private static double distanceKm(Map<String, String> shelter, double lat, double lon) {
        double lat2 = Math.toRadians(Double.parseDouble(shelter.get("ycord")));
        double lat1 = Math.toRadians(lat);
        double dLon = Math.toRadians(Double.parseDouble(shelter.get("xcord")) - lon);
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    static String json(Object value) {
        if (value instanceof Map) {
            StringJoiner joiner = new StringJoiner(",", "{", "}");
            ((Map<?, ?>) value).forEach((name, item) -> joiner.add(json(name) + ":" + json(item)));
            return joiner.toString();
        }
        if (value instanceof List) {
            StringJoiner joiner = new StringJoiner(",", "[", "]");
            ((List<?>) value).forEach(item -> joiner.add(json(item)));
            return joiner.toString();
        }
        if (value instanceof Number) {
            return value.toString();
        }
        StringBuilder text = new StringBuilder("\"");
        for (char c : String.valueOf(value).toCharArray()) {
            text.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return text.append('"').toString();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int versionCode = args.length > 1 ? Integer.parseInt(args[1]) : 3;
        NightRestServer server = new NightRestServer(port, versionCode, Paths.get("stubs", "shelters.tsv"));
        System.out.println("Serving http://127.0.0.1:" + server.port() + PATH + " (versionCode " + versionCode + ")");
    }
}
