/*
 * Stand-in for the phone's screen and touch: boots the app under Robolectric from its own manifest
 * and resources, as Android would, then takes typed commands from standard input, one a line, and
 * prints the screen after each, a moment of app time after the touch, as a user sees it. It also
 * starts the conversion stand-in and points the app at it.
 * Files pushed before the first other command are on the phone when the app starts.
 */
package phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Choreographer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {
    static final String PACKAGE = "com.talmelia.fastpdfconverter01";
    /** A phone's frame, and the frames a command's screen is given before it is printed. */
    static final Duration FRAME = Duration.ofMillis(16);
    static final int MOMENT = 40;
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    PopupMenu shownPopup;
    Toast shownToast;

    public static void main(String[] args) throws Exception {
        System.setProperty("convert.url", ConvertServer.start(Integer.getInteger("convert.port", 0)));
        Result result = new JUnitCore().run(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        // Frames run as app time passes, so the app's endless icon animations can't hold the
        // looper.
        ShadowChoreographer.setPaused(true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        System.out.println("phone ready: storage " + Environment.getExternalStorageDirectory());
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                command(line.split("\\s+", 3));
            } catch (Exception e) {
                System.out.println("! " + e);
            }
        }
    }

    void command(String[] c) throws Exception {
        switch (c[0]) {
            case "push":
                File folder = c.length > 2 ? new File(Environment.getExternalStorageDirectory(), c[2])
                        : Environment.getExternalStorageDirectory();
                folder.mkdirs();
                File source = new File(c[1]);
                Files.copy(source.toPath(), new File(folder, source.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                System.out.println("pushed " + new File(folder, source.getName()));
                return;
            case "ls":
                File dir = new File(Environment.getExternalStorageDirectory(), c.length > 1 ? c[1] : "");
                File[] files = dir.listFiles();
                System.out.println(dir + ":");
                for (File f : files == null ? new File[0] : files) {
                    System.out.println("  " + f.getName() + (f.isDirectory() ? "/" : "  " + f.length() + " bytes"));
                }
                return;
            default:
        }
        if (stack.isEmpty()) {
            launch(new Intent(Intent.ACTION_MAIN).setClassName(PACKAGE, PACKAGE + ".activity.Screen_home"));
            moment();
        }
        switch (c[0]) {
            case "tap":
                boolean numbered = c.length > 2 && c[2].matches("\\d+");
                View view = find(c.length > 2 && !numbered ? c[1] + " " + c[2] : c[1], numbered ? Integer.parseInt(c[2]) : 1);
                // The touch lands on the view, or on the first clickable view holding it.
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                // performClick runs only the click listener and dispatches no touch events, so
                // touch listeners and pressed states, which a real tap on a phone goes through,
                // are skipped.
                view.performClick();
                break;
            case "type":
                ((EditText) find(c[1], 1)).setText(c.length > 2 ? c[2] : "");
                break;
            case "menu":
                menu(c[1]);
                break;
            case "back":
                Dialog dialog = topDialog();
                if (dialog != null) {
                    // Dialog.cancel() closes even a dialog set not cancelable, while a phone's
                    // back key leaves such a dialog open.
                    dialog.cancel();
                } else {
                    top().onBackPressed();
                }
                break;
            case "wait":
                long until = (long) (Double.parseDouble(c[1]) * 1000);
                for (long t = 0; t < until; t += 100) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(50);
                    settle();
                }
                break;
            case "shot":
                shot(c[1]);
                break;
            case "screen":
                break;
            default:
                System.out.println("unknown command " + c[0]);
        }
        moment();
        screen();
    }

    /**
     * Lets a moment pass, frame by frame at a phone's pace, so the app's own threads keep up, as a
     * phone shows the touch taking effect.
     */
    void moment() throws InterruptedException {
        long start = System.nanoTime();
        for (int i = 1; i <= MOMENT; i++) {
            settle();
            long ahead = start + i * FRAME.toNanos() - System.nanoTime();
            if (ahead > 0) {
                Thread.sleep(ahead / 1_000_000);
            }
        }
    }

    void launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            // Every launch pushes a new screen; intent flags and launch modes, which Android uses
            // to reuse or clear existing screens, are ignored here.
            stack.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * Runs what the app posted, a frame at a time, opens the screens it started and closes the
     * ones it finished.
     */
    void settle() {
        boolean changed = true;
        while (changed) {
            changed = false;
            // One frame passes, so the screen is laid out (a frame is asked for, as a paused
            // choreographer can miss the one a layout asked for) and drawn, which also moves
            // scrolls on, as a phone's display does.
            Choreographer.getInstance().postFrameCallback(time -> { });
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
            draw();
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                ComponentName component = started.getComponent();
                if (component != null && component.getPackageName().equals(PACKAGE)) {
                    launch(started);
                } else {
                    // An intent for another app, or one naming no component, is only printed,
                    // where a phone would resolve it and open the matching app.
                    System.out.println("intent to another app: " + describe(started));
                }
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i).pause().stop().destroy();
                    if (wasTop && !stack.isEmpty()) {
                        stack.get(stack.size() - 1).restart().start().resume();
                    }
                    changed = true;
                }
            }
        }
    }

    static String describe(Intent intent) {
        StringBuilder text = new StringBuilder("action=" + intent.getAction());
        if (intent.getType() != null) {
            text.append(" type=").append(intent.getType());
        }
        if (intent.getData() != null) {
            text.append(" data=").append(intent.getData());
        }
        if (intent.getCategories() != null) {
            text.append(" categories=").append(intent.getCategories());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                text.append(" ").append(key).append("=").append(value instanceof Intent ? "[" + describe((Intent) value) + "]"
                        : value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
            }
        }
        return text.toString();
    }

    Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    View window() {
        Dialog dialog = topDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** The n-th shown view with that id name (the app's or Android's), or else with that text. */
    View find(String name, int n) {
        List<View> found = new ArrayList<>();
        for (String pkg : new String[]{PACKAGE, "android"}) {
            int id = top().getResources().getIdentifier(name, "id", pkg);
            if (id != 0) {
                collect(window(), v -> v.getId() == id, found);
            }
        }
        if (found.isEmpty()) {
            collect(window(), v -> v instanceof TextView && name.equals(String.valueOf(((TextView) v).getText())), found);
        }
        if (found.size() < n) {
            throw new IllegalArgumentException("no shown view " + name + " #" + n);
        }
        return found.get(n - 1);
    }

    interface Match {
        boolean test(View view);
    }

    /** The views on screen that match, in drawing order. */
    static void collect(View view, Match match, List<View> found) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (match.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), match, found);
            }
        }
    }

    void menu(String name) {
        int id = top().getResources().getIdentifier(name, "id", PACKAGE);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null && popup != shownPopup && popup.getMenu().findItem(id) != null) {
            shownPopup = popup;
            // The item's listener is called directly, so the popup is not dismissed as a phone's
            // is once an item is chosen; marking it shown keeps it from being offered or printed
            // again.
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
            return;
        }
        NavigationView drawer = drawer(top().getWindow().getDecorView());
        if (drawer == null || drawer.getMenu().findItem(id) == null) {
            throw new IllegalArgumentException("no menu holds " + name);
        }
        drawer.getMenu().performIdentifierAction(id, 0);
    }

    /** The screen's drawer, shown or not. */
    static NavigationView drawer(View view) {
        if (view instanceof NavigationView) {
            return (NavigationView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NavigationView drawer = drawer(((ViewGroup) view).getChildAt(i));
            if (drawer != null) {
                return drawer;
            }
        }
        return null;
    }

    void screen() {
        System.out.println("screen: " + top().getClass().getName());
        print(top().getWindow().getDecorView(), "  ");
        Dialog dialog = topDialog();
        if (dialog != null) {
            System.out.println("dialog: " + dialog.getClass().getSimpleName());
            print(dialog.getWindow().getDecorView(), "  ");
        }
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        if (popup != null && popup != shownPopup) {
            Menu items = popup.getMenu();
            StringBuilder text = new StringBuilder("popup:");
            for (int i = 0; i < items.size(); i++) {
                MenuItem item = items.getItem(i);
                text.append(" ").append(top().getResources().getResourceEntryName(item.getItemId()))
                        .append("=\"").append(item.getTitle()).append("\"");
            }
            System.out.println(text);
        }
        if (ShadowToast.getLatestToast() != shownToast) {
            shownToast = ShadowToast.getLatestToast();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    void print(View view, String indent) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            System.out.println(indent + name(view) + " list, " + count + " rows:");
            for (int i = 0; i < list.getChildCount(); i++) {
                List<View> texts = new ArrayList<>();
                collect(list.getChildAt(i), v -> v instanceof TextView && ((TextView) v).getText().length() > 0, texts);
                StringBuilder row = new StringBuilder(indent + "  row " + (i + 1) + ":");
                for (View text : texts) {
                    row.append(" ").append(name(text)).append("=\"").append(((TextView) text).getText()).append("\"");
                }
                System.out.println(row);
            }
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + name(view) + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    static String name(View view) {
        try {
            return view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "-";
        }
    }

    /** The screen, with the dialog over it, drawn into a picture. */
    Bitmap draw() {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = topDialog();
        if (dialog != null) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        return bitmap;
    }

    void shot(String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            draw().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("shot saved to " + new File(path).getAbsolutePath());
    }
}
