/*
 * Keeps the account's plan as a JSON object, cached in memory and in the "plan" preferences, and
 * answers tier, credit, trial, price and feature-lock questions from it using a server-adjusted
 * clock. It also runs the app's blocking HTTP calls to the API and turns their responses into
 * ApiAuth and ApiResult values. Ad loading and banner creation run only for signed-in free-tier
 * sessions, with process-wide flags that stop repeated loads. It also appends voice events to a
 * bounded tab-separated file.
 */
package app.ui2

import adconfig.AdRequestOptions
import adinterstitial.InterstitialAdHolder
import adkit.AdLoadRequest
import adkit.BannerAdView
import adkit.BannerSize
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.FrameLayout
import app.session.SessionUtils
import app.ui2.AdLoadCallback as InterstitialLoadCallback
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.internal.ads.ld
import com.cylenix.shop.MainActivity
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONObject

class PlanRepository {

  companion object {

    @JvmField val INSTANCE: PlanRepository = PlanRepository()

    @JvmField val instance: PlanRepository = PlanRepository()

    @JvmField val syncInstance: PlanRepository = PlanRepository()

    /**
     * Refers to the same object as instance; INSTANCE and syncInstance are separate objects.
     */
    @JvmField val loginInstance: PlanRepository = instance

    /**
     * In-memory copy of the plan; getPlan fills it on first use and savePlan replaces it.
     */
    @Volatile
    @JvmField
    var planJson: JSONObject? = null
    /** Offset (ms) between the server clock and the device clock — trial/unlock times are epoch-second. */

    @Volatile
    @JvmField
    var serverOffsetMillis: Long = 0

    @JvmStatic
    fun getPlan(ctx: Context): JSONObject {
      // After the first call, later calls return the cached object without reading preferences.
      planJson?.let { return it }
      val parsedResult = kotlin.runCatching {
    JSONObject(
        ctx.getSharedPreferences("plan", Context.MODE_PRIVATE).getString("json", "{}") ?: "{}"
  )
}
      // Stored text that is missing or not valid JSON becomes an empty object, so every getter
      // falls back to its default, for example tier "free".
      val plan = if (parsedResult.isFailure) JSONObject() else parsedResult.getOrThrow()
      // The offset is restored together with the plan so time checks match what was last saved.
      serverOffsetMillis =
          ctx.getSharedPreferences("plan", Context.MODE_PRIVATE).getLong("offset", 0)
      planJson = plan
      return plan
    }

    @JvmStatic
    fun parseStore(obj: JSONObject?): StoreProfile? {
      if (obj == null) return null
      // Missing keys take the defaults given here, so a partial store object still yields a full
      // profile.
      return StoreProfile(
          obj.optString("name", ""),
          obj.optString("phone", ""),
          obj.optString("logo", ""),
          obj.optDouble("vat_rate", 14.0),
          obj.optDouble("service_rate", 12.0),
          obj.optBoolean("onboarding_done", false),
      )
    }

    @JvmStatic
    fun getTier(ctx: Context): String {
      return getPlan(ctx).optString("tier", "free")
    }

    @JvmStatic
    fun parsePermissions(arr: JSONArray?): List<String> {
      if (arr == null) return emptyList()
      val out = ArrayList<String>(arr.length())
      // Blank entries are dropped, and the order of the others is kept.
      for (i in 0 until arr.length()) {
        val p = arr.optString(i, "")
        if (p.isNotBlank()) out.add(p)
      }
      return out
    }

    /** Human label for a plan tier. */
    @JvmStatic
    fun tierLabel(tier: String): String {
      return when (tier) {
        "plus" -> "Plus"
        "pro" -> "Pro"
        else -> "المجانية"
      }
    }

    @JvmStatic
    fun getCreditRule(def: Int, ctx: Context, key: String): Int {
      // A plan without "credit_rules", or without this key in it, returns def.
      val r = getPlan(ctx).optJSONObject("credit_rules") ?: return def
      return r.optInt(key, def)
    }

    /** Credits remaining. */
    @JvmStatic
    fun getCreditsLeft(ctx: Context): Int {
      return getPlan(ctx).optInt("credits_left", 0)
    }

    /** Total credits available (allowance + bonus + extra). */
    @JvmStatic
    fun getCreditsTotal(ctx: Context): Int {
      val obj = getPlan(ctx)
      val total =
          obj.optInt("credits_allowance", 0) +
              obj.optInt("credits_bonus", 0) +
              obj.optInt("credits_extra", 0)
      return total
    }

    @JvmStatic
    fun shouldShowAds(ctx: Activity): Boolean {
      if (!SessionUtils.hasStoredToken(ctx)) return false
      val isFree = isFreeTier(ctx)
      // Ads need a stored token, the free tier, and an "ads" flag that is not false; a missing
      // flag counts as true.
      return isFree && getPlan(ctx).optBoolean("ads", true)
    }

    @JvmStatic
    fun errorMessage(res: Response): String {
      // A non-blank "detail" from the server wins over every code-based message.
      res.json?.optString("detail")?.takeIf { s -> s.isNotBlank() }?.let { return it }
      return when {
        // For code -1, raw holds the exception message, and at most 160 characters of it are
        // shown.
        res.code == -1 -> "مفيش اتصال بالسيرفر: ${res.raw.take(160)}"
        res.code == 429 -> "محاولات كتير — استنى دقيقة وجرّب تاني"
        res.code == 401 -> "الجلسة انتهت، سجل دخول تاني"
        res.code >= 500 -> "السيرفر مشغول دلوقتي — جرّب تاني"
        else -> "خطأ السيرفر (${res.code})"
      }
    }

    @JvmStatic
    fun sanitizeLogField(value: String): String {
      // Tabs and line breaks become spaces so each logVoice entry stays one line with four
      // tab-separated fields.
      return value
          .replace('\t', ' ')
          .replace('\n', ' ')
          .replace('\r', ' ')
          .trim()
    }

    @JvmStatic
    fun isComped(ctx: Context): Boolean {
      return getPlan(ctx).optBoolean("comped")
    }

    @JvmStatic
    fun getPlanCredits(ctx: Context, tier: String): Int {
      val plan = getPlan(ctx).optJSONObject("plans")?.optJSONObject(tier)
      // Zero, negative or missing values fall through to the fixed per-tier fallback below, where
      // any tier other than "plus" gets the larger figure.
      val credits = plan?.optInt("credits", 0)?.takeIf { it > 0 }
      if (credits != null) return credits
      return if (tier == "plus") 2500 else 5000
    }

    @JvmStatic
    fun getPlanPrice(ctx: Context, tier: String): Int {
      val plan = getPlan(ctx).optJSONObject("plans")?.optJSONObject(tier)
      val price = plan?.optInt("price_egp", 0)?.takeIf { it > 0 }
      if (price != null) return price
      return if (tier == "plus") 249 else 499
    }

    @JvmStatic
    fun getProductId(ctx: Context, tier: String): String {
      val plan = getPlan(ctx).optJSONObject("plans")?.optJSONObject(tier)
      // A blank or missing product_id picks the fixed id by tier, and any tier other than "plus"
      // maps to the second id.
      return plan?.optString("product_id")?.takeIf { it.isNotBlank() } ?: if (tier == "plus")
          "tamnly_plus"
      else "tamnly_pro"
    }

    @JvmStatic
    fun getTrialDaysLeft(ctx: Context): Int {
      if (!isFreeTier(ctx)) return 0
      val trialEnds = getPlan(ctx).optLong("trial_ends", 0)
      val nowSec = (System.currentTimeMillis() + serverOffsetMillis) / 1000
      val secondsLeft = trialEnds - nowSec
      if (secondsLeft <= 0) return 0
      // Rounds up to whole days: 1 second left gives 1, 86400 gives 1, 90000 gives
      // (90000+86399)/86400 = 2.
      return (((secondsLeft) + 86399) / 86400).toInt()
    }

    /** getTrialDaysLeft under the name the Java callers use. */
    @JvmStatic
    fun trialDaysLeft(ctx: Context): Int = getTrialDaysLeft(ctx)

    @JvmStatic
    fun isFreeTier(ctx: Context): Boolean {
      return "free" == getTier(ctx)
    }

    /** A feature is locked unless the plan is comped or isFeatureUnlocked opens it. */
    @JvmStatic
    fun isFeatureLocked(ctx: Context, key: String): Boolean {
      return !isComped(ctx) && !isFeatureUnlocked(ctx, key)
    }

    @JvmStatic
    fun isFeatureUnlocked(ctx: Context, key: String): Boolean {
      // Paid tiers have every feature open; on the free tier a feature is open only while its
      // unlocked_until epoch second is still ahead of server-adjusted now.
      if (!isFreeTier(ctx)) return true
      val u = getPlan(ctx).optJSONObject("unlocked_until") ?: return false
      val until = u.optLong(key, 0)
      val nowSec = (System.currentTimeMillis() + serverOffsetMillis) / 1000
      return until > nowSec
    }

    @JvmStatic
    fun getOtherLogin(ctx: MainActivity): JSONObject? {
      val ol = getPlan(ctx).optJSONObject("other_login") ?: return null
      // The last-seen mark is kept per user id under "login_<id>", and this method only reads it.
      val seen =
          ctx
              .getSharedPreferences("plan_seen", Context.MODE_PRIVATE)
              .getLong(
                  "login_" + ctx.getSharedPreferences("session", Context.MODE_PRIVATE).getLong("user_id", 0L),
                  0
              )
      val at = ol.optLong("at", 0)
      // Returns the event only when its "at" is newer than the stored mark, so a zero "at" is
      // never returned.
      if (at <= seen) return null
      return ol
    }

    @JvmStatic
    fun refreshPlan(ctx: MainActivity): Boolean {
      if (!SessionUtils.hasStoredToken(ctx)) return false
      // Blocks the calling thread for the HTTP call, with a 12 s read timeout on top of the
      // connect timeout.
      val res =
          toSyncResult(
              sendRequestOrDefaults(
                  "GET",
                  "/api/plan",
                  SessionUtils.getToken(ctx),
                  readTimeout = 12000,
              )
          )
      if (res.isSuccess()) savePlan(ctx, res.json)
      return res.isSuccess()
    }

    @JvmStatic
    fun savePlan(ctx: Context, json: JSONObject?) {
      // A response without "tier" leaves the memory and stored plan untouched.
      if (json == null || !json.has("tier")) return
      // server_time is read as epoch seconds, so the offset is server ms minus device ms; adding
      // it to the device clock gives server time.
      serverOffsetMillis = json.optLong("server_time") * 1000 - System.currentTimeMillis()
      planJson = json
      // The plan, offset and fetch time are written in one edit; apply() makes the memory copy
      // current at once and writes to disk later.
      ctx.getSharedPreferences("plan", Context.MODE_PRIVATE)
          .edit()
          .putString("json", json.toString())
          .putLong("offset", serverOffsetMillis)
          .putLong("fetched", System.currentTimeMillis())
          .apply()
    }

    /** Sends a JSON request to the API; a failure to connect comes back as code -1. */
    @JvmStatic
    fun sendRequestOrDefaults(
        method: String,
        path: String,
        token: String? = null,
        body: JSONObject? = null,
        readTimeout: Int = 30000,
  ): Response {
      var conn: HttpURLConnection? = null
      try {
        // The base URL comes from the "shop.api" system property when set, with the fixed host as
        // fallback.
        conn =
            URL(System.getProperty("shop.api", "https://api.shop.example") + path).openConnection() as HttpURLConnection
        conn.requestMethod = method
        conn.connectTimeout = 15000
        conn.readTimeout = readTimeout
        conn.setRequestProperty("Accept", "application/json")
        // The body and its content type are sent only when body is non-null, so GET calls send no
        // payload.
        if (body != null) {
          conn.doOutput = true
          conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        }
        if (token != null && token.isNotBlank()) {
          conn.setRequestProperty("Authorization", "Bearer $token")
        }
        // Device headers are sent only after deviceId has been set; the name is URL-encoded so
        // arbitrary characters fit in a header value.
        if (deviceId.isNotEmpty()) {
          conn.setRequestProperty("X-Device-Id", deviceId)
          conn.setRequestProperty("X-Device-Name", URLEncoder.encode(deviceName, "UTF-8"))
          conn.setRequestProperty("X-Platform", "android")
          conn.setRequestProperty("X-App-Version", "38")
        }
        body?.let { conn.outputStream.use { outStream -> outStream.write(it.toString().toByteArray(Charsets.UTF_8)) } }
        val code = conn.responseCode
        // The flag is only ever set here, never cleared, so one 426 marks the rest of the process.
        if (code == 426) upgradeRequired = true
        // Non-2xx bodies come from errorStream, which may be null; raw is then "".
        val stream = if (code in 200..299) conn.inputStream else conn.errorStream
        val raw =
            stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: ""
        val json =
            try {
              // A blank or non-JSON body gives json = null, but raw keeps the text for
              // errorMessage.
              if (raw.isNotBlank()) JSONObject(raw) else null
            } catch (e: Exception) {
              null
            }
        val res = Response(code, json, raw)
        return res
      } catch (e: Exception) {
        val msg = e.message ?: e::class.java.simpleName
        val res = Response(-1, null, msg)
        return res
      } finally {
        try {
          // Disconnect runs on success and on failure; an error here is ignored so it cannot
          // replace the returned Response.
          conn?.disconnect()
        } catch (e: Exception) {
        }
      }
    }

    /** sendRequestOrDefaults as the Java callers call it: each set bit of mask uses that parameter's default. */
    @JvmStatic
    fun sendRequestOrDefaults(
        repo: PlanRepository,
        method: String,
        path: String,
        token: String?,
        body: JSONObject?,
        readTimeout: Int,
        mask: Int,
    ): Response =
        sendRequestOrDefaults(
            method,
            path,
            if (mask and 4 != 0) null else token,
            if (mask and 8 != 0) null else body,
            if (mask and 16 != 0) 30000 else readTimeout,
        )

    /**
     * Exposed to Java under this JVM name, with the same mask handling as the overload above.
     */
    @JvmStatic
    @JvmName("sendRequestOrDefaults\$default")
    fun sendRequestWithDefaults(
        repo: PlanRepository,
        method: String,
        path: String,
        token: String?,
        body: JSONObject?,
        readTimeout: Int,
        mask: Int,
    ): Response = sendRequestOrDefaults(repo, method, path, token, body, readTimeout, mask)

    @JvmStatic
    fun sendRequest(
        method: String,
        path: String,
        token: String? = null,
        body: JSONObject? = null,
        readTimeout: Int = 30000,
    ): Response = sendRequestOrDefaults(method, path, token, body, readTimeout)

    @JvmStatic
    fun request(method: String, path: String, token: String?, body: JSONObject?, readTimeout: Int): Response =
        sendRequestOrDefaults(method, path, token, body, readTimeout)

    @JvmStatic
    fun parseAuthResponse(res: Response): ApiAuth {
      // A 2xx reply without a non-blank token is treated as an error, so a returned token is never
      // blank.
      if (res.code in 200..299) {
        val body = res.json
        val token = body?.optString("token", "") ?: ""
        if (token.isBlank()) {
          return ApiAuth(emptyError = "السيرفر رجّع رد غير مفهوم")
        }
        return ApiAuth(
            token = token,
            userId = body?.optLong("user_id", 0) ?: 0,
            phone = body?.optString("phone", "") ?: "",
            store = parseStore(body?.optJSONObject("store")),
            permissions = parsePermissions(body?.optJSONArray("permissions")),
            isOwner = body?.optBoolean("is_owner", false) ?: false,
            memberLabel = body?.optString("member_label", "") ?: "",
            membershipId = body?.optLong("membership_id", 0) ?: 0,
            plan = body?.optJSONObject("plan"),
        )
      } else {
        return ApiAuth(emptyError = errorMessage(res))
      }
    }

    @JvmStatic
    fun syncChanges(token: String?, base: Int, changes: JSONArray): ApiResult {
      // The sync upload has a 60 s read timeout, and the server receives the base number plus the
      // change array.
      val res =
          sendRequestOrDefaults(
              "POST",
              "/api/sync/changes",
              token,
              JSONObject().put("base", base).put("changes", changes),
              60000,
  )
      val code = res.code
      val ok = code in 200..299
      val err = if (ok) null else errorMessage(res)
      val body = res.json
      // The last field carries the body's own "code" string, or "" when there is no JSON body.
      return ApiResult(code, body, err, body?.optString("code") ?: "")
    }

    @JvmStatic
    fun toSyncResult(res: Response): ApiResult {
      val code = res.code
      val ok = code in 200..299
      return ApiResult(code, res.json, if (ok) null else errorMessage(res), res.json?.optString("code") ?: "")
    }

    // Ad state; ads are shown only to signed-in free-tier sessions.

    @JvmField
    var adsInitialized: Boolean = false

    @JvmField
    var interstitialAd: InterstitialAdHolder? = null

    @JvmField
    var lastInterstitialShownAt: Long = 0

    @JvmField
    var interstitialLoading: Boolean = false

    @JvmField
    var rewardedRequested: Boolean = false

    @JvmField
    var lastFetchMillis: Long = 0

    @JvmField
    var rewardedAd: ld? = null

    @JvmStatic
    fun preloadInterstitial(ctx: Activity) {
      // Skips when a holder is already kept or a load is in flight; this method never clears
      // interstitialLoading itself.
      if (interstitialAd != null || interstitialLoading) return
      interstitialLoading = true
      InterstitialAdHolder.load(
          ctx.applicationContext,
          "ca-app-pub-3940256099942544/8691691433",
          AdLoadRequest(AdRequestOptions(14, false)),
          InterstitialLoadCallback(),
  )
    }

    @JvmField
    var deviceId: String = ""

    @JvmField
    var deviceName: String = ""

    /** Set once any request gets HTTP 426 (the server asks for a newer app version). */
    @Volatile
    @JvmField
    var upgradeRequired: Boolean = false
  }

  fun loadAds(ctx: Activity) {
    // Every ad call sits behind the same check as the banner, so paid or signed-out sessions load
    // nothing.
    if (!shouldShowAds(ctx)) return
    // The one-time setup call runs only on the first call that passes shouldShowAds.
    if (!adsInitialized) {
      adsInitialized = true
      MobileAds.a(ctx.applicationContext, AdsInitListener())
    }
    preloadInterstitial(ctx)
    // rewardedRequested is set before the load starts, so later calls do not request again while
    // it is outstanding.
    if (rewardedAd == null && !rewardedRequested) {
      rewardedRequested = true
      ld.a(
          ctx.applicationContext,
          "ca-app-pub-3940256099942544/5224354917",
          AdLoadRequest(AdRequestOptions(14, false)),
          AdLoadCallback2(null),
      )
    }
  }

  fun createBannerView(ctx: Activity): View {
    // Callers get a GONE view, so they can add the result without checking the tier.
    if (!shouldShowAds(ctx)) {
      val gone = View(ctx)
      gone.visibility = View.GONE
      return gone
    }
    loadAds(ctx)
    // Despite its name, widthInPixels holds the screen width in dp minus 32.
    val dp = ctx.resources.displayMetrics.widthPixels / ctx.resources.displayMetrics.density
    val widthInPixels = (dp.toInt() - 32)
    val resources: Resources? = (ctx.applicationContext ?: ctx).resources
    val displayMetrics = resources?.displayMetrics
    // Stays -1 when resources or metrics are unavailable, and that leads to the INVALID size
    // below.
    val screenHeightDp =
        if (resources != null && displayMetrics != null && resources.configuration != null)
            Math.round(displayMetrics.heightPixels / displayMetrics.density)
        else -1
    val adaptive: BannerSize
    if (screenHeightDp == -1) {
      adaptive = BannerSize.INVALID
    } else {
      // Anchored banner height: scaled from the width, capped at 15% of the screen height
      // (at most 90dp) and never below 50dp.
      val maxHeight = Math.min(90, Math.round(screenHeightDp * 0.15f))
      val widthBasedHeight =
          when {
            widthInPixels > 655 -> Math.round(widthInPixels / 728.0f * 90.0f)
            widthInPixels > 632 -> 81
            widthInPixels > 526 -> Math.round(widthInPixels / 468.0f * 60.0f)
            widthInPixels > 432 -> 68
            else -> Math.round(widthInPixels / 320.0f * 50.0f)
          }
      // Example: 1080 px wide and 2340 px tall at density 2.625 gives 411 dp, so width 379 and
      // height 891 dp; maxHeight is min(90, 134) = 90, 379 ≤ 432 gives round(379/320*50) = 59, and
      // the final height is max(min(59, 90), 50) = 59.
      adaptive = BannerSize(widthInPixels, Math.max(Math.min(widthBasedHeight, maxHeight), 50))
    }
    adaptive.isAnchoredAdaptive = true
    val root = FrameLayout(ctx)
    // Reserves the banner height before the ad loads so the layout does not jump when it arrives.
    root.minimumHeight = adaptive.getHeightInPixels(ctx)
    val adView = BannerAdView(ctx)
    adView.setAdUnitId("ca-app-pub-3940256099942544/9214589741")
    adView.setAdSize(adaptive)
    adView.loadAd(AdLoadRequest(AdRequestOptions(14, false)))
    root.addView(adView)
    return root
  }

  /**
   * Synchronized on the repository object so appends and trims from different threads do not
   * interleave.
   */
  @Synchronized
  fun logVoice(ctx: Context, heard: String, intent: String, detail: String) {
    try {
      val f = File(ctx.filesDir, "voice_log.tsv")
      f.appendText(
          "${System.currentTimeMillis()}\t${sanitizeLogField(heard)}\t${sanitizeLogField(intent)}\t${sanitizeLogField(detail)}\n"
      )
      // Any I/O error is swallowed, so logging never throws to the caller.
      if (f.length() > 120_000) {
        // Keep only the most recent ~300 lines so the on-device file stays bounded.
        val kept = f.readLines().takeLast(300).joinToString("\n")
        f.writeText(kept + "\n")
      }
    } catch (e: Exception) {
    }
  }

  fun logoutOthers(token: String?): Boolean {
    // Any non-2xx reply, including -1 for no connection, gives false.
    return sendRequestOrDefaults("POST", "/api/sessions/logout-others", token).code in 200..299
  }

  fun fetchMe(token: String?): ApiAuth {
    val res = sendRequestOrDefaults("GET", "/api/me", token)

    if (res.code in 200..299) {
      val json = res.json
      // Unlike parseAuthResponse, id and phone sit under "user", the passed token is kept, and no
      // token check is done.
      val userObj = json?.optJSONObject("user")
      val userId = userObj?.optLong("id", 0) ?: 0
      val phone = userObj?.optString("phone", "") ?: ""
      val store = parseStore(json?.optJSONObject("store"))
      val perms = parsePermissions(json?.optJSONArray("permissions"))
      val isOwner = json?.optBoolean("is_owner", false) ?: false
      val memberLabel = json?.optString("member_label", "") ?: ""
      val membershipId = json?.optLong("membership_id", 0) ?: 0
      val plan = json?.optJSONObject("plan")

      return ApiAuth(
          token = token,
          userId = userId,
          phone = phone,
          store = store,
          permissions = perms,
          isOwner = isOwner,
          memberLabel = memberLabel,
          membershipId = membershipId,
          plan = plan,
      )
    } else {
      return ApiAuth(emptyError = errorMessage(res))
    }
  }

  fun signUp(phone: String, password: String, storeName: String, code: String): ApiAuth {
    val res =
        sendRequestOrDefaults(
            "POST",
            "/api/auth/signup",
            null,
            JSONObject()
                .put("phone", phone)
                .put("password", password)
                .put("store_name", storeName)
                .put("code", code),
  )
    // A 428 reply sets needsOtp with the server's message instead of parsing it as a login.
    if (res.code == 428) {
      return ApiAuth(emptyError = errorMessage(res), needsOtp = true)
    }
    return parseAuthResponse(res)
  }

  fun updateStore(token: String?, store: StoreProfile): ApiAuth {
    val res =
        sendRequestOrDefaults(
            "PUT",
            "/api/store",
            token,
            JSONObject()
                .put("name", store.name)
                .put("phone", store.phone)
                .put("logo", store.logo)
                .put("vat_rate", store.vatRate)
                .put("service_rate", store.serviceRate)
                .put("onboarding_done", store.onboardingDone),
  )

    if (res.code in 200..299) {
      // On success, the server's store is used when the reply has one; otherwise the profile that
      // was sent is returned.
      val parsedStore = parseStore(res.json?.optJSONObject("store")) ?: store
      return ApiAuth(token, store = parsedStore)
    } else {
      return ApiAuth(emptyError = errorMessage(res))
    }
  }
}
