package com.ralnelin.pelrirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnelin.pelrirex.activity.ActHome;
import com.ralnelin.pelrirex.activity.group.ActAfterCreateGroup;
import com.ralnelin.pelrirex.activity.group.ActFacilitator;
import com.ralnelin.pelrirex.data.Db;
import com.self_help_group_velnorel_one_hen.R;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Does the host's part for the tests and the start: the server, permissions, screens and waits. */
public final class Host {
    public static final String DEVICE_ID = "356938035643809";
    private static StubServer server;
    private static NetworkInfo network;

    private Host() {
    }

    /** Starts a fresh server stand-in on a free port and points the app's server.url setting at it. */
    public static StubServer server() {
        // what a device's VM says of itself: Retrofit then answers on the main thread, as on the phone
        System.setProperty("java.vm.name", "Dalvik");
        if (server != null) server.stop();
        server = StubServer.start(0);
        System.setProperty("server.url", server.url());
        return server;
    }

    /** A server on this machine that refuses every request ({"success":false}); server.url points at it. Stop it after use. */
    public static HttpServer refusingServer() throws IOException {
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        refusing.createContext("/", x -> {
            byte[] body = "{\"success\":false}".getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        refusing.start();
        System.setProperty("server.url", "http://127.0.0.1:" + refusing.getAddress().getPort() + "/selfhelp/");
        return refusing;
    }

    public static com.google.gson.JsonObject serverState() {
        return server.state();
    }

    /** The device: its phone id, and what SplashActivity and PdfActivity ask for, granted as a user tapping "allow" would. */
    public static void grantPermissions() {
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId(DEVICE_ID);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return c.get();
    }

    /** The next screen the app asked for, or null. */
    public static Intent nextIntent() {
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the next screen the app asked for, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity next() {
        return open(nextIntent());
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        if (intent == null || intent.getComponent() == null) return null;
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return launch(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the next screen the app asks for and opens it. */
    public static Activity awaitNext(long millis) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            runServices();
            return (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
        }, millis);
        return open(found[0]);
    }

    /** Runs the services the app started, as Android would (PostOrgService, the scheduled JobServices). */
    @SuppressWarnings("unchecked")
    public static int runServices() {
        int n = 0;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; n++) {
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
                Robolectric.buildService(cls, i).create().startCommand(0, n + 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return n;
    }

    /**
     * The first run (job J1) from the launcher, as a user does it: ticks the second language on ActLang, picks the
     * first organisation, and waits for the content download to end on ActWelcome, which it returns.
     */
    public static Activity firstRun() {
        server();
        grantPermissions();
        launch(com.ralnelin.pelrirex.activity.SplashActivity.class);
        Activity lang = next();
        RecyclerView list = lang.findViewById(R.id.list);
        if (!waitFor(() -> list.findViewHolderForAdapterPosition(1) != null, 30000)) throw new AssertionError("no languages");
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        click(lang, R.id.btnContinue);
        Activity orgs = next();
        RecyclerView rows = orgs.findViewById(R.id.list_orgs);
        if (!waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null, 30000)) throw new AssertionError("no organisations");
        touch(rows, rows.findViewHolderForAdapterPosition(1).itemView);
        click(orgs, R.id.btn_continue);
        Activity setup = awaitNext(30000);
        Activity welcome = awaitNext(60000);
        if (welcome == null) throw new AssertionError("set-up did not end; last screen " + setup);
        return welcome;
    }

    /** First run, then the welcome screen's Continue: ActFacilitator. */
    public static Activity facilitator() {
        click(firstRun(), R.id.btnContinue);
        Activity fac = next();
        assertEquals(ActFacilitator.class, fac.getClass());
        return fac;
    }

    /** From the app's start to ActHome in facilitator-only mode. */
    public static Activity facilitatorOnlyHome() {
        Activity fac = facilitator();
        click(fac, R.id.btnLogin);
        Activity home = next();
        assertEquals(ActHome.class, home.getClass());
        return home;
    }

    /** From the app's start to the ActHome of a new group, created and logged in to. */
    public static Activity newGroupHome(String name, String place, String females, String males) {
        return login(createGroup(facilitator(), name, place, females, males), name);
    }

    /**
     * ActFacilitator -> ActConfirmCreateGroup -> ActCreateGroup -> ActAfterCreateGroup -> Login: the new
     * ActFacilitator. Checks the screens and the toast on the way.
     */
    public static Activity createGroup(Activity fac, String name, String place, String females, String males) {
        click(fac, R.id.btnCreateGroup);
        Activity confirm = next();
        assertTrue(texts(confirm).contains("Do you want to create a new group?"));
        click(confirm, R.id.btnCreateGroup);
        Activity form = next();
        fillGroup(form, name, place, females, males);
        click(form, R.id.btnCreateGroup);
        Activity after = awaitNext(20000);
        assertEquals(ActAfterCreateGroup.class, after.getClass());
        assertTrue(form.isFinishing());
        assertTrue(text(after, R.id.tvMessage).contains(name));
        assertEquals("Group was added successfully.", ShadowToast.getTextOfLatestToast());
        click(after, R.id.btnLogin);
        return next();
    }

    /** Types into the group form's four fields (create or edit). */
    public static void fillGroup(Activity form, String name, String place, String females, String males) {
        ((EditText) form.findViewById(R.id.etGroupName)).setText(name);
        ((EditText) form.findViewById(R.id.etGroupLocation)).setText(place);
        ((EditText) form.findViewById(R.id.etNoFemales)).setText(females);
        ((EditText) form.findViewById(R.id.etNoMales)).setText(males);
    }

    /** Ticks the entry with this title on ActFacilitator and taps Login: the screen it opens. */
    public static Activity login(Activity fac, String title) {
        ViewGroup group = fac.findViewById(R.id.rdgGroup);
        for (int i = 0; i < group.getChildCount(); i++)
            if (((TextView) group.getChildAt(i)).getText().toString().equals(title)) group.getChildAt(i).performClick();
        click(fac, R.id.btnLogin);
        return next();
    }

    /** The phone loses or regains its network (callbacks fire as Android's would). */
    public static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager s = shadowOf(cm);
        if (on) {
            s.setActiveNetworkInfo(network);
            s.setDefaultNetworkActive(true);
        } else {
            network = cm.getActiveNetworkInfo();
            s.setDefaultNetworkActive(false);
            s.setActiveNetworkInfo(null);
        }
        idle();
    }

    public static Db db() {
        return new Db(RuntimeEnvironment.getApplication());
    }

    /** The number of rows this query of the app's database gives. */
    public static int count(String sql) {
        try (Cursor c = db().getReadableDatabase().rawQuery(sql, null)) {
            return c.getCount();
        }
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A finger tap on a view (touch down and up at its centre), for views that read touches. */
    public static void touch(View parent, View child) {
        int[] p = new int[2];
        int[] c = new int[2];
        parent.getLocationInWindow(p);
        child.getLocationInWindow(c);
        float x = c[0] - p[0] + child.getWidth() / 2f;
        float y = c[1] - p[1] + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (network answers and background work land there). */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        idle();
        return condition.getAsBoolean();
    }

    /** The texts a person sees on the screen. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Saves a PNG of the screen under target/ (needs @GraphicsMode(NATIVE) on the test class). */
    public static File shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File f = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
