/*
 * Stand-in for the translation server, which can't be had here. It serves
 * POST /callback_translate.php with the form fields translateText and lang (2 Russian to Uzbek,
 * 1 Uzbek to Russian), translates word by word from words.txt beside it (unknown words stay as
 * they are) and answers an HTML fragment. A request it can't serve gets an error status.
 * The app reaches it through the JVM's proxy setting (http.proxyHost, http.proxyPort).
 * Alone: java -cp target/classes translator.TranslationServer PORT
 */
package translator;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TranslationServer {

    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{M}]+");

    private final Map<String, String> russianToUzbek = new HashMap<>();
    private final Map<String, String> uzbekToRussian = new HashMap<>();
    private final HttpServer server;

    /** The form fields and the X-Requested-With header of each request, in order. */
    public final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public TranslationServer(int port) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                TranslationServer.class.getResourceAsStream("words.txt"), StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            String[] pair = line.split("=");
            russianToUzbek.put(pair[0], pair[1]);
            uzbekToRussian.put(pair[1], pair[0]);
        }
        reader.close();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/callback_translate.php", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String field : body.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2) {
                form.put(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[1], "UTF-8"));
            }
        }
        form.put("X-Requested-With", exchange.getRequestHeaders().getFirst("X-Requested-With"));
        received.add(form);

        String text = form.get("translateText");
        Map<String, String> words = "2".equals(form.get("lang")) ? russianToUzbek
                : "1".equals(form.get("lang")) ? uzbekToRussian : null;
        if (!"POST".equals(exchange.getRequestMethod()) || text == null || words == null) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        byte[] answer = ("<div class=\"translate\"><p>" + translate(text, words) + "</p></div>\n")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private static String translate(String text, Map<String, String> words) {
        StringBuffer result = new StringBuffer();
        Matcher matcher = WORD.matcher(text);
        while (matcher.find()) {
            String word = matcher.group();
            String translation = words.get(word.toLowerCase());
            if (translation == null) {
                translation = word;
            } else if (Character.isUpperCase(word.charAt(0))) {
                translation = Character.toUpperCase(translation.charAt(0)) + translation.substring(1);
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(translation));
        }
        matcher.appendTail(result);
        return result.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        TranslationServer server = new TranslationServer(Integer.parseInt(args[0]));
        System.out.println("Translation stand-in on 127.0.0.1:" + server.getPort());
    }
}
