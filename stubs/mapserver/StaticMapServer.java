/*
 * A plain stand-in for the static map server, which can't be had here; it serves this machine only.
 * It answers the app's map requests (/staticmap?center=lat,lng&zoom=z&size=WxH&format=png
 * &markers=color:red|size:small|lat,lng ...) with a PNG of the asked size: no map, only a grey
 * cross at the centre and a dot for each marker, in its colour, where the asked centre and zoom put
 * it (Web Mercator, a world 256 * 2^zoom pixels wide). A request it can't read gets status 400.
 *
 * Start: java stubs/mapserver/StaticMapServer.java [port]     (port 8080 when none is given)
 */
package mapserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StaticMapServer {

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("static map stand-in on http://localhost:" + port + "/staticmap");
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/staticmap", StaticMapServer::answer);
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        try {
            body = draw(parameters(exchange.getRequestURI().getRawQuery()));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } catch (RuntimeException e) {
            status = 400;
            body = ("can't read the request: " + e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, List<String>> parameters(String query) {
        Map<String, List<String>> parameters = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String value = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            parameters.computeIfAbsent(pair.substring(0, eq), k -> new ArrayList<>()).add(value);
        }
        return parameters;
    }

    private static String one(Map<String, List<String>> parameters, String name) {
        List<String> values = parameters.get(name);
        if (values == null) {
            throw new IllegalArgumentException("no " + name);
        }
        return values.get(0);
    }

    private static byte[] draw(Map<String, List<String>> parameters) throws IOException {
        String[] size = one(parameters, "size").split("x");
        int width = Integer.parseInt(size[0]);
        int height = Integer.parseInt(size[1]);
        int zoom = Integer.parseInt(one(parameters, "zoom"));
        // Only format png passes here, while the Google Static Maps API also serves jpg and gif;
        // this stub answers those with 400.
        if (zoom < 0 || zoom > 21 || !"png".equals(one(parameters, "format"))) {
            throw new IllegalArgumentException("zoom 0 to 21 and format png only");
        }
        double[] center = pixel(one(parameters, "center"), zoom);

        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEEEADF));
        g.fillRect(0, 0, width, height);
        g.setColor(Color.GRAY);
        g.drawLine(width / 2 - 6, height / 2, width / 2 + 6, height / 2);
        g.drawLine(width / 2, height / 2 - 6, width / 2, height / 2 + 6);
        for (String marker : parameters.getOrDefault("markers", new ArrayList<>())) {
            Color color = Color.RED;
            int radius = 8;
            String[] parts = marker.split("\\|");
            // Every part but the last is read as a style, so a markers value listing several
            // locations gets 400 here, whereas the Google Static Maps API draws a marker at each.
            for (int i = 0; i < parts.length - 1; i++) {
                if (parts[i].equals("color:yellow")) {
                    color = Color.YELLOW;
                } else if (parts[i].equals("size:small")) {
                    radius = 4;
                } else if (!parts[i].equals("color:red")) {
                    throw new IllegalArgumentException("marker style " + parts[i]);
                }
            }
            double[] place = pixel(parts[parts.length - 1], zoom);
            int x = (int) Math.round(width / 2.0 + place[0] - center[0]);
            int y = (int) Math.round(height / 2.0 + place[1] - center[1]);
            g.setColor(color);
            g.fillOval(x - radius, y - radius, 2 * radius + 1, 2 * radius + 1);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** The world pixel of "lat,lng" at a zoom, in Web Mercator. */
    private static double[] pixel(String latLng, int zoom) {
        // A center or marker given as an address fails to parse here and gives 400, unlike the
        // Google Static Maps API, which geocodes it.
        String[] parts = latLng.split(",");
        double lat = Math.toRadians(Double.parseDouble(parts[0]));
        double lng = Double.parseDouble(parts[1]);
        double world = 256 * Math.pow(2, zoom);
        return new double[] {
            (lng + 180) / 360 * world,
            (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * world
        };
    }
}
