/*
 * Runs one user flow across three activities under Robolectric, building each later activity from
 * the Intent the previous one started, so the chain follows the app's own navigation. An OaServer
 * listens on the port from the base_url string for the whole test. It is stopped in finally after
 * pending Volley requests are cancelled. show renders each screen to a PNG and prints its visible
 * texts, with screen numbering the files in order.
 */
package com.cynolio.oa;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cynolio.oa.activity.GuideActivity;
import com.cynolio.oa.activity.LoginActivity;
import com.cynolio.oa.activity.MainActivity;
import com.cynolio.oa.utils.VolleyRequestUtil;

import oaserver.OaServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its user does (README): the OA stand-in server, then the launcher under Robolectric;
 * logs in with -Daccount/-Dpassword (default zhangsan/123456) and opens the four tabs. Each screen is
 * saved as target/screens/NN-name.png and its texts are printed. Run alone:
 * mvn -B -q test -Dtest=StartAppTest -Daccount=lisi -Dpassword=123456
 * As part of the suite it is the end-to-end test of launcher, login and main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartAppTest {
    /**
     * Incremented before use, so the first file gets prefix 01.
     */
    private int screen;

    @Test
    public void start() throws Exception {
        // The port comes from the app's base_url resource, so the app's requests reach this
        // server.
        OaServer server = new OaServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort());
        server.start();
        try {
            GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
            show("guide", guide);
            // getNextStartedActivity takes the Intent the guide screen started, and the login
            // activity is built from it.
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
            ((EditText) login.findViewById(R.id.et_login_account)).setText(System.getProperty("account", "zhangsan"));
            ((EditText) login.findViewById(R.id.et_login_password)).setText(System.getProperty("password", "123456"));
            show("login", login);
            login.findViewById(R.id.bt_login).performClick();
            // peek leaves the started Intent in place so the main activity can be built from it
            // below.
            boolean loggedIn = TestSupport.await(() -> shadowOf(login).peekNextStartedActivity() != null);
            // The failure message carries the latest toast text, so a refused login shows why.
            assertTrue("login refused: " + ShadowToast.getTextOfLatestToast(), loggedIn);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
            // tabs and names run in parallel: index i clicks tabs[i] and saves the screen as
            // names[i].
            int[] tabs = {R.id.layout_main_notice, R.id.layout_main_work, R.id.layout_main_contact, R.id.layout_main_mine};
            String[] names = {"notice", "work", "contacts", "mine"};
            for (int i = 0; i < tabs.length; i++) {
                main.findViewById(tabs[i]).performClick();
                long shown = System.nanoTime();
                // Lets 500,000,000 ns (half a second) pass after the click so the tab can load
                // before it is captured.
                TestSupport.await(() -> System.nanoTime() - shown > 500_000_000L);
                show(names[i], main);
            }
        } finally {
            // Every queued request is cancelled before the server stops, so none runs on against a
            // closed port.
            VolleyRequestUtil.getRequestQueue(RuntimeEnvironment.getApplication()).cancelAll(request -> true);
            server.stop();
        }
    }

    /** Lays the window out at the screen size, saves it as a PNG and prints the texts it shows. */
    private void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Exact measure specs at the full display size, since no real screen lays the window out.
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The second call, named login, writes target/screens/02-login.png.
        File file = new File("target/screens", String.format("%02d-%s.png", ++screen, name));
        // Creates target/screens when it does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println(file + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // isShown also checks ancestors, so hidden views and their whole subtrees are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Password fields are printed as asterisks so the typed password never reaches the
            // output.
            CharSequence text = tv.getTransformationMethod() instanceof PasswordTransformationMethod ? "******" : tv.getText();
            // Empty texts are left out of the list.
            if (text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth-first in order, so texts print in the layout's tree
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
