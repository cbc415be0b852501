package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.TrainingUploadTask;

import app.session.SessionUtils;

import com.cylenix.shop.MainActivity;

import fileio.FileIo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.text.StringsKt;
import support.Outlined;

/** Training-data recorder: command events are appended to {@code training/commands_<session>.jsonl}
 *  and batch-uploaded to {@code POST /api/commands}. */
public abstract class TrainingLog {

    /** Per-account key: user id, else phone, else store name, else "local"; sanitized and cut to 80 chars. */
    public static String sessionKey(Context ctx) {
        // A missing user_id reads as 0, and any value of 0 or below falls back to phone and then
        // store name.
        long userId = ctx.getSharedPreferences("session", Context.MODE_PRIVATE).getLong("user_id", 0L);
        String key = userId > 0L ? Long.toString(userId) : null;
        if (key == null) {
            SharedPreferences session = ctx.getSharedPreferences("session", Context.MODE_PRIVATE);
            key = session.getString("phone", "");
            if (key == null) {
                key = "";
            }
            // If j0 accepts the phone, it is dropped and the store name is tried. If j0 accepts
            // that too, "local" is used.
            if (StringsKt.isBlank(key)) {
                key = null;
            }
            if (key == null) {
                String storeName = ctx.getSharedPreferences("session", Context.MODE_PRIVATE).getString("store_name", "");
                if (storeName == null) {
                    storeName = "";
                }
                key = StringsKt.isBlank(storeName) ? "local" : storeName;
            }
        }
        // Every character outside letters, digits and @ . _ - becomes "_". For example, "a b+c"
        // becomes "a_b_c".
        Pattern pattern = Pattern.compile("[^A-Za-z0-9@._-]");
        String sanitized = pattern.matcher(key).replaceAll("_");
        return StringsKt.take(sanitized, 80);
    }

    public static File trainingFile(Context ctx) {
        File dir = new File(ctx.getFilesDir(), "training");
        dir.mkdirs();
        // The file name depends on sessionKey, so each account key gets its own file and its own
        // count_/sent_ prefs.
        return new File(dir, Outlined.concat("commands_", sessionKey(ctx), ".jsonl"));
    }

    /**
     * Uploads submitted here run one after another on a single thread, never overlapping each
     * other.
     */
    public static final ExecutorService uploadExecutor = Executors.newSingleThreadExecutor();

    /** Upload pending training events in batches of 100 to POST /api/commands.
     *  The number of lines already sent is kept in the "training_log" prefs. */
    public static void uploadPendingCommands(Context ctx) throws JSONException {
        // With no token nothing is sent and sent_ is left unchanged.
        String token = SessionUtils.getToken(ctx);
        if (StringsKt.isBlank(token)) return;
        File f = TrainingLog.trainingFile(ctx);
        if (!f.isFile()) return;
        List<String> lines;
        try {
            // Any read failure ends the upload quietly.
            ArrayList all = FileIo.q(f);
            lines = new ArrayList<>();
            for (Object line : all) {
                if (!StringsKt.isBlank((String) line)) lines.add((String) line);
            }
        } catch (Exception e) { return; }
        if (lines.isEmpty()) return;

        // Track how many lines we've sent so we don't duplicate on re-upload.
        String sessionKey = sessionKey(ctx);
        SharedPreferences trainPrefs = ctx.getSharedPreferences("training_log", Context.MODE_PRIVATE);
        // sent_ is an index into the non-blank lines, not into raw file lines. Blank lines are
        // dropped before counting, so the two must stay filtered the same way.
        int sentUpTo = trainPrefs.getInt("sent_" + sessionKey, 0);
        // A stored count larger than the current line count cannot belong to this file, so
        // uploading restarts from the first line.
        if (sentUpTo > lines.size()) sentUpTo = 0;
        final int BATCH = 100;
        for (int i = sentUpTo; i < lines.size(); i += BATCH) {
            int end = Math.min(i + BATCH, lines.size());
            List<JSONObject> batch = new ArrayList<>();
            for (int j = i; j < end; j++) {
                try { batch.add(new JSONObject(lines.get(j))); } catch (Exception ignored) {}
            }
            // If every line in a batch fails to parse, the counter still moves past it, so
            // unparseable lines are not retried on every run.
            if (batch.isEmpty()) { trainPrefs.edit().putInt("sent_" + sessionKey, end).apply(); continue; }
            JSONArray arr = new JSONArray();
            for (JSONObject e : batch) arr.put(e);
            Response resp = PlanRepository.sendRequest("POST", "/api/commands", token,
                new JSONObject().put("events", arr), 60000);
            Integer stored = 0;
            // Any 2xx reply advances the counter to end, even with no JSON body. A non-2xx reply
            // leaves stored as null, which stops the loop.
            if (resp.code >= 200 && resp.code < 300) {
                if (resp.json != null) {
                    stored = resp.json.optInt("stored", 0);
                }
            } else {
                stored = null;
            }
            // a non-2xx reply stops the upload; the batch stays unsent
            if (stored == null) break;
            trainPrefs.edit().putInt("sent_" + sessionKey, end).apply();
        }
    }

    /**
     * Count of training events logged for this session key that have NOT been uploaded yet.
     * Uses the count_ and sent_ prefs written by logCommand() and uploadPendingCommands().
     */
    public static int pendingCount(MainActivity ctx) {
        String sk    = sessionKey(ctx);
        int logged   = ctx.getSharedPreferences("training_log", Context.MODE_PRIVATE).getInt("count_" + sk, 0);
        int uploaded = ctx.getSharedPreferences("training_log", Context.MODE_PRIVATE).getInt("sent_"  + sk, 0);
        // Clamped at zero because sent_ can run ahead of count_. For example, 5 logged and 8 sent
        // gives 0 pending, not -3.
        return Math.max(0, logged - uploaded);
    }

    /** Log a voice command event to the training dataset file.
     *  Returns silently if the file can't be written.
     *  Also increments the session event counter in SharedPreferences. */
    public static void logCommand(MainActivity ctx, VoiceEvent event) {
        try {
            File f = trainingFile(ctx);
            // The trailing newline keeps one event per line, and uploadPendingCommands parses each
            // line as one JSON object.
            FileIo.c(f, event.toJson().toString() + "\n");
            // Increment per-session event count so pendingCount() can compare logged vs uploaded.
            String sk = sessionKey(ctx);
            ctx.getSharedPreferences("training_log", Context.MODE_PRIVATE)
                .edit()
                .putInt("count_" + sk, ctx.getSharedPreferences("training_log", Context.MODE_PRIVATE).getInt("count_" + sk, 0) + 1)
                .apply();
        } catch (Exception e) {
            return;
        }
        // Only reached when the write and the counter update did not throw. The catch returns
        // first, so a failed write queues no upload.
        uploadExecutor.execute(new TrainingUploadTask(4, ctx));
    }
}
