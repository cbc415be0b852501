package app.ui2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import shopserver.ReplacementServer;

/** The replacement backend for the tests: one server on a free port, the app pointed at it. */
public final class TestBackend {
    static ReplacementServer server;
    static final List<String> codes = new ArrayList<>();

    private TestBackend() {
    }

    public static synchronized void start() throws Exception {
        if (server == null) {
            server = ReplacementServer.start(0);
            server.codeLog = line -> {
                synchronized (codes) {
                    codes.add(line);
                }
            };
        }
        System.setProperty("shop.api", server.baseUrl());
    }

    /** The last code "sent" to the phone (the server logs it instead of sending it). */
    public static String lastCode(String phone) {
        synchronized (codes) {
            for (int i = codes.size() - 1; i >= 0; i--) {
                Matcher m = Pattern.compile("OTP for " + phone + " \\(\\w+\\): (\\d+)").matcher(codes.get(i));
                if (m.find()) return m.group(1);
            }
        }
        return null;
    }

    public static ApiResult sendCode(String phone, String purpose) throws Exception {
        return PlanRepository.toSyncResult(PlanRepository.sendRequestOrDefaults(PlanRepository.instance, "POST",
                "/api/auth/otp/send", null, new JSONObject().put("phone", phone).put("purpose", purpose), 0, 20));
    }

    /** The app's sign-up: refused until the phone's code is given, then signed in. */
    public static ApiAuth signUp(String phone, String password, String store) throws Exception {
        PlanRepository.syncInstance.signUp(phone, password, store, "");
        sendCode(phone, "signup");
        return PlanRepository.syncInstance.signUp(phone, password, store, lastCode(phone));
    }
}
