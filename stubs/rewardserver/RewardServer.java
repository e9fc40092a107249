/*
 * Stand-in for the game's reward server (POST /GameData/GameReward.aspx on port 33364), which is
 * not rebuilt here: it answers each listed idx of rewards.tsv (game id, idx, amount) once with its
 * amount, and "0" for anything else. It speaks HTTPS only, with the key that the build makes in
 * target/reward-server.p12 and that the build's JVMs trust.
 */
package rewardserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class RewardServer {
    public static final int PORT = 33364;

    private final Map<String, Integer> mRewards = new HashMap<>(); // "gameid/idx" -> amount, given once
    private HttpsServer mServer = null;

    public RewardServer() throws IOException {
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(RewardServer.class.getResourceAsStream("rewards.tsv"), UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] field = line.split("\t");
                if (field.length == 3)
                    mRewards.put(field[0] + "/" + field[1], Integer.parseInt(field[2]));
            }
        }
    }

    public void start() throws IOException, GeneralSecurityException {
        char[] password = "changeit".toCharArray();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(new File("target/reward-server.p12"), password), password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        mServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        mServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        mServer.createContext("/GameData/GameReward.aspx", this::answer);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        Integer amount = null;
        if ("POST".equals(exchange.getRequestMethod())) {
            synchronized (mRewards) {
                amount = mRewards.remove(form.get("gameid") + "/" + form.get("idx"));
            }
        }
        byte[] body = String.valueOf(amount == null ? 0 : amount).getBytes(UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException, GeneralSecurityException {
        new RewardServer().start();
        System.out.println("reward server on 127.0.0.1:" + PORT);
    }
}
