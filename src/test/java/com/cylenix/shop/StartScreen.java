package com.cylenix.shop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import app.session.SessionUtils;
import app.ui2.ApiAuth;
import app.ui2.Screen;
import app.ui2.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;


/**
 * The README's start command: starts the replacement backend on a free localhost port and points
 * the app at it (shop.api); with -Dscreen=NAME signs an owner up there first and opens that screen;
 * launches MainActivity in Robolectric, its host, prints the texts of
 * the visible views in order and draws the window into target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {
    @Test
    public void show() throws Exception {
        String screen = System.getProperty("screen", "");
        TestBackend.start();
        System.out.println("(backend: replacement server at " + System.getProperty("shop.api") + ")");
        if (!screen.isEmpty()) {
            // A returning owner: signed up on the replacement server, store profile done.
            ApiAuth owner = TestBackend.signUp("01000000000", "secret1", "محلي");
            SessionUtils.saveSession(RuntimeEnvironment.getApplication(), owner.token, owner.phone, owner.store,
                    owner.userId, owner.permissions, true, "");
            RuntimeEnvironment.getApplication().getSharedPreferences("session", 0).edit()
                    .putBoolean("onboarding_done", true).commit();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        if (!screen.isEmpty()) {
            activity.navigateTo(Screen.valueOf(screen));
            for (int i = 0; i < 10; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(30);
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.screen + " ==");
        print(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(picture: target/screen.png)");
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println(text);
            CharSequence hint = ((TextView) view).getHint();
            if ((text == null || text.length() == 0) && hint != null) System.out.println("[" + hint + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
