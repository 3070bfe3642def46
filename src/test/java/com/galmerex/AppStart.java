package com.galmerex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galmerex.view.common.UpgradeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command, {@code mvn -B -ntp test -Dtest=AppStart -Drobolectric.graphicsMode=NATIVE}:
 * with the stand-in server running, the host launches the manifest's launcher; the splash's 2 s and
 * the guide pass as a user lets them, then the main screen, its upgrade offer and its four tabs. Each
 * screen's visible text is printed and, in native graphics mode, the screen drawn to
 * target/start/NN-name.png. The mode is not fixed here: the test suite runs it in the default mode,
 * and the property asks for pictures.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTest {
    private int shot;
    private final StringBuilder seen = new StringBuilder();

    @Test
    public void start() throws Exception {
        // Starts from the launcher intent, as the home screen would.
        Activity splash = open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        show("splash", splash.getWindow().getDecorView());
        // Lets the splash's 2 s delay run on the paused main looper so it starts the guide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Activity guide = open(shadowOf(splash).getNextStartedActivity());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        // Shows every guide page without animation.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            show("guide " + (i + 1), guide.getWindow().getDecorView());
        }
        // After the loop the last page shows; tapping it is what starts the main screen.
        tapPageInView(pager);

        Activity main = open(shadowOf(guide).getNextStartedActivity());
        // The main screen has finished its version check once it writes is_last_version.
        waitFor(() -> main.getSharedPreferences("config", 0).contains("is_last_version"));
        settle();
        show("main", main.getWindow().getDecorView());
        // The offer may not show; when it does, it is cancelled so it does not cover the tabs.
        Dialog upgrade = upgradeDialog();
        if (upgrade != null) {
            show("upgrade", upgrade.getWindow().getDecorView());
            upgrade.findViewById(R.id.btnUpgradeCancel).performClick();
        }
        // tabs[i] names the screen reached by clicking ids[i].
        String[] tabs = {"oshop", "cart", "mine"};
        int[] ids = {R.id.home_page_layout, R.id.carts_page_layout, R.id.mine_page_layout};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            settle();
            show(tabs[i], main.getWindow().getDecorView());
        }
        System.out.print(seen);
        // Reaching the last tab's heading means every screen was shown; on failure the message
        // holds all texts seen.
        assertTrue(seen.toString(), seen.indexOf("== mine ==") > 0);
    }

    /** Taps the page the pager shows, as a user taps the screen. */
    public static void tapPageInView(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the pager's scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick();
        }
    }

    /** The upgrade offer if it shows. */
    public static Dialog upgradeDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof UpgradeDialog && d.isShowing()) return d;
        }
        return null;
    }

    private static Activity open(Intent intent) throws Exception {
        // Robolectric only records started intents, so the activity is built here from the
        // intent's class name.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Prints the texts the user sees on a screen and draws it to a PNG. */
    private void show(String name, View root) throws Exception {
        // Gives posted work 100 ms to run before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        seen.append("== ").append(name).append(" ==\n");
        int length = seen.length();
        texts(root);
        // A screen with no text is still marked in the print.
        if (seen.length() == length) seen.append("  (pictures only)\n");
        // Outside native graphics mode nothing is drawn; only the texts are kept.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Files are numbered in show order: the third shown, guide 2, becomes 03-guide-2.png.
        File file = new File(String.format("target/start/%02d-%s.png", ++shot, name.replace(' ', '-')));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void texts(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // An empty field shows its hint in brackets; a field with no hint prints [null].
            if (t.length() == 0 && v instanceof EditText) t = "[" + ((EditText) v).getHint() + "]";
            // Multi-line text stays indented under its heading.
            if (t != null && t.length() > 0) seen.append("  ").append(t.toString().replace("\n", "\n  ")).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i));
        }
    }
}
