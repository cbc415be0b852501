/*
 * Robolectric tests that drive MainActivity through its assistant: typed and spoken commands,
 * cloud-mode recording, the training-log upload, the help screen and the recognizer-error dialog,
 * then the parser, unit, lookup and gating rules these rest on. Before each test, setUp starts a
 * ReplacementServer through ScreenDriver, grants the microphone and registers a fake speech
 * recognition service; tearDown stops the server and clears the fake audio source. Tests sign in
 * with start, then act through tagged views, handleRequest or AiResponseTask directly. Because
 * replies arrive asynchronously, they poll with bounded idle loops such as awaitDialog before
 * checking dialogs, the database and shared preferences.
 */
package com.cylenix.shop;

import static com.cylenix.shop.ScreenDriver.dialogText;
import static com.cylenix.shop.ScreenDriver.find;
import static com.cylenix.shop.ScreenDriver.firstField;
import static com.cylenix.shop.ScreenDriver.googleToken;
import static com.cylenix.shop.ScreenDriver.idle;
import static com.cylenix.shop.ScreenDriver.screenText;
import static com.cylenix.shop.ScreenDriver.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import app.ui2.AiCommand;
import app.ui2.AiResponseTask;
import app.ui2.NluResult;
import app.ui2.PlanRepository;
import app.ui2.TrainingLog;
import app.ui2.VoiceTask;
import assistant.ShopCommandParser;
import shopserver.ReplacementServer;

/**
 * Jobs 24, 25, 38 and 40 as a user runs them from MainActivity: a typed and a spoken command
 * through the assistant (on-device recognizer, and the cloud mode's recorder), the training log's
 * upload, the help screen and the recognizer-error dialog; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistantJobsTest {
    /**
     * Started fresh for every test and stopped in tearDown; googleToken(server) derives the
     * sign-in token the upload tests use.
     */
    private ReplacementServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = ScreenDriver.startBackend();
        context = RuntimeEnvironment.getApplication();
        // Granted by default so tapping the mic starts listening; the on-device test denies it
        // first and grants it back to exercise the permission path.
        shadowOf((Application) context).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A component answering RecognitionService.SERVICE_INTERFACE, so a package-manager query
        // for speech recognition services finds one.
        ComponentName recognizer = new ComponentName("com.example.speech", "com.example.speech.Recognizer");
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(recognizer);
        shadowOf(context.getPackageManager()).addIntentFilterForService(recognizer, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
    }

    @After
    public void tearDown() {
        ScreenDriver.stopBackend(server);
        // The audio source is set statically on ShadowAudioRecord, so it is cleared to keep one
        // test's fake microphone out of the next.
        ShadowAudioRecord.clearSource();
    }

    private MainActivity start(String token) {
        // The signed-in state is committed before the activity is built, so its setup already sees
        // the token.
        ScreenDriver.signedIn(token, true).commit();
        // setup() takes the activity through create, start and resume; idle() then drains what
        // that queued.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Waits (bounded) for the assistant's reply: a dialog whose text holds part. */
    private static String awaitDialog(String part) {
        // Each of the 150 rounds runs pending work once, so the wait is bounded by rounds rather
        // than wall time.
        for (int i = 0; i < 150; i++) {
            idle();
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && dialogText().contains(part)) {
                return dialogText();
            }
        }
        // The failure message carries the latest dialog's text, if any, so a wrong reply is
        // visible in the report.
        throw new AssertionError("no dialog with " + part + (ShadowDialog.getLatestDialog() != null ? ": " + dialogText() : ""));
    }

    /** A product with a selling price (piasters), no wholesale price, and stock. */
    private static long product(MainActivity activity, String name, long selling, double stock) {
        // Prices are in piasters: 25000 shows as 250 in replies, which the find and spoken-price
        // tests rely on. The wholesale price is passed as 0.
        return ScreenDriver.product(activity, name, selling, 0L, stock);
    }

    private static void tapTag(MainActivity activity, String tag) {
        // Assumes a view with this tag exists; the click is followed by idle() so the work it
        // posts runs before the caller asserts.
        activity.getWindow().getDecorView().findViewWithTag(tag).performClick();
        idle();
    }

    /** Runs a command as the assistant understood it (the JSON its reply carries). */
    private static void say(MainActivity activity, String json, String text) throws Exception {
        // Confidence 0.9 is added so the command clears the confidence gate; at 0.39 the assistant
        // asks instead, as the gating test shows.
        activity.handleRequest(ShopCommandParser.parseCommand(new JSONObject(json).put("confidence", 0.9)), text);
        idle();
    }

    /** Taps the row of the open picker that shows text. */
    private static void tapRow(String text) {
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    private static String scalar(MainActivity activity, String sql) {
        // Returns the first column of the first row as a string, which is all the checks here
        // need.
        return android.database.DatabaseUtils.stringForQuery(activity.getDatabase().getReadableDatabase(), sql, null);
    }

    /**
     * Shapes a recognizer result bundle with a single candidate, used for both partial and final
     * results.
     */
    private static Bundle heard(String text) {
        Bundle b = new Bundle();
        ArrayList<String> results = new ArrayList<>();
        results.add(text);
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, results);
        return b;
    }

    @Test
    public void typedCommandIsUnderstoodAndRecordsTheSaleAndItsTrainingEventIsUploaded() throws Exception {
        MainActivity activity = start(googleToken(server));
        long id = product(activity, "جالون معجون هيرو", 25000, 10);
        EditText input = activity.getWindow().getDecorView().findViewWithTag("voice_input");
        // A greeting is no command, so the reply and the helper status both show the
        // not-understood text.
        input.setText("صباح الخير");
        tapTag(activity, "voice_send");
        awaitDialog("مش فاهم");
        assertTrue(activity.helperStatus.getText().toString().contains("مش فاهم"));
        input.setText("بعت 2 جالون معجون هيرو");
        tapTag(activity, "voice_send");
        awaitDialog("جالون معجون هيرو");
        // Confirming the sale takes 2 from 10, leaving 8.
        yes();
        assertEquals(8.0, activity.getDatabase().getProduct(id).stock, 1e-9);
        assertEquals("AI:RECORD_SALE", activity.actionName);
        assertEquals("a later answer clears the not-understood line", "المساعد الذكي جاهز", activity.helperStatus.getText().toString());

        // The spoken price 300 is stored as 30000 piasters; the confirm dialog asks for the stock,
        // and 10 is typed into its first field.
        input.setText("ضيف منتج اسمه معجون سكيب بسعر 300");
        tapTag(activity, "voice_send");
        awaitDialog("الكمية في المخزون");
        firstField(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("10");
        yes();
        app.ui2.Product added = activity.getItems().stream().filter(p -> p.name.equals("معجون سكيب")).findFirst().get();
        assertEquals("the spoken price is kept", 30000L, added.sellingPrice);
        assertEquals(10.0, added.stock, 1e-9);
        // Creating a product with stock writes a stock move whose reason is "opening".
        assertEquals("opening", scalar(activity, "SELECT reason FROM stock_moves WHERE product_id=" + added.id));

        String key = TrainingLog.sessionKey(activity);
        android.content.SharedPreferences log = activity.getSharedPreferences("training_log", 0);
        // Waits until the three logged commands (greeting, sale, new product) are reported sent,
        // at most 100 idle rounds.
        for (int i = 0; i < 100 && log.getInt("sent_" + key, 0) < 3; i++) idle();
        assertEquals(3, log.getInt("count_" + key, 0));
        assertEquals("the logged commands went to /api/commands", 3, log.getInt("sent_" + key, 0));
        assertEquals(0, TrainingLog.pendingCount(activity));
        // Resetting the sent counter and advancing the main looper 30 seconds shows a timer
        // retries what is unsent, bringing it back to 3.
        log.edit().putInt("sent_" + key, 0).commit();
        ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.SECONDS);
        for (int i = 0; i < 100 && log.getInt("sent_" + key, 0) < 3; i++) idle();
        assertEquals("what an upload left is sent again within 30 s", 3, log.getInt("sent_" + key, 0));
    }

    @Test
    public void spokenQuestionFromTheOnDeviceRecognizerIsAnswered() throws Exception {
        MainActivity activity = start(googleToken(server));
        product(activity, "جالون معجون هيرو", 25000, 10);
        // With the permission denied, tapping the mic must leave the state idle rather than start
        // listening.
        shadowOf((Application) context).denyPermissions(Manifest.permission.RECORD_AUDIO);
        tapTag(activity, "voice_mic");
        assertEquals("idle", activity.voiceState);
        shadowOf((Application) context).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The permission result is delivered by hand with request code 1007, standing in for the
        // system's callback.
        activity.onRequestPermissionsResult(1007, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertEquals("granting the microphone starts listening", "listen", activity.voiceState);
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // Partial results are shown live in partialText before the final result arrives.
        recognizer.triggerOnPartialResults(heard("سعر جالون"));
        assertTrue(activity.partialText.getText().toString().contains("سعر جالون"));
        recognizer.triggerOnResults(heard("سعر جالون معجون هيرو كام"));
        // A ClickHandler built with 5 is clicked with a null view after the final result, and 2700
        // ms of main-looper time pass before the reply is awaited.
        new app.ui2.ClickHandler(activity, 5).onClick(null);
        ShadowLooper.idleMainLooper(2700, java.util.concurrent.TimeUnit.MILLISECONDS);
        String reply = awaitDialog("جالون معجون هيرو");
        // 25000 piasters appear as 250 in the answered price.
        assertTrue(reply, reply.contains("250"));
        assertEquals("idle", activity.voiceState);
    }

    @Test
    public void cloudModeRecordsAWavAndFallsBackWhenTranscriptionIsUnavailable() throws Exception {
        MainActivity activity = start(googleToken(server));
        activity.getSharedPreferences("settings", 0).edit().putString("stt_mode", "cloud").commit();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                // Fills each read with a square wave, 8 samples at +8000 then 8 at -8000, so the
                // recording is not silent; the 8 ms sleep paces reads like a real device.
                for (int i = 0; i < sizeInShorts; i++) audioData[offsetInShorts + i] = (short) ((i % 16 < 8) ? 8000 : -8000);
                try {
                    Thread.sleep(8);
                } catch (InterruptedException ignored) {
                }
                return sizeInShorts;
            }
        });
        // The executor is swapped for a list so the upload task is captured instead of sent; the
        // original is kept in network to run it later.
        List<Runnable> sent = new ArrayList<>();
        java.util.concurrent.Executor network = activity.executor;
        activity.executor = sent::add;
        tapTag(activity, "voice_mic");
        // In cloud mode the tap starts the recorder, not the recognizer, so isListening stays
        // false.
        assertFalse("the cloud mode records instead of the recognizer", activity.isListening);
        // Real time passes so the recording thread gathers audio before the stop click.
        Thread.sleep(600);
        new app.ui2.ClickHandler(activity, 5).onClick(null);
        for (int i = 0; i < 100 && sent.isEmpty(); i++) idle();
        VoiceTask upload = (VoiceTask) sent.get(0);
        byte[] wav = (byte[]) upload.payload;
        // The header checks describe a 44-byte PCM WAV: RIFF size is length minus 8, fmt chunk 16
        // bytes, format 1, one channel, 16000 Hz, byte rate 32000 (16000 × 1 channel × 2 bytes),
        // block align 2, 16 bits, data size length minus 44.
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4, StandardCharsets.US_ASCII));
        assertEquals(wav.length - 8, header.getInt(4));
        assertEquals("WAVEfmt ", new String(wav, 8, 8, StandardCharsets.US_ASCII));
        assertEquals(16, header.getInt(16));
        assertEquals(1, header.getShort(20));
        assertEquals(1, header.getShort(22));
        assertEquals(16000, header.getInt(24));
        assertEquals(32000, header.getInt(28));
        assertEquals(2, header.getShort(32));
        assertEquals(16, header.getShort(34));
        assertEquals("data", new String(wav, 36, 4, StandardCharsets.US_ASCII));
        assertEquals(wav.length - 44, header.getInt(40));

        // With the real executor restored, the upload runs against the test server, which offers
        // no transcription, so the voice state ends at "error" with a message in feedbackView.
        activity.executor = network;
        upload.run();
        for (int i = 0; i < 100 && !"error".equals(activity.voiceState); i++) idle();
        assertEquals("error", activity.voiceState);
        assertFalse(activity.feedbackView.getText().toString().isEmpty());
    }

    @Test
    public void recognizerErrorOffersTheCloudModeAndSwitchesToIt() {
        // Reports full reads without writing samples, paced at 8 ms, so the cloud recorder can run
        // after the switch.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                try {
                    Thread.sleep(8);
                } catch (InterruptedException ignored) {
                }
                return sizeInShorts;
            }
        });
        MainActivity activity = start("t");
        tapTag(activity, "voice_mic");
        // An audio error from the recognizer opens a dialog offering the cloud mode.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_AUDIO);
        idle();
        assertTrue(dialogText().contains("مشكلة في المايك"));
        // Accepting saves stt_mode "cloud" and starts recording at once: state "listen" while the
        // recognizer is not listening. The failure message shows the status and feedback texts.
        yes();
        assertEquals("cloud", activity.getSharedPreferences("settings", 0).getString("stt_mode", ""));
        assertEquals(activity.statusText.getText() + " / " + activity.feedbackView.getText(), "listen", activity.voiceState);
        assertFalse(activity.isListening);
        // A ClickHandler built with 4 returns the state to idle.
        new app.ui2.ClickHandler(activity, 4).onClick(null);
        assertEquals("idle", activity.voiceState);
    }

    @Test
    public void helpScreenListsWhatToSay() {
        MainActivity activity = start("t");
        // The help screen is opened by its visible label, and its content must include example
        // phrases.
        find(activity.getWindow().getDecorView(), "المساعدة").performClick();
        String shown = screenText(activity.contentLayout);
        assertTrue(shown.contains("الفواتير"));
        assertTrue(shown.contains("«خلصها»"));
        assertTrue(shown.contains("«محمود عليه كام»"));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void parseCommandKeepsKnownIntentsAndClampsWhatTheModelSends() throws Exception {
        // An unknown intent and a missing intent both yield null.
        assertNull(ShopCommandParser.parseCommand(new JSONObject().put("intent", "hack")));
        assertNull(ShopCommandParser.parseCommand(new JSONObject()));
        // Worked clamps: confidence 1.7 becomes 1.0; the trailing word is stripped from the
        // product query; the string "null" becomes no customer; price 12.345 becomes 1235
        // piasters; an unknown period becomes "today"; priceKind defaults to "selling".
        AiCommand c = ShopCommandParser.parseCommand(new JSONObject("{\"intent\":\"record_sale\",\"confidence\":1.7,"
                + "\"product_query\":\"جالون معجون كام\",\"customer\":\"null\",\"price\":12.345,\"period\":\"decade\","
                + "\"items\":[{\"product_query\":\"مسامير\",\"quantity\":null,\"amount\":0},{\"product_query\":\"سلك\",\"quantity\":500000,"
                + "\"amount\":20,\"discount_percent\":150},{\"quantity\":2},\"x\"]}"));
        assertEquals(1.0f, c.confidence, 0f);
        assertEquals("جالون معجون", c.productQuery);
        assertNull(c.customer);
        assertEquals(Long.valueOf(1235L), c.price);
        assertEquals("today", c.period);
        assertEquals("a missing metric stays empty", "", c.metric);
        assertEquals("selling", c.priceKind);
        // Of four items, the one without a product query and the bare string "x" are dropped,
        // leaving 2.
        assertEquals(2, c.items.size());
        app.ui2.Product2 first = (app.ui2.Product2) c.items.get(0);
        // A null quantity becomes 1 and an amount of 0 becomes null; quantity 500000 is capped at
        // 100000, amount 20 becomes 2000 piasters, and a discount of 150 is capped at 100.
        assertEquals(1.0, first.quantity, 0);
        assertNull(first.amount);
        app.ui2.Product2 second = (app.ui2.Product2) c.items.get(1);
        assertEquals(100000.0, second.quantity, 0);
        assertEquals(Long.valueOf(2000L), second.amount);
        assertEquals(100.0, second.discount, 0);
        // extractJson pulls the brace-delimited object out of surrounding fenced text.
        assertEquals("{\"intent\":\"report\"}", ShopCommandParser.extractJson("```json\nHere {\"intent\":\"report\"} ok\n```"));
    }

    @Test
    public void spokenUnitsAndAmountsBecomeTheProductsOwnQuantity() throws Exception {
        MainActivity activity = start("t");
        // Inserted straight into the table with unit كيلو and 8000 piasters (80 a kilo); refresh()
        // makes the resolver see the new row.
        ContentValues v = new ContentValues();
        v.put("name", "مسامير");
        v.put("norm", app.ui2.ArabicText.normalizeArabic("مسامير"));
        v.put("selling", 8000L);
        v.put("stock", 10.0);
        v.put("unit", "كيلو");
        v.put("created_at", System.currentTimeMillis());
        long id = activity.getDatabase().getWritableDatabase().insert("products", null, v);
        activity.getResolver().refresh();
        // The spoken unit "نص كيلو" with quantity 1 takes 0.5, so 10 becomes 9.5.
        activity.handleRequest(ShopCommandParser.parseCommand(new JSONObject("{\"intent\":\"record_sale\",\"confidence\":0.9,"
                + "\"items\":[{\"product_query\":\"مسامير\",\"quantity\":1,\"unit\":\"نص كيلو\"}]}")), "بعت نص كيلو مسامير");
        idle();
        yes();
        assertEquals(9.5, activity.getDatabase().getProduct(id).stock, 1e-9);
        // With no quantity, an amount of 20 pounds at 80 a kilo becomes 0.25, so 9.5 becomes 9.25.
        activity.handleRequest(ShopCommandParser.parseCommand(new JSONObject("{\"intent\":\"record_sale\",\"confidence\":0.9,"
                + "\"items\":[{\"product_query\":\"مسامير\",\"quantity\":null,\"amount\":20}]}")), "بعت مسامير بعشرين جنيه");
        idle();
        assertTrue(dialogText(), dialogText().contains("20"));
        yes();
        assertEquals("20 pounds at 80 a kilo is a quarter kilo", 9.25, activity.getDatabase().getProduct(id).stock, 1e-9);
    }

    @Test
    public void spokenFindAndDeleteAndUnknownNamesPickedFromTheList() throws Exception {
        MainActivity activity = start("t");
        long hero = product(activity, "جالون معجون هيرو", 25000, 10);
        product(activity, "زيت بذر", 4000, 3);
        say(activity, "{\"intent\":\"product_management\",\"action\":\"find\",\"product_query\":\"جالون معجون هيرو\"}", "دور على جالون معجون هيرو");
        // The find reply shows the selling price 250 (from 25000 piasters) and the stock of 10.
        assertTrue(dialogText(), dialogText().contains("بيع 250") && dialogText().contains("مخزون 10"));
        say(activity, "{\"intent\":\"product_management\",\"action\":\"delete\",\"product_query\":\"جالون معجون هيرو\"}", "امسح جالون معجون هيرو");
        assertTrue(dialogText(), dialogText().contains("هيتشال «جالون معجون هيرو»"));
        yes();
        // Deleting keeps the row and sets active to 0.
        assertEquals("0", scalar(activity, "SELECT active FROM products WHERE id=" + hero));

        // An unknown name opens a picker; choosing زيت بذر answers with its price, 4000 piasters
        // shown as 40, and the resolver now maps the spoken name to that product.
        say(activity, "{\"intent\":\"get_price\",\"product_query\":\"سيرج\"}", "سعر سيرج");
        tapRow("زيت بذر");
        assertTrue(dialogText(), dialogText().contains("السعر: 40"));
        assertTrue("the picked product keeps the name", activity.getResolver().resolve("سيرج") instanceof app.ui2.OneProduct);
        // Picking the same product for a different spoken name shows a different-pack toast, and
        // the aliases table still holds a single row.
        say(activity, "{\"intent\":\"get_price\",\"product_query\":\"جالون سيرج\"}", "سعر جالون سيرج");
        tapRow("زيت بذر");
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains("اخترت عبوة مختلفة"));
        assertEquals("1", scalar(activity, "SELECT COUNT(*) FROM aliases"));
    }

    @Test
    public void spokenStockSetZeroSaleAndExpenseWithoutAmount() throws Exception {
        MainActivity activity = start("t");
        // A plan with tier "pro" and the current server time in seconds is saved before the
        // commands run.
        PlanRepository.savePlan(context, new JSONObject().put("tier", "pro").put("server_time", System.currentTimeMillis() / 1000));
        long id = product(activity, "جالون معجون هيرو", 25000, 10);
        // Mode "set" makes 7 the new stock rather than adding to 10, and the stock move is
        // recorded with reason "voice".
        say(activity, "{\"intent\":\"inventory\",\"mode\":\"set\",\"product_query\":\"جالون معجون هيرو\",\"delta\":7}", "خلي جالون معجون هيرو 7");
        assertTrue(dialogText(), dialogText().contains("اتعدل المخزون"));
        assertEquals(7.0, activity.getDatabase().getProduct(id).stock, 1e-9);
        assertEquals("voice", scalar(activity, "SELECT reason FROM stock_moves"));
        // A sale of quantity 0 is refused with a message instead of a confirm dialog.
        say(activity, "{\"intent\":\"record_sale\",\"product_query\":\"جالون معجون هيرو\",\"quantity\":0}", "بعت صفر جالون معجون هيرو");
        assertTrue(dialogText(), dialogText().contains("الكمية لازم تكون أكبر من صفر"));

        // An expense without an amount asks for one; 200 typed is stored as 20000 piasters.
        say(activity, "{\"intent\":\"expense\",\"label\":\"كهربا\"}", "سجل مصروف كهربا");
        firstField(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("200");
        yes();
        assertEquals("20000", scalar(activity, "SELECT amount FROM expenses WHERE label='كهربا'"));
    }

    @Test
    public void assistantRepliesAreGatedDroppedOrRefused() throws Exception {
        MainActivity activity = start("t");
        // At confidence 0.39 the reply asks for confirmation and shows the confidence as 39%.
        AiCommand unsure = ShopCommandParser.parseCommand(new JSONObject().put("intent", "report").put("confidence", 0.39));
        new AiResponseTask(null, false, -1, activity, new NluResult(unsure, null, "m", 5L, "{}", true, ""), "x", "").run();
        assertTrue(dialogText().contains("39%"));

        ShadowDialog.reset();
        // A task tagged with voice session 6, arriving while the activity is at request 7, is
        // discarded: no dialog and no action.
        activity.requestId = 7;
        AiCommand sure = ShopCommandParser.parseCommand(new JSONObject().put("intent", "report").put("confidence", 0.9));
        new AiResponseTask(null, true, 6, activity, new NluResult(sure, null, "m", 5L, "{}", true, ""), "x", "").run();
        assertNull("a reply to an older voice session is dropped", ShadowDialog.getLatestDialog());
        assertEquals("", activity.actionName);

        // A null command with the "limit" code shows the server's message after idle.
        new AiResponseTask(null, false, -1, activity, new NluResult(null, "خلص الكريديت", "m", 5L, "{}", true, "limit"), "x", "").run();
        idle();
        assertTrue(dialogText().contains("خلص الكريديت"));

        ShadowDialog.reset();
        // The "unavailable" code with an empty raw reply still shows the server's message.
        new AiResponseTask(null, false, -1, activity, new NluResult(null, "مش متاح", "m", 5L, "", true, "unavailable"), "x", "").run();
        assertTrue(dialogText().contains("مش متاح"));
    }
}
