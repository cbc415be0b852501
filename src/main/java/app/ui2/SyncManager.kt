/*
 * Keeps the local SalesDatabase and the server in step through ServerApi, with sync state kept in
 * the "sync" SharedPreferences under the keys pending, last_error, last_version, last_at and
 * v2_ready. For an owner, a sync cycle first pushes queued sync_log rows. Once v2_ready is set, it
 * then pulls incremental changes since last_version, and it falls back to downloading a full
 * snapshot when that path returns null. pushChanges sends batches from pendingChanges and switches
 * to pushSnapshot on a 409 or a '*' log row. Both delete sent log rows only up to the seq captured
 * before sending. Queued work runs one task at a time on the single-thread executor.
 */
package app.ui2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.session.SessionUtils
import com.cylenix.shop.MainActivity
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.Executors

/** Cloud sync: incremental change sync with a full snapshot fallback and a local change queue. */
object SyncManager {
    /**
     * A single worker thread, so sync tasks queued by scheduleSync and requestSync run one after
     * another in submission order.
     */
    @JvmField
    val executor = Executors.newSingleThreadExecutor()
    /**
     * Handler on the main looper; anything posted to it runs on the UI thread.
     */
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    @JvmField
    @Volatile var syncSeq = 0L

    /**
     * Besides the message, sets pending, so for an owner the next sync tries the push again.
     */
    fun saveError(context: Context, msg: String) {
        context.getSharedPreferences("sync", Context.MODE_PRIVATE)
            .edit().putString("last_error", msg).putBoolean("pending", true).apply()
    }

    /**
     * Uploads the whole database as one snapshot. The max seq is read before exporting, so rows
     * logged during the upload have a higher seq and survive the delete. Success needs a 2xx reply
     * with a JSON body; its version (0 if absent) is stored by markSynced.
     */
    fun pushSnapshot(context: Context, db: SalesDatabase, token: String): Boolean {
        // COALESCE yields 0 for an empty log, so the later delete then removes nothing.
        val sentUpTo = db.readableDatabase.compileStatement("SELECT COALESCE(MAX(seq),0) FROM sync_log").simpleQueryForLong()
        val snapshot = db.exportJson()
        val body = JSONObject().put("snapshot", snapshot)
        val res = ServerApi.sendRequest("PUT", "/api/sync", token, body, 60000)
        val version = if (res.code in 200..299) (res.json?.optInt("version", 0)) else null
        return if (version != null) {
            db.writableDatabase.execSQL("DELETE FROM sync_log WHERE seq<=?", arrayOf<Any>(sentUpTo))
            markSynced(context, version); true
        } else { saveError(context, "فشل رفع البيانات للسيرفر"); false }
    }

    /**
     * Returns 0 until a version is stored, so pullChanges asks for changes since 0 and any
     * positive server snapshot version counts as newer.
     */
    fun getLastVersion(ctx: Context): Int =
        ctx.getSharedPreferences("sync", Context.MODE_PRIVATE).getInt("last_version", 0)

    /**
     * Clears the error and the pending flag, stamps the time and sets v2_ready, which enables the
     * incremental pull in sync; a null version leaves last_version as it was.
     */
    fun markSynced(context: Context, version: Int?) {
        context.getSharedPreferences("sync", Context.MODE_PRIVATE).edit()
            .putLong("last_at", System.currentTimeMillis())
            .putString("last_error", "").putBoolean("pending", false).putBoolean("v2_ready", true)
            .also { if (version != null) it.putInt("last_version", version) }.apply()
    }

    @JvmStatic
    fun isNetworkAvailable(ctx: Context): Boolean {
        // Gives true only when the active network both reports internet capability and has been
        // validated; a missing network or missing capabilities gives false.
        val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(network) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
               caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    fun hasPendingChanges(ctx: Context): Boolean =
        ctx.getSharedPreferences("sync", Context.MODE_PRIVATE).getBoolean("pending", false)

    /** Queues a background sync task on [executor]. */
    @JvmStatic
    fun scheduleSync(ctx: Context, db: SalesDatabase, callback: (PullResult) -> Unit) {
        val task = UiTask(ctx, db, callback, 11)
        executor.execute(task)
    }

    /** Pulls incremental changes since the last synced version. Returns null when the full snapshot path should be used. */
    fun pullChanges(context: Context, db: SalesDatabase, token: String): PullResult? {
        val since = getLastVersion(context)
        val res = ServerApi.sendRequest("GET", "/api/sync/changes?since=$since", token, null, 60000)
        // A 404 then returns null, which makes sync fall through to the full snapshot download.
        val error = if (res.code in 200..299) null else ServerApi.errorMessage(res)
        if (res.code == 404) return null
        if (res.code !in 200..299) return PullResult(false, 0, error)
        val j = res.json ?: return PullResult(false, 0, "رد السيرفر مش مفهوم")
        // A reply flagged full also returns null and goes to the snapshot path instead of applying
        // a delta.
        if (j.optBoolean("full")) return null

        val changes = j.optJSONArray("changes") ?: JSONArray()
        if (changes.length() > 0) {
            val wd = db.writableDatabase
            // All changes apply in one transaction; any exception rolls them all back and returns
            // a failure without touching last_version.
            wd.beginTransaction()
            try {
                // Mute is switched on for the rows written from the server and switched off again
                // before commit.
                SalesDatabase.setSyncMute(wd, true)
                for (i in 0 until changes.length()) {
                    val ch = changes.optJSONObject(i) ?: continue
                    val tbl = ch.optString("t")
                    val rowId = ch.optLong("id")
                    // Changes for tables outside tableNames, or with an id of 0 or less, are
                    // skipped.
                    if (tbl !in db.tableNames || rowId <= 0) continue
                    // Rows with local changes still queued keep the local version
                    if (wd.compileStatement("SELECT COUNT(*) FROM sync_log WHERE tbl='$tbl' AND row_id=$rowId")
                            .simpleQueryForLong() > 0) continue
                    val row = ch.optJSONObject("row")
                    // A change without a row object deletes the local row with that id.
                    if (row == null) { wd.delete(tbl, "id=?", arrayOf(rowId.toString())); continue }
                    // The id is forced to the change's id, so the update and the fallback insert
                    // target the same row.
                    val values = SalesDatabase.jsonToValues(wd, tbl, row)
                    values.put("id", rowId)
                    // For products, norm is recomputed from the incoming name with
                    // normalizeArabic.
                    if (tbl == "products" && row.has("name")) values.put("norm", ArabicText.normalizeArabic(row.optString("name")))
                    // Upsert: update first, and insert only when no row had that id.
                    if (wd.update(tbl, values, "id=?", arrayOf(rowId.toString())) == 0)
                        wd.insert(tbl, null, values)
                }
                // A failure in fillMissingUnits is swallowed, so it cannot roll back the changes
                // already applied.
                runCatching { SalesDatabase.fillMissingUnits(wd) }
                SalesDatabase.setSyncMute(wd, false)
                wd.setTransactionSuccessful()
            } catch (e: Exception) {
                Log.w("ShopApp", "applyChanges failed", e)
                return PullResult(false, 0, "مش قادر أطبّق التعديلات")
            } finally { wd.endTransaction() }
            // Runs only after the commit, and only when the reply carried at least one change.
            db.notifyChanged()
        }
        // optInt gives 0 when the reply has no version, so last_version would then be stored as 0.
        markSynced(context, j.optInt("version"))
        // changed is true whenever the list was non-empty, even if every entry was skipped.
        return PullResult(changes.length() > 0, j.optInt("version"), null)
    }

    /** Full sync cycle */
    @JvmStatic
    fun sync(context: Context, db: SalesDatabase): PullResult {
        val token = SessionUtils.getToken(context)
        if (token.isBlank()) return PullResult(false, 0, "مفيش تسجيل دخول")

        // Push any local changes to server first
        if (SessionUtils.isOwner(context) && (hasPendingChanges(context) ||
                (context.getSharedPreferences("sync", Context.MODE_PRIVATE).getBoolean("v2_ready", false) &&
                 db.readableDatabase.compileStatement("SELECT COUNT(*) FROM sync_log").simpleQueryForLong() > 0))) {
            // The push runs for owners when pending is set, or when v2_ready is set and sync_log
            // still has rows. A failed push ends the cycle with the saved error, so no pull runs
            // over unsent local edits.
            if (!pushChanges(context, db)) {
                val err = context.getSharedPreferences("sync", Context.MODE_PRIVATE).getString("last_error", "") ?: ""
                return PullResult(false, 0, if (err.isBlank()) "فيه تعديلات محلية ولم يتم رفعها" else err)
            }
        }
        // Incremental pull once v2_ready is set
        if (context.getSharedPreferences("sync", Context.MODE_PRIVATE).getBoolean("v2_ready", false) &&
                SessionUtils.isOwner(context)) {
            // Null (404 or full) falls through to the snapshot download; any other result, success
            // or error, ends the cycle here.
            val delta = pullChanges(context, db, token)
            if (delta != null) return delta
        }

        // Pull from server
        val res = ServerApi.sendRequest("GET", "/api/sync", token)
        // A non-2xx reply gives version 0 plus an error; a 2xx reply without JSON gives version 0
        // and no snapshot.
        val snapRes = if (res.code in 200..299) {
            val body = res.json
            SnapshotResult(body?.optInt("version", 0) ?: 0, body?.optJSONObject("snapshot"), null)
        } else SnapshotResult(0, null, ServerApi.errorMessage(res))
        // The error is stored, but pending is not set here.
        snapRes.error?.let {
            context.getSharedPreferences("sync", Context.MODE_PRIVATE).edit().putString("last_error", it).apply()
            return PullResult(false, 0, it)
        }
        // Apply the server snapshot if it is newer than the local data
        val serverVersion = snapRes.version; val serverSnapshot = snapRes.snapshot
        // Example: server version 7 and stored 5 imports the snapshot and stores 7; stored 7 skips
        // this and only marks synced below.
        if (serverSnapshot != null && serverVersion > 0 && serverVersion > getLastVersion(context)) {
            return if (db.importJson(serverSnapshot, false)) { markSynced(context, serverVersion); PullResult(true, serverVersion, null)
            } else PullResult(false, serverVersion, "نسخة السيرفر مش صالحة")
        }
        // No snapshot version on the server yet: push local changes
        if (serverVersion <= 0) {
            // The push result is ignored; the reply reports the stored version either way.
            pushChanges(context, db)
            return PullResult(false, getLastVersion(context), null)
        }
        // Equal versions refresh the sync state without changing last_version; a server version
        // below the stored one changes nothing.
        if (serverVersion == getLastVersion(context)) markSynced(context, null)
        return PullResult(false, serverVersion, null)
    }

    /** Pushes queued local changes to the server, falling back to a full snapshot upload. */
    @JvmStatic
    fun pushChanges(context: Context, db: SalesDatabase): Boolean {
        val token = SessionUtils.getToken(context)
        if (token.isBlank()) return false
        if (!SessionUtils.isOwner(context)) return false
        try {
            // A log row with tbl '*' forces a full snapshot upload instead of per-row changes.
            if (db.readableDatabase.compileStatement("SELECT COUNT(*) FROM sync_log WHERE tbl='*'").simpleQueryForLong() > 0)
                return pushSnapshot(context, db, token)
            var anyConflict = false
            // Loops until pendingChanges returns an empty payload; each success deletes log rows
            // up to sentUpTo, so the next call returns only later rows.
            while (true) {
                val (payload, sentUpTo) = db.pendingChanges()
                if (payload.length() == 0) break
                val res = ServerApi.syncChanges(token, getLastVersion(context), payload)
                // On a 409 the batch is abandoned and the whole database is uploaded instead.
                if (res.code == 409) return pushSnapshot(context, db, token)
                if (!res.isSuccess) {
                    saveError(context, res.error ?: "فشل رفع البيانات للسيرفر"); return false
                }
                db.writableDatabase.execSQL("DELETE FROM sync_log WHERE seq<=?", arrayOf<Any>(sentUpTo))
                val body = res.json ?: JSONObject()
                // in_sync moves last_version to the reply's version; otherwise the batch is marked
                // as conflicting, and a pull runs after the loop.
                if (body.optBoolean("in_sync"))
                    context.getSharedPreferences("sync", Context.MODE_PRIVATE).edit().putInt("last_version", body.optInt("version")).apply()
                else anyConflict = true
            }
            // The result of that pull is ignored, and the push still reports true.
            markSynced(context, null); if (anyConflict) pullChanges(context, db, token); return true
        } catch (e: Exception) { saveError(context, e.message ?: "فشل المزامنة"); return false }
    }

    /** Marks local changes as pending and queues a [DelayedStartTask]. */
    @JvmStatic
    fun requestSync(ctx: MainActivity, db: SalesDatabase) {
        // Only owners with a stored token queue work. Each call sets pending, bumps syncSeq and
        // queues a task carrying the new value.
        if (!SessionUtils.hasStoredToken(ctx)) return
        if (!SessionUtils.isOwner(ctx)) return
        ctx.getSharedPreferences("sync", Context.MODE_PRIVATE).edit().putBoolean("pending", true).apply()
        syncSeq++
        executor.execute(DelayedStartTask(syncSeq, ctx, db))
    }
}
