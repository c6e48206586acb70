// Stand-in for the cloud drive and account server that norravio.android.sdk.api (NorravioApi,
// NorravioFileApi and the block upload) talks to. Written from those interfaces' calls and the
// formats the sdk reads and writes; it is not the real service.
package norravio.cloudserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * It listens on a loopback port and keeps everything for real under a directory of this machine:
 * sandboxes/&lt;sndId&gt;/... holds the folders and files of each sandbox, blocks/ and lists/ the
 * content-addressed blocks (40-byte names: SHA-256 then the size as 8 bytes big-endian) and block
 * lists. A file that arrives whole through uploadFile is cut into 4 MiB blocks and stored in the
 * block store as well, so a later block upload of the same content finds its block list.
 *
 * SIGN-IN IS NOT REBUILT: the sign-in, captcha, register and WeChat calls answer plainly so that the
 * client runs. Any user name and password get a token; it refuses none on purpose. The one
 * account setting kept is two-factor sign-in ({@link #requireTwoFactors}), after which a sign-in
 * without a passcode answers NeedTwoFactorsAuthentication. It remembers the names it has signed
 * in, so verifyEmailV2 tells a known address (notReg false) from a new one, and, after
 * {@link #requirePhoneForSignUp}, asks a sign-up for a phone (needPhone) and refuses one that
 * comes without phone and code. Every other call needs the
 * Authorization value the sdk builds: "Basic " + base64("userName:clientId:token") with a token
 * this server gave out (or that bare token, which the folder picker is given), else it answers
 * 401 UnAuthorized.
 *
 * Errors are JSON {errorCode, detailMsg, payload}, as the sdk's ApiErrorInterceptor reads them.
 * Permission ids: 0 none, 1 read, 2 read/write, 3 owner.
 */
public final class LocalCloudServer {

    public static final int BLOCK_SIZE = 4 * 1024 * 1024;
    private static final int PAGE_SIZE = 100;

    private final HttpServer server;
    private final File root;
    private final int pageSize;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, Boolean> twoFactors = new ConcurrentHashMap<>();
    private final Map<String, Boolean> accounts = new ConcurrentHashMap<>();
    private volatile boolean phoneForSignUp;
    private final Map<Long, Map<String, Object>> sandboxes = new ConcurrentHashMap<>();

    public LocalCloudServer(File root) throws IOException {
        this(root, PAGE_SIZE);
    }

    /** @param pageSize most entries one listing answer holds before it is truncated */
    public LocalCloudServer(File root, int pageSize) throws IOException {
        this.root = root;
        this.pageSize = pageSize;
        new File(root, "blocks").mkdirs();
        new File(root, "lists").mkdirs();
        addSandbox(1, "", true, 3);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL to store in the app's base-URL setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The directory that holds the files of a sandbox. */
    public File sandboxDir(long sandboxId) {
        return new File(root, "sandboxes/" + sandboxId);
    }

    /** Adds a sandbox every user sees (e.g. a team folder) with the given permission id. */
    public void addSandbox(long sandboxId, String name, boolean isDefault, int permission) {
        Map<String, Object> snd = new LinkedHashMap<>();
        snd.put("sandboxId", sandboxId);
        snd.put("magic", sandboxId * 7919 + 17);
        snd.put("name", name);
        snd.put("isDefault", isDefault);
        snd.put("usedSpace", 0);
        snd.put("permission", permission);
        snd.put("pathPerms", new ArrayList<>());
        sandboxes.put(sandboxId, snd);
        sandboxDir(sandboxId).mkdirs();
    }

    /** Account setting: sign-in of this user needs a passcode from now on. */
    public void requireTwoFactors(String userName) {
        twoFactors.put(userName, true);
    }

    /** Server setting: a sign-up needs a verified phone from now on. */
    public void requirePhoneForSignUp() {
        phoneForSignUp = true;
    }

    // ---------------------------------------------------------------------------------------

    private static final class Failure extends Exception {
        final int status;
        final String code;
        final String payload;

        Failure(int status, String code, String msg, String payload) {
            super(msg);
            this.status = status;
            this.code = code;
            this.payload = payload;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            Object answer = route(ex, path, q, body);
            if (answer instanceof byte[]) {
                send(ex, 200, (byte[]) answer, "application/octet-stream");
            } else if (answer == null) {
                ex.sendResponseHeaders(204, -1);
            } else {
                send(ex, 200, gson.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json");
            }
        } catch (Failure f) {
            Map<String, Object> err = new LinkedHashMap<>();
            err.put("errorCode", f.code);
            err.put("detailMsg", f.getMessage());
            err.put("payload", f.payload);
            send(ex, f.status, gson.toJson(err).getBytes(StandardCharsets.UTF_8), "application/json");
        } catch (RuntimeException e) {
            Map<String, Object> err = new LinkedHashMap<>();
            err.put("errorCode", "IllegalArgument");
            err.put("detailMsg", String.valueOf(e.getMessage()));
            err.put("payload", null);
            send(ex, 400, gson.toJson(err).getBytes(StandardCharsets.UTF_8), "application/json");
        } finally {
            ex.close();
        }
    }

    private Object route(HttpExchange ex, String path, Map<String, String> q, byte[] body)
            throws Failure, IOException {
        switch (path) {
            // ---- sign-in and register: answered plainly, nothing is refused ----
            case "/mcmd/getLoginCaptchaV2":
            case "/mcmd/getCaptchaV2": {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("needRealCaptcha", false);
                r.put("reusable", true);
                r.put("customTicket", newToken());
                r.put("exp", System.currentTimeMillis() + 600_000L);
                r.put("sig", newToken());
                return r;
            }
            case "/cmd/getFallbackCaptchaV1": {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("custom_ticket", newToken());
                r.put("exp", String.valueOf(System.currentTimeMillis() + 600_000L));
                r.put("sig", newToken());
                r.put("reusable", "true");
                return r;
            }
            case "/mcmd/loginV2":
            case "/cmd/loginV1": {
                JsonObject o = json(body).getAsJsonObject();
                String user = str(o, "email");
                if (user == null) {
                    user = str(o, "userName");
                }
                if (twoFactors.containsKey(user) && isEmpty(str(o, "passcode"))) {
                    throw new Failure(403, "NeedTwoFactorsAuthentication", "passcode needed", null);
                }
                return signedIn(user);
            }
            case "/mcmd/signupV2": {
                JsonObject o = json(body).getAsJsonObject();
                if (phoneForSignUp && (isEmpty(str(o, "phone")) || isEmpty(str(o, "signUpPhoneCode")))) {
                    throw new Failure(400, "IllegalArgument", "phone needed", null);
                }
                return signedIn(str(o, "userName"));
            }
            case "/mcmd/verifyEmailV2": {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("notReg", !accounts.containsKey(String.valueOf(str(json(body).getAsJsonObject(), "email"))));
                r.put("needPhone", phoneForSignUp);
                r.put("ticket", "{\"custom_ticket\":\"" + newToken() + "\",\"reusable\":true,\"exp\":"
                        + (System.currentTimeMillis() + 600_000L) + ",\"sig\":\"" + newToken() + "\"}");
                return r;
            }
            case "/mcmd/sendVerifyRegPhoneMsgV2":
            case "/mcmd/verifyRegPhoneV2":
            case "/cmd/sendTfSms":
                return null;
            case "/3rdpartysso/verify": {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("unionid", "wx-" + q.get("code"));
                return r;
            }
            case "/3rdpartysso/binding":
                return signedIn(query(new String(body, StandardCharsets.UTF_8)).get("username"));
            default:
                break;
        }

        String user = authorize(ex);
        switch (path) {
            case "/cmd/getUserInfoV2": {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("uid", uid(user));
                r.put("nickName", user);
                r.put("usedStorageSize", 0);
                r.put("totalStorageSize", 10L * 1024 * 1024 * 1024);
                r.put("sandboxes", new ArrayList<>(sandboxes.values()));
                return r;
            }
            case "/mcmd/getMetaData": {
                File f = file(q, q.get("path"));
                if ("true".equals(q.get("list"))) {
                    return list(q, f);
                }
                return metadata(q, f);
            }
            case "/cmd/getMetaDataV2": {
                String p = new String(Base64.getDecoder().decode(q.get("path")), StandardCharsets.UTF_8);
                return metadata(q, file(q, p));
            }
            case "/mcmd/mkdir": {
                File f = file(q, str(json(body).getAsJsonObject(), "path"));
                checkWritable(q);
                if (f.isFile()) {
                    throw new Failure(409, "ConflictWithAnotherObject", "a file has this name", null);
                }
                f.mkdirs();
                return metadata(q, f);
            }
            case "/mcmd/uploadFile": {
                File f = file(q, q.get("path"));
                checkWritable(q);
                f.getParentFile().mkdirs();
                Files.write(f.toPath(), body);
                storeWhole(body);
                return metadata(q, f);
            }
            case "/mcmd/getFile": {
                File f = file(q, q.get("path"));
                if (!f.isFile()) {
                    throw new Failure(404, "ObjectNotFound", "no such file", null);
                }
                return Files.readAllBytes(f.toPath());
            }
            case "/mcmd/deleteFileV1": {
                checkWritable(q);
                for (JsonElement e : json(body).getAsJsonArray()) {
                    File f = file(q, str(e.getAsJsonObject(), "path"));
                    deleteTree(f);
                }
                return null;
            }
            case "/cmd/checkBlockV1":
                if (!blockFile(str(json(body).getAsJsonObject(), "name")).isFile()) {
                    throw new Failure(404, "BlockNotFound", "no such block", null);
                }
                return null;
            case "/cmd/checkBlockListV1":
                if (!listFile(str(json(body).getAsJsonObject(), "name")).isFile()) {
                    throw new Failure(404, "BlockListNotFound", "no such block list", null);
                }
                return null;
            case "/cmd/storeBlockV1": {
                byte[] name = decodeName(q.get("name"));
                if (!Arrays.equals(name, blockName(body, 0, body.length))) {
                    throw new Failure(400, "IllegalArgument", "block does not match its name", null);
                }
                Files.write(new File(root, "blocks/" + hex(name)).toPath(), body);
                return null;
            }
            case "/cmd/storeBlockListV1": {
                byte[] name = decodeName(q.get("name"));
                List<byte[]> blocks = new ArrayList<>();
                for (String line : new String(body, StandardCharsets.UTF_8).split("\r\n")) {
                    if (!line.isEmpty()) {
                        blocks.add(decodeName(line));
                    }
                }
                if (!Arrays.equals(name, listName(blocks))) {
                    throw new Failure(400, "IllegalArgument", "list does not match its name", null);
                }
                for (byte[] b : blocks) {
                    if (!new File(root, "blocks/" + hex(b)).isFile()) {
                        throw new Failure(404, "BlockNotFound", "no such block", null);
                    }
                }
                writeList(name, blocks);
                return null;
            }
            case "/cmd/writeObjectMetaV1": {
                JsonObject o = json(body).getAsJsonObject();
                checkWritable(q);
                File list = listFile(str(o, "blockList"));
                if (!list.isFile()) {
                    throw new Failure(404, "BlockListNotFound", "no such block list", null);
                }
                File f = file(q, pathOf(o.get("path")));
                f.getParentFile().mkdirs();
                try (OutputStream out = Files.newOutputStream(f.toPath())) {
                    for (String line : Files.readAllLines(list.toPath())) {
                        if (!line.isEmpty()) {
                            out.write(Files.readAllBytes(new File(root, "blocks/" + line).toPath()));
                        }
                    }
                }
                return metadata(q, f);
            }
            default:
                throw new Failure(404, "NotFound", "no such call: " + path, null);
        }
    }

    // ---- accounts ----

    private Map<String, Object> signedIn(String user) throws Failure {
        if (isEmpty(user)) {
            throw new Failure(400, "IllegalArgument", "user name missing", null);
        }
        String token = newToken();
        tokens.put(token, user);
        accounts.put(user, true);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userName", user);
        r.put("token", token);
        r.put("uid", uid(user));
        return r;
    }

    private String authorize(HttpExchange ex) throws Failure {
        String value = ex.getRequestHeaders().getFirst("Authorization");
        // The folder picker is handed the bare token, the other callers the Basic value.
        if (value != null && tokens.containsKey(value)) {
            return tokens.get(value);
        }
        if (value != null && value.startsWith("Basic ")) {
            try {
                String[] parts = new String(Base64.getDecoder().decode(value.substring(6).trim()),
                        StandardCharsets.UTF_8).split(":", 3);
                if (parts.length == 3 && parts[0].equals(tokens.get(parts[2]))) {
                    return parts[0];
                }
            } catch (IllegalArgumentException ignored) {
                // not Base64: falls through to the refusal
            }
        }
        throw new Failure(401, "UnAuthorized", "sign in first", null);
    }

    private static String uid(String user) {
        return Integer.toHexString(user.hashCode());
    }

    private static String newToken() {
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }

    // ---- files ----

    private Map<String, Object> sandbox(Map<String, String> q) throws Failure {
        try {
            Map<String, Object> snd = sandboxes.get(Long.parseLong(q.get("sndId")));
            if (snd != null && String.valueOf(snd.get("magic")).equals(q.get("sndMagic"))) {
                return snd;
            }
        } catch (NumberFormatException ignored) {
            // falls through to the refusal
        }
        throw new Failure(404, "SandboxNotFound", "no such sandbox", null);
    }

    private void checkWritable(Map<String, String> q) throws Failure {
        if ((Integer) sandbox(q).get("permission") < 2) {
            throw new Failure(403, "PermissionDenied", "read only", null);
        }
    }

    /** The file a client path names in the sandbox of the query; ".." is refused. */
    private File file(Map<String, String> q, String path) throws Failure {
        sandbox(q);
        String rel = normalize(path);
        for (String part : rel.split("/")) {
            if (part.equals("..") || part.equals(".")) {
                throw new Failure(400, "IllegalArgument", "bad path", null);
            }
        }
        File dir = sandboxDir(Long.parseLong(q.get("sndId")));
        return rel.isEmpty() ? dir : new File(dir, rel);
    }

    private static String normalize(String path) {
        String p = path == null ? "" : path.replace('\\', '/');
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.replaceAll("/+", "/");
    }

    private String clientPath(Map<String, String> q, File f) {
        String dir = sandboxDir(Long.parseLong(q.get("sndId"))).getAbsolutePath();
        String rel = f.getAbsolutePath().substring(dir.length()).replace(File.separatorChar, '/');
        return rel.isEmpty() ? "/" : rel;
    }

    private Map<String, Object> metadata(Map<String, String> q, File f) throws Failure, IOException {
        if (!f.exists()) {
            throw new Failure(404, "ObjectNotFound", "no such object", null);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("path", clientPath(q, f));
        m.put("isDir", f.isDirectory());
        m.put("isDeleted", false);
        m.put("size", f.isDirectory() ? 0 : f.length());
        if (f.isFile()) {
            byte[] content = Files.readAllBytes(f.toPath());
            m.put("hash", Base64.getEncoder().encodeToString(
                    Arrays.copyOf(listName(cut(content)), 32)));
        }
        return m;
    }

    private Map<String, Object> list(Map<String, String> q, File dir) throws Failure, IOException {
        if (!dir.isDirectory()) {
            throw new Failure(404, "ObjectNotFound", "no such folder", null);
        }
        String[] names = dir.list();
        Arrays.sort(names);
        String after = q.get("marker");
        List<Object> contents = new ArrayList<>();
        boolean truncated = false;
        for (String name : names) {
            if (after != null && !after.isEmpty() && name.compareTo(after) <= 0) {
                continue;
            }
            if (contents.size() == pageSize) {
                truncated = true;
                break;
            }
            contents.add(metadata(q, new File(dir, name)));
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("etag", Long.toHexString(dir.lastModified()) + "-" + names.length);
        r.put("contents", contents);
        r.put("isTruncated", truncated);
        return r;
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    /** A path sent as a string, or as bytes (a JSON array of numbers). */
    private static String pathOf(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            byte[] bytes = new byte[a.size()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = a.get(i).getAsByte();
            }
            return new String(bytes, StandardCharsets.UTF_8);
        }
        return e.getAsString();
    }

    // ---- block store ----

    private void storeWhole(byte[] content) throws IOException {
        List<byte[]> blocks = cut(content);
        for (int i = 0; i < blocks.size(); i++) {
            int from = i * BLOCK_SIZE;
            int to = Math.min(content.length, from + BLOCK_SIZE);
            Files.write(new File(root, "blocks/" + hex(blocks.get(i))).toPath(),
                    Arrays.copyOfRange(content, from, to));
        }
        writeList(listName(blocks), blocks);
    }

    private void writeList(byte[] name, List<byte[]> blocks) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (byte[] b : blocks) {
            sb.append(hex(b)).append('\n');
        }
        Files.write(new File(root, "lists/" + hex(name)).toPath(),
                sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private File blockFile(String base64Name) throws Failure {
        return new File(root, "blocks/" + hex(decodeName(base64Name)));
    }

    private File listFile(String base64Name) throws Failure {
        return new File(root, "lists/" + hex(decodeName(base64Name)));
    }

    /** The 40-byte names of the 4 MiB blocks of a content. */
    private static List<byte[]> cut(byte[] content) {
        List<byte[]> names = new ArrayList<>();
        for (int from = 0; from < content.length; from += BLOCK_SIZE) {
            names.add(blockName(content, from, Math.min(content.length, from + BLOCK_SIZE)));
        }
        return names;
    }

    private static byte[] blockName(byte[] content, int from, int to) {
        MessageDigest sha = sha256();
        sha.update(content, from, to - from);
        return name(sha.digest(), to - from);
    }

    private static byte[] listName(List<byte[]> blocks) {
        if (blocks.isEmpty()) {
            return name(new byte[32], 0);
        }
        MessageDigest sha = sha256();
        long size = 0;
        for (byte[] b : blocks) {
            sha.update(b);
            size += ByteBuffer.wrap(b, 32, 8).getLong();
        }
        return name(sha.digest(), size);
    }

    private static byte[] name(byte[] hash, long size) {
        return ByteBuffer.allocate(40).put(hash).putLong(size).array();
    }

    /** Names come as standard or URL-safe Base64; a '+' may arrive as a space in a query. */
    private static byte[] decodeName(String base64) throws Failure {
        byte[] name;
        try {
            name = Base64.getDecoder().decode(base64.trim().replace(' ', '+')
                    .replace('-', '+').replace('_', '/'));
        } catch (RuntimeException e) {
            throw new Failure(400, "IllegalArgument", "bad name", null);
        }
        if (name.length != 40) {
            throw new Failure(400, "IllegalArgument", "a name has 40 bytes", null);
        }
        return name;
    }

    private static MessageDigest sha256() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    // ---- HTTP helpers ----

    private static JsonElement json(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
    }
}
