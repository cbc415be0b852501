package com.cylenix.shop;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.session.SessionUtils;
import app.ui2.PlanRepository;
import shopserver.ReplacementServer;

/**
 * The job tests' backend, a signed-in session and a product to start from, what they read off a
 * screen and its dialogs, and a sign-in on the replacement server.
 */
public final class ScreenDriver {
    private ScreenDriver() {
    }

    /**
     * The replacement server on a free port with the app pointed at it, and the app's statics that
     * outlive a test (the cached plan and session token, the sync queue: each change queues a
     * delayed push) cleared.
     */
    static ReplacementServer startBackend() throws Exception {
        app.ui2.SyncManager.executor.submit(() -> { }).get();
        ReplacementServer server = ReplacementServer.start(0);
        System.setProperty("shop.api", server.baseUrl());
        PlanRepository.planJson = null;
        SessionUtils.cachedToken = null;
        return server;
    }

    static void stopBackend(ReplacementServer server) {
        server.stop();
        PlanRepository.planJson = null;
        SessionUtils.cachedToken = null;
    }

    /** A signed-in user on this device whose store profile is done; callers may add to it, then commit. */
    static SharedPreferences.Editor signedIn(String token, boolean owner) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("session", 0).edit().putString("token", token)
                .putString("phone", "01000000001").putBoolean("onboarding_done", true).putBoolean("is_owner", owner)
                .putString("store_name", "محل التجربة");
    }

    /** A product with its prices (piasters) and stock, as the products screen saves one. */
    static long product(MainActivity activity, String name, long selling, long wholesale, double stock) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("norm", app.ui2.ArabicText.normalizeArabic(name));
        v.put("created_at", System.currentTimeMillis());
        v.put("selling", selling);
        v.put("wholesale", wholesale);
        v.put("stock", stock);
        v.put("unit", "");
        long id = activity.getDatabase().getWritableDatabase().insert("products", null, v);
        activity.getResolver().refresh();
        return id;
    }

    /** Runs the main looper ten times, 20 ms apart, so that background work can post back. */
    static void idle() {
        idle(10, 20);
    }

    static void idle(int rounds, long pauseMs) {
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(pauseMs);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /** The texts of the latest dialog. */
    static String dialogText() {
        return screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Presses the latest dialog's positive button. */
    static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The first input field under root, or null. */
    static EditText firstField(View root) {
        if (root instanceof EditText) return (EditText) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            EditText found = firstField(((ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText() != null) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The texts of the visible views under root, in order, one a line. */
    public static String screenText(View root) {
        List<String> out = new ArrayList<>();
        texts(root, out);
        return String.join("\n", out);
    }

    /** The first visible text view whose text holds part, or null. */
    static TextView find(View view, String part) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().toString().contains(part)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), part);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Signs in on the replacement server through its Google stand-in and returns the token. */
    static String googleToken(ReplacementServer server) throws Exception {
        String verifier = "verifier-of-the-job-tests";
        String challenge = Base64.getUrlEncoder().withoutPadding()
                .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.UTF_8)));
        String url = post(server, "/api/auth/google/start", new JSONObject().put("challenge", challenge)).getString("url");
        String code = server.googleCodeFor(url, "owner@shop.example");
        return post(server, "/api/auth/google/exchange", new JSONObject().put("code", code).put("verifier", verifier)).getString("token");
    }

    private static JSONObject post(ReplacementServer server, String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }
}
