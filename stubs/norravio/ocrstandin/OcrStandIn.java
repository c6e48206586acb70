// Stand-in for the two remote OCR services the app calls (not rebuilt here): the business-card OCR service
// (token: POST oauth/2.0/token; card: POST rest/2.0/ocr/v1/business_card) and the summons OCR service (one POST
// URL). It reads no image: it answers every request with the words it was given, in the response shapes the app
// reads (BaiduOcrResult / NorravioSummonResult). It listens on a loopback port; pointCodeAtMe() sets the system
// properties that point the app's clients at it (MApiManager.BASE_URL_PROPERTY, BaiduOcrManager.URL_PROPERTY).
package norravio.ocrstandin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import norravio.android.scanner.lawyer.utils.ocr.BaiduOcrManager;
import norravio.android.scanner.service.CreateDocumentEvent;
import norravio.android.scanner.ui.ocr.MApiManager;

public final class OcrStandIn {
    public static final String SUMMONS_PATH = "/summons/ocr";

    private final Gson gson = new Gson();
    private final Map<String, List<String>> cardWords;
    private final List<String> summonsLines;
    private HttpServer server;

    /**
     * @param cardWords    business-card fields (NAME, MOBILE, TEL, EMAIL, TITLE, COMPANY, ADDR, URL, FAX, PC)
     * @param summonsLines text lines of a summons page, top to bottom
     */
    public OcrStandIn(Map<String, List<String>> cardWords, List<String> summonsLines) {
        this.cardWords = cardWords;
        this.summonsLines = summonsLines;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/oauth/2.0/token", ex -> answer(ex, tokenAnswer()));
        server.createContext("/rest/2.0/ocr/v1/business_card", ex -> answer(ex, cardAnswer()));
        server.createContext(SUMMONS_PATH, ex -> answer(ex, summonsAnswer()));
        server.start();
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    /** Points the app's OCR clients at this stand-in. */
    public void pointCodeAtMe() {
        System.setProperty(MApiManager.BASE_URL_PROPERTY, baseUrl());
        System.setProperty(BaiduOcrManager.URL_PROPERTY, baseUrl() + SUMMONS_PATH.substring(1));
    }

    public void stop() {
        if (server != null) server.stop(0);
        System.clearProperty(MApiManager.BASE_URL_PROPERTY);
        System.clearProperty(BaiduOcrManager.URL_PROPERTY);
    }

    private String tokenAnswer() {
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("access_token", "stand-in-token");
        token.put("expires_in", 2592000);
        return gson.toJson(token);
    }

    private String cardAnswer() {
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("log_id", 1L);
        res.put("words_result", cardWords);
        res.put("words_result_num", cardWords.size());
        return gson.toJson(res);
    }

    private String summonsAnswer() {
        List<Map<String, String>> words = new ArrayList<>();
        for (String line : summonsLines) {
            Map<String, String> w = new LinkedHashMap<>();
            w.put("words", line);
            words.add(w);
        }
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("words_result", words);
        payload.put("words_result_num", words.size());
        payload.put("log_id", 1L);
        Map<String, Object> res = new LinkedHashMap<>();
        // the success code is the one the client checks against
        res.put("code", CreateDocumentEvent.decode(""));
        res.put("payload", payload);
        res.put("msg", "");
        return gson.toJson(res);
    }

    private static void answer(HttpExchange ex, String body) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            while (in.read() != -1) {
                // drain the request
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
