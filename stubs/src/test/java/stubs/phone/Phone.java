/*
 * Stand-in for the phone (Android's host part, not rebuilt here): the start of the app. It starts the company
 * server stand-in, lets Robolectric create the real BuilderApp from the manifest, launches the manifest's
 * LAUNCHER activity and keeps an activity stack (activities the app starts are launched, finished ones are
 * popped, results are delivered, permissions the app asks for are granted as a user would). It reads one
 * command a line and prints the screen after each:
 *   tap ID | tap-text TEXT | type ID TEXT | row ID N | back | wait MS | camera FILE | shot FILE.png | quit
 * Run: mvn -q test-compile && mvn -q exec:java -Dexec.mainClass=stubs.phone.Phone -Dexec.classpathScope=test
 * (exec:java on its own: the build's aapt step would take standard input)
 * It sets none of the app's preferences and passes no licence check. Tests drive the same loop through
 * command(String) after storing what a licensed, logged-in device holds.
 */
package stubs.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubs.device.CameraFeed;
import stubs.device.CameraPump;
import stubs.device.ShadowYuvImage;
import stubs.device.ShadowYuvToRgb;
import stubs.server.CompanyServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowYuvToRgb.Script.class, ShadowYuvToRgb.Data.class, ShadowYuvImage.class}, qualifiers = "w360dp-h640dp-xxhdpi")
public class Phone {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        CompanyServer.start();
        Result r = JUnitCore.runClasses(Phone.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** The start itself: runs under Robolectric, reads standard input until quit or its end. */
    @Test
    public void start() throws Exception {
        Phone phone = new Phone();
        System.out.println(phone.boot());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            if (!line.trim().isEmpty()) {
                System.out.println("> " + line.trim());
                System.out.println(phone.command(line.trim()));
                System.out.flush();
            }
        }
        phone.shutDown();
        System.out.flush();
    }

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Screen> stack = new ArrayList<>();
    private Toast lastToast;
    private ShadowActivity.PermissionsRequest lastAsk;

    /** Launches the manifest's LAUNCHER activity and returns the screen. */
    public String boot() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // a phone's defaults: network date, time and time zone
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch(launch, -1);
        settle(200);
        return screen();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Runs one command and returns the screen after it (or what went wrong). */
    public String command(String line) {
        String[] w = line.split(" ", 3);
        String arg = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        try {
            switch (w[0]) {
                case "tap": click(find(arg)); break;
                case "tap-text": click(findText(arg)); break;
                case "type": ((EditText) find(w[1])).setText(w.length > 2 ? w[2] : ""); break;
                case "row": row(find(w[1]), Integer.parseInt(w[2])); break;
                case "back": back(); break;
                case "wait": settle(Long.parseLong(arg)); return screen();
                case "camera": CameraFeed.show(new File(arg)); break;
                case "shot": shot(new File(arg)); return "wrote " + arg;
                default: return "unknown command: " + w[0];
            }
        } catch (RuntimeException e) {
            settle(100);
            return "failed: " + e + "\n" + screen();
        }
        settle(100);
        return screen();
    }

    /** Runs the main looper for ms of app time and lets background work (network, tasks) finish. */
    public void settle(long ms) {
        long step = 50;
        for (long t = 0; t <= ms; t += step) {
            try {
                Thread.sleep(t == 0 ? 30 : 20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            CameraPump.pump();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t == 0 ? 0 : step));
            follow();
        }
    }

    public void shutDown() {
        while (!stack.isEmpty()) {
            pop();
        }
    }

    /** Starts what the app started, pops what it finished, delivers results, answers permission requests. */
    private void follow() {
        for (boolean changed = true; changed; ) {
            changed = false;
            Activity top = top();
            if (top != null) {
                ShadowActivity.PermissionsRequest ask = shadowOf(top).getLastRequestedPermission();
                if (ask != null && ask != lastAsk) {
                    lastAsk = ask;
                    shadowOf(app).grantPermissions(ask.requestedPermissions);
                    int[] granted = new int[ask.requestedPermissions.length];
                    top.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, granted);
                    changed = true;
                }
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                ShadowActivity.IntentForResult forResult = shadowOf(app).peekNextStartedActivityForResult();
                int code = -1;
                if (forResult != null && forResult.intent.filterEquals(next)) {
                    code = shadowOf(app).getNextStartedActivityForResult().requestCode;
                }
                launch(next, code);
                changed = true;
            }
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; changed = true) {
                startService(service);
            }
            top = top();
            if (top != null && (top.isFinishing() || top.isDestroyed())) {
                Screen done = stack.get(stack.size() - 1);
                int resultCode = shadowOf(top).getResultCode();
                Intent data = shadowOf(top).getResultIntent();
                pop();
                if (!stack.isEmpty()) {
                    if (done.requestCode >= 0) {
                        shadowOf(top()).callOnActivityResult(done.requestCode, resultCode, data);
                    }
                    stack.get(stack.size() - 1).controller.restart().resume();
                }
                changed = true;
            }
        }
    }

    private void launch(Intent intent, int requestCode) {
        ComponentName name = intent.getComponent();
        if (name == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null) {
                if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                    System.out.println("(started outside the app: " + intent + ")");
                }
                return;
            }
            name = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(name.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("(no such activity: " + name.getClassName() + ")");
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            shutDown();
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.pause().stop();
        }
        stack.add(new Screen(Robolectric.buildActivity(cls, intent).setup(), requestCode));
    }

    private void pop() {
        Screen s = stack.remove(stack.size() - 1);
        if (!s.controller.get().isDestroyed()) {
            s.controller.pause().stop().destroy();
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            if (android.app.IntentService.class.isAssignableFrom(cls)) {
                Robolectric.buildIntentService((Class<? extends android.app.IntentService>) cls, intent).create().handleIntent();
            } else {
                Robolectric.buildService((Class<? extends android.app.Service>) cls, intent).create().startCommand(0, 1);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            System.out.println("(service " + intent + " not started: " + e + ")");
        }
    }

    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private View root() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        View v = id == 0 ? null : root().findViewById(id);
        if (v == null && id != 0 && dialog() != null) {
            v = top().findViewById(id);
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName + " on screen");
        }
        return v;
    }

    private View findText(String text) {
        List<View> all = new ArrayList<>();
        collect(root(), all);
        for (View v : all) {
            if (v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString().trim())) {
                return v;
            }
        }
        throw new IllegalArgumentException("no view with text " + text + " on screen");
    }

    /** Taps the view or, for a row's text, the nearest clickable view around it. */
    private void click(View v) {
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        if (target.getParent() instanceof AdapterView && !target.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            int pos = list.getPositionForView(target);
            list.performItemClick(target, pos, list.getItemIdAtPosition(pos));
        } else {
            (target.isClickable() ? target : v).performClick();
        }
    }

    private void row(View list, int n) {
        if (list instanceof Spinner) {
            ((Spinner) list).setSelection(n);
        } else if (list instanceof AdapterView) {
            AdapterView<?> a = (AdapterView<?>) list;
            View item = a.getChildAt(n - a.getFirstVisiblePosition());
            a.performItemClick(item, n, a.getItemIdAtPosition(n));
        } else if (list instanceof RecyclerView) {
            RecyclerView.ViewHolder h = ((RecyclerView) list).findViewHolderForAdapterPosition(n);
            if (h == null) {
                throw new IllegalArgumentException("no row " + n);
            }
            h.itemView.performClick();
        } else {
            throw new IllegalArgumentException("not a list: " + list);
        }
    }

    private void back() {
        Dialog d = dialog();
        if (d != null) {
            d.onBackPressed();
        } else {
            top().onBackPressed();
        }
    }

    private void shot(File png) throws RuntimeException {
        View root = top().getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            canvas.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity, every shown view with an id or text, any open dialog with its buttons, the last toast. */
    public String screen() {
        StringBuilder b = new StringBuilder();
        Activity top = top();
        b.append("== ").append(top == null ? "(no activity)" : top.getClass().getName()).append('\n');
        if (top != null) {
            describe(top.getWindow().getDecorView(), b);
        }
        Dialog d = dialog();
        if (d != null) {
            b.append("-- dialog\n");
            describe(d.getWindow().getDecorView(), b);
        }
        Toast t = ShadowToast.getLatestToast();
        if (t != null && t != lastToast) {
            lastToast = t;
            b.append("-- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return b.toString();
    }

    private void describe(View root, StringBuilder b) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) {
            String text = v instanceof TextView ? ((TextView) v).getText().toString().trim() : "";
            String id = v.getId() > 0 ? name(v.getId()) : null;
            boolean container = v instanceof ViewGroup && !v.isClickable() && !(v instanceof AdapterView)
                    && !(v instanceof RecyclerView);
            if (id == null && text.isEmpty() || container) {
                continue;
            }
            b.append("  ").append(id == null ? "-" : id).append(' ').append(v.getClass().getSimpleName());
            if (!text.isEmpty() || v instanceof EditText) {
                b.append(" \"").append(text.replace('\n', ' ')).append('"');
            }
            if (v instanceof CompoundButton) {
                b.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
            }
            if (v instanceof TextView && ((TextView) v).getError() != null) {
                b.append(" error: ").append(((TextView) v).getError());
            }
            if (v instanceof Button || v.isClickable() && !(v instanceof EditText)) {
                b.append(v.isEnabled() ? " (tap)" : " (disabled)");
            }
            b.append('\n');
        }
    }

    private String name(int id) {
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void collect(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
