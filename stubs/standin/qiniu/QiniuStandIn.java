package standin.qiniu;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for Qiniu's cloud as the Qiniu Android SDK reaches it: the zone query of AutoZone
 * (https://uc.qbox.me/v2/query) and the form upload to the upload host it names. Both are servers
 * in this JVM on the loopback address. The SDK finds them by name: the JVM's hosts file (system
 * property jdk.net.hosts.file, this folder's "hosts") maps uc.qbox.me and upload.qiniup.com to it.
 * The zone query is HTTPS on port 443, with a self-signed certificate that start() makes with the
 * JDK's keytool and makes the JVM's trust store (javax.net.ssl.trustStore), which the SDK then trusts. The zone
 * answer sends uploads to upload.qiniup.com on the upload server's own port (plain HTTP, the SDK's
 * default). An upload needs a token accessKey:sign:policy whose policy scope names the bucket; the
 * file is kept under the form's key, else the scope's key, else its hash (Qiniu's etag), and the
 * answer is {"hash", "key"} with an X-Reqid header, as Qiniu's.
 */
public final class QiniuStandIn {

    private static final Map<String, byte[]> FILES = new HashMap<>();
    private static boolean started;

    private QiniuStandIn() {
    }

    /** Starts both servers once per JVM (class loader). */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            InetAddress loopback = InetAddress.getLoopbackAddress();
            HttpServer up = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
            up.createContext("/", QiniuStandIn::upload);
            HttpsServer uc = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
            uc.setHttpsConfigurator(new HttpsConfigurator(tls()));
            int port = up.getAddress().getPort();
            uc.createContext("/v2/query", ex -> {
                String domains = "{\"main\":[\"upload.qiniup.com:" + port + "\"],\"backup\":[]}";
                answer(ex, 200, "{\"ttl\":86400,\"up\":{\"acc\":" + domains + ",\"src\":" + domains
                        + ",\"old_acc\":" + domains + ",\"old_src\":" + domains + "}}");
            });
            // started from a daemon thread, so the dispatcher threads are daemons too
            Thread starter = new Thread(() -> {
                up.start();
                uc.start();
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
            started = true;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes kept under key, or null. */
    public static synchronized byte[] file(String key) {
        return FILES.get(key);
    }

    /**
     * A key pair and self-signed certificate for both host names, made into a new key store that
     * becomes the JVM's trust store (read by every TLS client built from then on).
     */
    private static SSLContext tls() throws Exception {
        File store = new File(Files.createTempDirectory("qiniu-standin").toFile(), "trust.p12");
        store.deleteOnExit();
        store.getParentFile().deleteOnExit();
        char[] password = "standin".toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", new String(password),
                "-alias", "qiniu", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=uc.qbox.me", "-ext", "SAN=dns:uc.qbox.me,dns:upload.qiniup.com")
                .inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(password));
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void upload(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, byte[]> form = parts(ex.getRequestBody().readAllBytes(),
                ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1));
        byte[] data = form.get("file");
        String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : "";
        String[] t = token.split(":");
        Matcher scope = Pattern.compile("\"scope\"\\s*:\\s*\"([^\"]*)\"")
                .matcher(t.length == 3 ? new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8) : "");
        if (data == null || !scope.find()) {
            answer(ex, 401, "{\"error\":\"bad token\"}");
            return;
        }
        String hash = etag(data);
        String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8)
                : scope.group(1).contains(":") ? scope.group(1).substring(scope.group(1).indexOf(':') + 1) : hash;
        synchronized (QiniuStandIn.class) {
            FILES.put(key, data);
        }
        answer(ex, 200, "{\"hash\":\"" + hash + "\",\"key\":\"" + key + "\"}");
    }

    /** multipart/form-data: each part's name and body. */
    private static Map<String, byte[]> parts(byte[] body, byte[] boundary) {
        Map<String, byte[]> out = new HashMap<>();
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            String name = head.replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1");
            out.put(name, Arrays.copyOfRange(body, headEnd + 4, next - 2));
            at = next;
        }
        return out;
    }

    private static int indexOf(byte[] in, byte[] what, int from) {
        outer:
        for (int i = from; i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (in[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Qiniu's etag: SHA-1 of the file (0x16), or of its 4 MB blocks' SHA-1s (0x96), URL-safe Base64. */
    private static String etag(byte[] data) throws IOException {
        try {
            int block = 4 << 20;
            byte[] out = new byte[21];
            out[0] = (byte) (data.length <= block ? 0x16 : 0x96);
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            if (data.length <= block) {
                sha.update(data);
            }
            for (int i = 0; data.length > block && i < data.length; i += block) {
                sha.update(MessageDigest.getInstance("SHA-1").digest(Arrays.copyOfRange(data, i, Math.min(data.length, i + block))));
            }
            System.arraycopy(sha.digest(), 0, out, 1, 20);
            return Base64.getUrlEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static void answer(HttpExchange ex, int status, String json) throws IOException {
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
