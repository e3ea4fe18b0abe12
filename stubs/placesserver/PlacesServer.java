// Stands in for the places web service (the carrier's places search server, which this machine cannot reach): a small
// HTTP server that answers the requests the app sends (calllog.ui.ServiceHelper and the app.places sources: the
// category list, places of a category, of a keyword or around a point, a place's detail) by computing them from the
// places listed in places.tsv beside this file. Run: java stubs/placesserver/PlacesServer.java [port [data file]].
package placesserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PlacesServer {
    /** The port the app's places.*.base_url meta-data names (src/main/AndroidManifest.xml). */
    public static final int PORT = 8716;
    public static final Path DATA = Path.of("stubs/placesserver/places.tsv");

    /** One line of the data file. */
    record Place(String id, String name, String themeCode, String themeName, String categoryCode, String categoryName,
            String address, String tel, double latitude, double longitude, double grade) {
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : PORT, args.length > 1 ? Path.of(args[1]) : DATA);
        System.out.println("places server on http://localhost:" + server.getAddress().getPort());
    }

    /** Starts the server on the loopback address (port 0: any free port) over the places of the data file. */
    public static HttpServer start(int port, Path data) throws IOException {
        List<Place> places = new ArrayList<>();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (!line.startsWith("#") && f.length == 11) {
                places.add(new Place(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], Double.parseDouble(f[8]),
                        Double.parseDouble(f[9]), Double.parseDouble(f[10])));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v2/search/themelist", ex -> reply(ex, 200, themes(places)));
        server.createContext("/v2/search/searchtheme", ex -> search(ex, places, (p, q) -> p.themeCode().equals(q.get("themeCode"))));
        server.createContext("/v2/search/keyword", ex -> search(ex, places, (p, q) -> matches(p, q.get("keyword"))));
        server.createContext("/v2/search/recommend", ex -> search(ex, places, (p, q) -> true));
        server.createContext("/v2/search/poidetail", ex -> detail(ex, places));
        server.start();
        return server;
    }

    /** The themes of the places, each once, in the order they first appear. */
    static String themes(List<Place> places) {
        Map<String, String> themes = new LinkedHashMap<>();
        places.forEach(p -> themes.putIfAbsent(p.themeCode(), p.themeName()));
        List<String> list = new ArrayList<>();
        themes.forEach((code, name) -> list.add("{\"themeCode\":" + str(code) + ",\"themeName\":" + str(name)
                + ",\"order\":\"" + (list.size() + 1) + "\"}"));
        return ok("{\"theme_list\":[" + String.join(",", list) + "]}");
    }

    /** A keyword matches a place's name, category name or category code, in any case. */
    static boolean matches(Place p, String keyword) {
        String k = keyword == null ? "" : keyword.toLowerCase(Locale.ROOT);
        return (p.name() + "\n" + p.categoryName() + "\n" + p.categoryCode()).toLowerCase(Locale.ROOT).contains(k);
    }

    /** The matching places, nearest first (sortType RANK: best graded first), one page of pageSize (20) of them. */
    static void search(HttpExchange ex, List<Place> places, BiPredicate<Place, Map<String, String>> filter) throws IOException {
        Map<String, String> q = request(ex);
        double x = number(q.get("xPos"), 0), y = number(q.get("yPos"), 0);
        Map<Place, Double> distances = new HashMap<>();
        List<Place> found = new ArrayList<>();
        for (Place p : places) {
            if (filter.test(p, q)) {
                double[] point = utmk(p.latitude(), p.longitude());
                distances.put(p, Math.hypot(point[0] - x, point[1] - y));
                found.add(p);
            }
        }
        found.sort("RANK".equals(q.get("sortType")) ? Comparator.comparingDouble(p -> -p.grade())
                : Comparator.comparingDouble(distances::get));
        int size = (int) number(q.get("pageSize"), 20), page = (int) number(q.get("pageNumber"), 1);
        List<String> list = new ArrayList<>();
        for (Place p : found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size))) {
            list.add("{\"poiId\":" + str(p.id()) + ",\"name\":" + str(p.name()) + ",\"address\":" + str(p.address())
                    + ",\"bizTypeName\":" + str(p.categoryName()) + ",\"categoryCd\":" + str(p.categoryCode())
                    + ",\"tel\":" + str(p.tel()) + ",\"x\":\"" + p.longitude() + "\",\"y\":\"" + p.latitude()
                    + "\",\"grade\":" + p.grade() + ",\"distance\":" + Math.round(distances.get(p)) + "}");
        }
        reply(ex, 200, ok("{\"resultCount\":\"" + list.size() + "\",\"currentPageNumber\":\"" + page + "\",\"totalCount\":"
                + found.size() + ",\"poiList\":[" + String.join(",", list) + "]}"));
    }

    /** The place of the request's poiId; an id the data does not hold answers 404. */
    static void detail(HttpExchange ex, List<Place> places) throws IOException {
        String id = request(ex).get("poiId");
        for (Place p : places) {
            if (p.id().equals(id)) {
                reply(ex, 200, ok("{\"shopInfo\":{\"poiId\":" + str(p.id()) + ",\"shopName\":" + str(p.name())
                        + ",\"address\":" + str(p.address()) + ",\"latitude\":\"" + p.latitude() + "\",\"longitude\":\""
                        + p.longitude() + "\",\"categoryCd\":" + str(p.categoryCode()) + ",\"bizTypeName\":"
                        + str(p.categoryName()) + ",\"grade\":" + p.grade() + ",\"phoneNumList\":[{\"number\":"
                        + str(p.tel()) + "}]}}"));
                return;
            }
        }
        reply(ex, 404, "{\"status\":{\"code\":\"404\",\"message\":" + str("no place " + id) + "}}");
    }

    /** The point's planar (UTM-K) position in metres, as the app sends its own: transverse Mercator at 38N 127.5E. */
    static double[] utmk(double latitude, double longitude) {
        double e2 = 0.006694380022900792, ep2 = e2 / (1 - e2), phi = Math.toRadians(latitude);
        double a = (Math.toRadians(longitude) - Math.toRadians(127.5)) * Math.cos(phi), t = Math.pow(Math.tan(phi), 2);
        double c = ep2 * Math.pow(Math.cos(phi), 2), n = 6378137 / Math.sqrt(1 - e2 * Math.pow(Math.sin(phi), 2));
        double x = n * (a + (1 - t + c) * Math.pow(a, 3) / 6 + (5 - 18 * t + t * t + 72 * c - 58 * ep2) * Math.pow(a, 5) / 120);
        double y = arc(phi) - arc(Math.toRadians(38)) + n * Math.tan(phi) * (a * a / 2
                + (5 - t + 9 * c + 4 * c * c) * Math.pow(a, 4) / 24 + (61 - 58 * t + t * t + 600 * c - 330 * ep2) * Math.pow(a, 6) / 720);
        return new double[] {1_000_000 + 0.9996 * x, 2_000_000 + 0.9996 * y};
    }

    /** The meridian arc from the equator to latitude phi (radians), in metres. */
    static double arc(double phi) {
        return 6378137 * (0.9983242984445847 * phi - 0.0025146070728448216 * Math.sin(2 * phi)
                + 2.6390466202309022E-6 * Math.sin(4 * phi) - 3.4180461367752206E-9 * Math.sin(6 * phi));
    }

    /** The members of the request's flat JSON body (strings and numbers), by name. */
    static Map<String, String> request(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> members = new HashMap<>();
        Matcher m = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))").matcher(body);
        while (m.find()) {
            members.put(m.group(1), m.group(2) != null ? unescape(m.group(2)) : m.group(3));
        }
        return members;
    }

    static String unescape(String s) {
        Matcher m = Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)").matcher(s);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String e = m.group(1);
            String c = e.length() == 5 ? String.valueOf((char) Integer.parseInt(e.substring(1), 16))
                    : e.equals("n") ? "\n" : e.equals("t") ? "\t" : e;
            m.appendReplacement(out, Matcher.quoteReplacement(c));
        }
        return m.appendTail(out).toString();
    }

    static double number(String value, double otherwise) {
        try {
            return value == null || value.equals("null") ? otherwise : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static String str(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            out.append(ch == '"' || ch == '\\' ? "\\" + ch : ch < 0x20 ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
        }
        return out.append('"').toString();
    }

    static String ok(String data) {
        return "{\"status\":{\"code\":\"0\",\"message\":\"ok\"},\"data\":" + data + "}";
    }

    static void reply(HttpExchange ex, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
