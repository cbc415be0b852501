/*
 * Handles a dialog click for MainActivity. The action is picked by the choice code fixed at
 * construction, not by the clicked position. Only the default branch uses the position, to pick a
 * sort option. The branches start background work, change a stored setting and restart listening,
 * open the app's store listing, or navigate.
 */
package app.ui2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.cylenix.shop.MainActivity;
import android.content.Context;

public final class DialogClickListener3 implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick. Codes 0 to 4 are fixed actions, and any other value treats
     * the click as a choice from the sort list.
     */
    public final int choice;
    public final MainActivity activity;

    public DialogClickListener3(MainActivity mainActivity, int i) {
        this.choice = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        MainActivity mainActivity = this.activity;
        switch (this.choice) {
            case 0:
                mainActivity.executor.execute(new ShopTask(mainActivity, 0));
                return;
            case 1:
                // The cloud mode is written first, then current voice input is cancelled and
                // listening restarts.
                mainActivity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("stt_mode", "cloud").apply();
                mainActivity.cancelVoiceInput();
                mainActivity.startListening();
                return;
            case 2:
                try {
                    // The market URI is tried first. If starting it throws, the web listing opens
                    // instead, and the activity finishes in both cases.
                    mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + mainActivity.getPackageName())));
                } catch (Exception unused) {
                    mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + mainActivity.getPackageName())));
                }
                mainActivity.finish();
                return;
            case 3:
                FeatureDialogs.showDefaultPaywall(mainActivity);
                return;
            case 4:
                mainActivity.navigateTo(Screen.PRODUCTS);
                return;
            default:
                // Here i is the clicked position in sortOptions, so it must be a valid index into
                // that list.
                mainActivity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("product_sort", (String) ((l1.a_2) ReportViews.sortOptions.get(i)).i).apply();
                mainActivity.renderScreen();
                return;
        }
    }
}
