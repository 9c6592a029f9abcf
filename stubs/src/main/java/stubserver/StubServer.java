// Stand-in for the remote services the app calls (text and picture translation, OCR with its token, policy server): one loopback HTTP server.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobile.word.vfive.util.baidu.MD5;
import mobile.word.vfive.util.baidu.TranslateUtils;

/**
 * Answers every route in the format the app's code reads, computed from the request.
 * Point the app at it with the system property stubs.server = url().
 */
public class StubServer {
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    private static final String TOKEN = "token." + MD5.md5(CLIENT_ID + CLIENT_SECRET);
    private static final String POLICY = "<html><body><h3>隐私政策</h3><p>本应用只在本机保存您编辑的文档和图片。"
            + "翻译与文字识别时，所选文字或图片仅发送给完成该功能的服务，不用于其他用途。</p></body></html>";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;

    private StubServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1; port 0 picks a free one. */
    public static StubServer start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            StubServer stub = new StubServer(server);
            server.createContext("/", stub::handle);
            server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(stub.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params, files);
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
        JsonObject answer = null;
        if (route.equals("POST /api/trans/vip/translate")) {
            answer = translate(params);
        } else if (route.equals("POST /api/trans/sdk/picture")) {
            answer = picture(params, files.get("image"));
        } else if (route.equals("GET /oauth/2.0/token")) {
            answer = token(params);
        } else if (route.startsWith("POST /rest/2.0/ocr/v1/")) {
            answer = ocr(route.substring("POST /rest/2.0/ocr/v1/".length()), params);
        } else if (route.equals("POST /m/api/getPolicy")) {
            answer = new JsonObject();
            if ("mobile.word.vfive".equals(params.get("umengid"))) {
                answer.addProperty("code", 200);
                JsonObject obj = new JsonObject();
                obj.addProperty("privContent", escapeHtml(POLICY));
                answer.add("obj", obj);
            } else {
                answer.addProperty("code", 0);
            }
        }
        byte[] out = (answer == null ? "{\"error\":\"not found\"}" : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // sign = md5(appid + q + salt + key)
    private static JsonObject translate(Map<String, String> p) {
        String q = p.get("q");
        String sign = MD5.md5(TranslateUtils.appid + q + p.get("salt") + TranslateUtils.securityKey);
        if (!TranslateUtils.appid.equals(p.get("appid")) || !sign.equals(p.get("sign"))) {
            return error("54001", "Invalid Sign");
        }
        JsonObject item = new JsonObject();
        item.addProperty("src", q);
        // The real text translation service puts the translated text in dst, but this stub only
        // prefixes the source text with the target language code in brackets: q "hello" with to
        // "en" gives "[en] hello". Source and target codes are echoed unchecked, so an "auto"
        // source is never resolved to a detected language.
        item.addProperty("dst", "[" + p.get("to") + "] " + q);
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject answer = new JsonObject();
        answer.addProperty("from", p.get("from"));
        answer.addProperty("to", p.get("to"));
        answer.add("trans_result", list);
        return answer;
    }

    // sign = md5(appid + md5(image) + salt + cuid + mac + key); pasteImg is the uploaded picture itself
    private static JsonObject picture(Map<String, String> p, byte[] image) {
        if (image == null || image.length == 0) {
            return error("54000", "Missing image");
        }
        String sign = MD5.md5(TranslateUtils.appid + md5(image) + p.get("salt") + p.get("cuid") + p.get("mac")
                + TranslateUtils.securityKey);
        if (!TranslateUtils.appid.equals(p.get("appid")) || !sign.equals(p.get("sign"))) {
            return error("54001", "Invalid Sign");
        }
        JsonObject data = new JsonObject();
        data.addProperty("from", p.get("from"));
        data.addProperty("to", p.get("to"));
        data.addProperty("pasteImg", Base64.getEncoder().encodeToString(image));
        JsonObject answer = error("0", "success");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject token(Map<String, String> p) {
        JsonObject answer = new JsonObject();
        if ("client_credentials".equals(p.get("grant_type")) && CLIENT_ID.equals(p.get("client_id"))
                && CLIENT_SECRET.equals(p.get("client_secret"))) {
            answer.addProperty("access_token", TOKEN);
            answer.addProperty("expires_in", 2592000);
        } else {
            answer.addProperty("error", "invalid_client");
            answer.addProperty("error_description", "unknown client id or secret");
        }
        return answer;
    }

    // The image comes Base64-encoded in the form; the words are made from its size and MD5.
    private static JsonObject ocr(String kind, Map<String, String> p) {
        if (!TOKEN.equals(p.get("access_token"))) {
            return error("110", "Access token invalid");
        }
        byte[] image = p.get("image") == null ? new byte[0] : Base64.getMimeDecoder().decode(p.get("image"));
        if (image.length == 0) {
            return error("216", "image missing");
        }
        String md5 = md5(image);
        String digits = new BigInteger(md5, 16).toString() + image.length;
        JsonObject answer = new JsonObject();
        switch (kind) {
            case "accurate_basic":
            case "receipt":
                JsonArray list = new JsonArray();
                for (String words : new String[]{"图片 " + image.length + " 字节", "MD5 " + md5}) {
                    JsonObject line = new JsonObject();
                    line.addProperty("words", words);
                    list.add(line);
                }
                answer.add("words_result", list);
                answer.addProperty("words_result_num", list.size());
                return answer;
            case "idcard":
                // The real ID card recognition returns more fields than these two, such as
                // address, birth date, sex and ethnicity, and it reads the card side from the
                // request. This stub ignores any side parameter and always returns only a name and
                // an 18-character number.
                answer.add("words_result", words("姓名", "样本" + md5.substring(0, 4),
                        "公民身份号码", digits.substring(0, 18)));
                return answer;
            case "business_license":
                answer.add("words_result", words("单位名称", "样本公司" + md5.substring(0, 4),
                        "社会信用代码", md5.substring(0, 18).toUpperCase()));
                return answer;
            case "bankcard":
                JsonObject result = new JsonObject();
                result.addProperty("bank_name", "样本银行");
                result.addProperty("bank_card_number", digits.substring(0, 16));
                // Unlike real card recognition, the validity date and card type are not read from
                // the picture. They come from the image length: a 1000-byte image gives month 1000
                // % 12 + 1 = 5, shown as "05/30", and type 1000 % 4 + 1 = 1.
                result.addProperty("valid_date", String.format("%02d/30", image.length % 12 + 1));
                result.addProperty("bank_card_type", image.length % 4 + 1);
                answer.add("result", result);
                return answer;
            case "business_card":
                JsonObject card = new JsonObject();
                card.add("NAME", list("样本" + md5.substring(0, 4)));
                card.add("COMPANY", list("样本公司" + md5.substring(4, 8)));
                card.add("MOBILE", list("1" + digits.substring(0, 10)));
                card.add("EMAIL", list(md5.substring(0, 8) + "@example.com"));
                answer.add("words_result", card);
                return answer;
            default:
                return null;
        }
    }

    private static JsonObject words(String... keyValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            JsonObject words = new JsonObject();
            words.addProperty("words", keyValues[i + 1]);
            object.add(keyValues[i], words);
        }
        return object;
    }

    private static JsonArray list(String value) {
        JsonArray array = new JsonArray();
        array.add(value);
        return array;
    }

    private static JsonObject error(String code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error_code", code);
        answer.addProperty("error_msg", msg);
        return answer;
    }

    private static String md5(byte[] bytes) {
        return MD5.md5(new ByteArrayInputStream(bytes));
    }

    private static String escapeHtml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    // Parts lie between "\r\n--boundary" marks; a part with a filename is a file, kept as exact bytes.
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        byte[] mark = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(data, mark, 0);
        while (pos >= 0) {
            int start = pos + mark.length;
            if (start + 1 >= data.length || data[start] == '-' && data[start + 1] == '-') {
                return;
            }
            start += 2;
            int next = indexOf(data, mark, start);
            int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                return;
            }
            String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(data, headEnd + 4, next);
            Matcher name = NAME.matcher(head);
            if (name.find()) {
                if (head.contains("filename=")) {
                    files.put(name.group(1), content);
                } else {
                    params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = from; i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (data[i + j] != target[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
