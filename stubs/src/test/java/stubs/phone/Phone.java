/*
 * Stand-in for the phone (Android's host part, not rebuilt here): the start of the app. It starts the company
 * server stand-in, lets Robolectric create the real BuilderApp from the manifest, gives the device an
 * ANDROID_ID (16 hex digits, or the system property phone.androidId) unless one is stored, launches a LAUNCHER
 * activity of the manifest (the first argument's, Splash when none is named) and keeps an activity stack
 * (activities the app starts are launched; finished ones are destroyed, the top's successor resumed, one
 * finished below the top never resumed; results are delivered; permissions the app asks for are granted as a
 * user would). It reads one command a line and prints the screen after each:
 *   tap ID | tap-text TEXT | type ID TEXT | type dialog TEXT | row ID N | back | wait MS | camera FILE
 *   | shot FILE.png | quit
 * Open dialogs and popup windows are printed and drawn over the activity. Only views shown on the top window
 * (the last open dialog or popup window, else the activity) are found, by the id names the screen prints
 * (framework ones too). A tap is a touch (down and up at the view's centre, through the window), so two taps
 * of a view in a row are a double tap; `type ID yyyy-MM-dd` sets a DatePicker.
 * Run: mvn -q test-compile && mvn -q exec:java -Dexec.mainClass=stubs.phone.Phone -Dexec.classpathScope=test
 *   [-Dexec.args=com.mv.livebodyexample.MainActivity] [-Dphone.androidId=...]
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
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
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
import org.robolectric.util.ReflectionHelpers;

import stubs.device.CameraFeed;
import stubs.device.CameraPump;
import stubs.device.ShadowYuvToRgb;
import stubs.server.CompanyServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowYuvToRgb.Script.class, ShadowYuvToRgb.Data.class}, qualifiers = "w360dp-h640dp-xxhdpi")
public class Phone {

    public static final String SPLASH = "com.talverix.screen.activity.splash.SplashActivity";

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (args.length > 0) {
            System.setProperty("phone.launch", args[0]); // start() runs in Robolectric's class loader
        }
        CompanyServer.start();
        Result r = JUnitCore.runClasses(Phone.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** The start itself: runs under Robolectric, reads standard input until quit or its end. */
    @Test
    public void start() throws Exception {
        Phone phone = new Phone();
        System.out.println(phone.boot(System.getProperty("phone.launch", SPLASH)));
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

    /** Launches Splash, the manifest's LAUNCHER activity, and returns the screen. */
    public String boot() {
        return boot(SPLASH);
    }

    /** Launches the manifest's LAUNCHER activity of that class and returns the screen. */
    public String boot(String activityClassName) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        if (app.getPackageManager().queryIntentActivities(main, 0).stream().noneMatch(r -> r.activityInfo.name.equals(activityClassName))) {
            throw new IllegalArgumentException("no LAUNCHER activity " + activityClassName + " in the manifest");
        }
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // a phone's defaults: network date, time and time zone, and a device id
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
        if (TextUtils.isEmpty(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID))) {
            String id = System.getProperty("phone.androidId", String.format("%016x", new SecureRandom().nextLong()));
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
        }
        launch(main.setClassName(app, activityClassName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1);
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
                case "tap": tap(find(arg)); break;
                case "tap-text": tap(findText(arg)); break;
                case "type": type(w[1].equals("dialog") ? dialogField() : find(w[1]), w.length > 2 ? w[2] : ""); break;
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
            end(stack.remove(stack.size() - 1), true);
        }
    }

    /**
     * Starts what the app started, destroys what it finished (delivering results; only the new top is
     * resumed, an activity finished below the top never is), answers permission requests.
     */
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
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; changed = true) {
                ShadowActivity.IntentForResult forResult = shadowOf(app).peekNextStartedActivityForResult();
                int code = -1;
                if (forResult != null && forResult.intent.filterEquals(next)) {
                    code = shadowOf(app).getNextStartedActivityForResult().requestCode;
                }
                launch(next, code);
            }
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; changed = true) {
                startService(service);
            }
            boolean topEnded = false;
            for (int i = stack.size() - 1, last = i; i >= 0; i--) {
                Activity a = stack.get(i).controller.get();
                if (a.isFinishing() || a.isDestroyed()) {
                    Screen done = stack.remove(i);
                    topEnded |= i == last;
                    end(done, i == last);
                    if (done.requestCode >= 0 && i > 0) {
                        shadowOf(stack.get(i - 1).controller.get()).callOnActivityResult(done.requestCode,
                                shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                    }
                    changed = true;
                }
            }
            if (topEnded && !stack.isEmpty()) {
                stack.get(stack.size() - 1).controller.restart().resume();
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

    /** Destroys a screen taken off the stack; the top one (resumed) is paused and stopped first. */
    private static void end(Screen s, boolean wasTop) {
        if (!s.controller.get().isDestroyed()) {
            if (wasTop) {
                s.controller.pause().stop();
            }
            s.controller.destroy();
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

    /** The open dialogs of the top activity (or of no activity), the top one last. */
    private List<Dialog> dialogs() {
        List<Dialog> open = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            open.remove(d);
            Context c = activityOf(d.getContext());
            if (d.isShowing() && (!(c instanceof Activity) || c == top())) {
                open.add(d);
            }
        }
        return open;
    }

    private Dialog dialog() {
        List<Dialog> open = dialogs();
        return open.isEmpty() ? null : open.get(open.size() - 1);
    }

    /** The activity a window's context belongs to, else the context itself. */
    private static Context activityOf(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    private static boolean isPopup(View root) {
        return root.getClass().getName().equals(PopupWindow.class.getName() + "$PopupDecorView");
    }

    /** The roots of the open dialogs and popup windows over the top activity, as shown (the top one last). */
    private List<View> overlays() {
        List<View> shown = new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
        List<View> roots = new ArrayList<>();
        for (Dialog d : dialogs()) {
            roots.add(d.getWindow().getDecorView());
        }
        for (View v : shown) {
            if (isPopup(v) && v.isShown() && activityOf(v.getContext()) == top()) {
                roots.add(v);
            }
        }
        roots.sort(Comparator.comparingInt(shown::indexOf));
        return roots;
    }

    /** The top window's root: the last open dialog's or popup window's, else the activity's. */
    private View window() {
        List<View> open = overlays();
        return open.isEmpty() ? top().getWindow().getDecorView() : open.get(open.size() - 1);
    }

    /** The view shown on the top window with that id name, as the screen prints it. */
    private View find(String idName) {
        List<View> all = new ArrayList<>();
        collect(window(), all);
        for (View v : all) {
            if (v.getId() > 0 && idName.equals(name(v.getId()))) {
                return v;
            }
        }
        throw new IllegalArgumentException("no view " + idName + " on screen");
    }

    private View findText(String text) {
        List<View> all = new ArrayList<>();
        collect(window(), all);
        for (View v : all) {
            if (v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString().trim())) {
                return v;
            }
        }
        throw new IllegalArgumentException("no view with text " + text + " on screen");
    }

    /** The open dialog's only text field. */
    private View dialogField() {
        List<View> fields = new ArrayList<>();
        if (dialog() != null) {
            collect(dialog().getWindow().getDecorView(), fields);
        }
        fields.removeIf(v -> !(v instanceof EditText));
        if (fields.size() != 1) {
            throw new IllegalArgumentException(fields.size() + " text fields in an open dialog, not one");
        }
        return fields.get(0);
    }

    private void type(View v, String text) {
        if (v instanceof DatePicker) {
            LocalDate date = LocalDate.parse(text);
            ((DatePicker) v).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        } else if (v instanceof EditText) {
            ((EditText) v).setText(text);
        } else {
            throw new IllegalArgumentException("no text field: " + v.getClass().getSimpleName());
        }
    }

    /** A finger's tap: down and up at the view's centre (scrolled into sight), through its window. */
    private void tap(View v) {
        if ((((WindowManager.LayoutParams) window().getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) {
            throw new IllegalStateException("the screen takes no touches now");
        }
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
            e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        // a list row is clicked when its pressed state ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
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
        View shown = window();
        if (isPopup(shown)) {
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                shown.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
            }
        } else if (d != null) {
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
        for (View dv : overlays()) {
            canvas.save();
            canvas.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity, every shown view with an id or text, every open dialog (the top one last), the last toast. */
    public String screen() {
        StringBuilder b = new StringBuilder();
        Activity top = top();
        b.append("== ").append(top == null ? "(no activity)" : top.getClass().getName()).append('\n');
        if (top != null) {
            describe(top.getWindow().getDecorView(), b);
            for (View root : overlays()) {
                b.append(isPopup(root) ? "-- popup\n" : "-- dialog\n");
                describe(root, b);
            }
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
            if (v instanceof DatePicker) {
                DatePicker p = (DatePicker) v;
                text = LocalDate.of(p.getYear(), p.getMonth() + 1, p.getDayOfMonth()).toString();
            }
            String id = v.getId() > 0 ? name(v.getId()) : null;
            boolean container = v instanceof ViewGroup && !v.isClickable() && !(v instanceof AdapterView)
                    && !(v instanceof RecyclerView) && !(v instanceof DatePicker);
            if (id == null && text.isEmpty() && !(v instanceof EditText) || container) {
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

    /** The shown views under root, depth first (a view is shown when it and every parent are visible). */
    private static void collect(View v, List<View> out) {
        if (!v.isShown()) {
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
