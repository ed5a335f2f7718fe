// Stand-in for the app's backend (…/SpinnerPanel/api/), which can't be had: a small server over the
// JDK's HTTP server on 127.0.0.1, state in memory. It takes form-encoded POSTs (getStatus is a GET)
// and answers JSON with "status" and "message", as the app reads them.
package spinnerpanel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds the JDK HTTP server to a free loopback port picked at construction, so baseUrl is valid
 * only after the constructor returns and until stop. Each request under the API path is named by
 * the rest of its path, logged in calls, and its body is decoded as a form and passed to answer.
 * answer is synchronized, so the account table and the coin and withdrawal records change one
 * request at a time. Registration keeps the whole form by email, userdetails and withdrawal need a
 * registered user_name, and unknown names get 404 with an empty JSON object.
 */
public class SpinnerPanelServer {
    private static final String PATH = "/SpinnerPanel/api/";
    private final HttpServer server;
    private final String adsSetting;
    private final Map<String, Map<String, String>> accounts = new LinkedHashMap<>();
    /** Coins stored by userdetails, by user name. */
    public final Map<String, String> coins = Collections.synchronizedMap(new HashMap<String, String>());
    /** Every withdrawal request, as posted. */
    public final List<Map<String, String>> withdrawals = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** The name of every endpoint called, in order. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /** adsSetting is what getStatus answers as check_status: "true" or "false". */
    public SpinnerPanelServer(String adsSetting) throws IOException {
        this.adsSetting = adsSetting;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PATH.length());
        calls.add(name);
        JSONObject reply;
        try {
            reply = answer(name, parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = (reply == null ? "{}" : reply.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JSONObject answer(String name, Map<String, String> form) throws JSONException {
        switch (name) {
            case "getStatus":
                return new JSONObject().put("status", true).put("check_status", adsSetting);
            case "registerUser": {
                String email = form.get("user_email");
                if (email == null || email.isEmpty() || accounts.containsKey(email)) {
                    return result(false, "Email address is already registered");
                }
                accounts.put(email, form);
                return result(true, "Registration successful, please login");
            }
            case "loginUser": {
                Map<String, String> account = accounts.get(form.get("user_email"));
                if (account == null || !account.get("user_pass").equals(form.get("user_pass"))) {
                    return result(false, "Invalid email or password");
                }
                return result(true, "Login successful")
                        .put("details", new JSONObject().put("user_name", account.get("user_name")));
            }
            case "forgot_pass":
                return accounts.containsKey(form.get("email"))
                        ? result(true, "Your password has been sent to your email")
                        : result(false, "This email address is not registered");
            case "userdetails":
                if (!isUser(form.get("user_name"))) {
                    return result(false, "User not found");
                }
                coins.put(form.get("user_name"), form.get("coins"));
                return result(true, "Coins updated");
            case "currentdate": {
                String stored = coins.get(form.get("user_name"));
                return result(true, "Current date")
                        .put("date", new SimpleDateFormat("dd-MM-yyyy").format(new Date()))
                        .put("details", new JSONObject().put("coins", stored == null ? "0" : stored));
            }
            case "withdrawal":
                if (!isUser(form.get("user_name"))) {
                    return result(false, "User not found");
                }
                withdrawals.add(form);
                return result(true, "Withdrawal request received");
            default:
                return null;
        }
    }

    private boolean isUser(String userName) {
        for (Map<String, String> account : accounts.values()) {
            if (account.get("user_name").equals(userName)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject result(boolean status, String message) throws JSONException {
        return new JSONObject().put("status", status).put("message", message);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
