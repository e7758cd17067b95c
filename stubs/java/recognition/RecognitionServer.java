// Stand-in for the recognition and update service, which can't be had here: an HTTPS server on 127.0.0.1:443.
// It names the product whose placeholder image is nearest in mean colour to the uploaded photo.
package recognition;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class RecognitionServer {
    public static Path release = Paths.get("stubs/version.json");
    private static final int[] PRODUCTS = {1, 2, 14, 15};
    private static final String[] IMAGES = {"image1", "image2", "image14", "image15"};
    private static final double NEAR = 60;
    private static HttpsServer server;
    private static double[][] productColours;
    public static String lastUpload;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        productColours = new double[IMAGES.length][];
        for (int i = 0; i < IMAGES.length; i++) {
            productColours[i] = meanColour(ImageIO.read(new File("src/main/res/drawable/" + IMAGES[i] + ".png")));
        }
        char[] password = "changeit".toCharArray();
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(KeyStore.getInstance(new File("stubs/server.p12"), password), password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", RecognitionServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path file = path.equals("/v1/app/milkbrand/version") ? release : Paths.get("stubs", new File(path).getName());
        byte[] answer = path.equals("/v1/identify") ? identify(exchange.getRequestBody().readAllBytes()).getBytes(StandardCharsets.UTF_8)
                : Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
        if (answer != null) {
            exchange.getResponseBody().write(answer);
        }
        exchange.close();
    }

    private static String identify(byte[] body) throws IOException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        lastUpload = text;
        int part = text.indexOf("filename=");
        int start = text.indexOf("\r\n\r\n", part) + 4;
        BufferedImage image = part < 0 ? null : ImageIO.read(new ByteArrayInputStream(body, start, body.length - start));
        if (image == null) {
            return "{\"errcode\":1}";
        }
        double[] colour = meanColour(image);
        int prodId = 0;
        double nearest = NEAR;
        for (int i = 0; i < PRODUCTS.length; i++) {
            double[] product = productColours[i];
            double distance = Math.sqrt(Math.pow(colour[0] - product[0], 2) + Math.pow(colour[1] - product[1], 2) + Math.pow(colour[2] - product[2], 2));
            if (distance < nearest) {
                nearest = distance;
                prodId = PRODUCTS[i];
            }
        }
        return "{\"errcode\":0,\"result\":{\"prod_id\":" + prodId + "}}";
    }

    private static double[] meanColour(BufferedImage image) {
        double[] sum = new double[3];
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                sum[0] += rgb >> 16 & 255;
                sum[1] += rgb >> 8 & 255;
                sum[2] += rgb & 255;
            }
        }
        int pixels = image.getWidth() * image.getHeight();
        return new double[]{sum[0] / pixels, sum[1] / pixels, sum[2] / pixels};
    }
}
