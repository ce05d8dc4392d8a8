package com.bradevan.juyouhui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The start: runs the app under Robolectric from the manifest's launcher activity, then reads
 * commands from stdin, one a line, and prints the screen after each:
 * show | tap &lt;id-name|visible text&gt; | type &lt;id-name&gt; &lt;text&gt; |
 * item &lt;list-id-name&gt; &lt;position&gt; | scroll &lt;id-name&gt; | back | quit
 */
public class Phone {

    /**
     * The session runs through JUnit so that Robolectric's runner sets up the app; the exit code
     * is 0 only when the session finished without a failure.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The session runs as the single test of a Robolectric test class, so Robolectric hosts it. */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h800dp")
    public static class Session {

        /**
         * This is opened on the stdout descriptor with autoflush, so each printed line reaches the
         * reader at once, in UTF-8.
         */
        private PrintStream out;
        /**
         * This holds the app's activities, bottom first. top() is the last entry, so every use of
         * it needs the stack to be non-empty.
         */
        private final List<Page> stack = new ArrayList<Page>();
        private Toast lastToast;
        /** The user is in another app that the app started; the top screen is paused and stopped. */
        private boolean outside;

        /** One activity on the back stack, with the request code that started it. */
        private static class Page {
            ActivityController<? extends Activity> controller;
            int requestCode;

            Activity activity() {
                return controller.get();
            }
        }

        @Test
        public void run() throws Exception {
            out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
            Application app = RuntimeEnvironment.getApplication();
            // A request code of -1 marks the launcher page as started without one, so no result is
            // sent when it finishes.
            open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
            settle();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            String line;
            // The session ends when the last activity has finished or when stdin ends.
            while (!stack.isEmpty() && (line = in.readLine()) != null) {
                // The line splits into at most two parts, the command and everything after it. An
                // empty line gives an empty command, which prints the usage.
                String[] words = line.trim().split("\\s+", 2);
                if (words[0].equals("quit")) {
                    break;
                }
                try {
                    // After the app has left for another one, the next command first brings the
                    // top activity back, with a restart and then a resume.
                    if (outside) {
                        // back from the other app
                        outside = false;
                        top().controller.restart().resume();
                    }
                    command(words[0], words.length > 1 ? words[1] : "");
                    settle();
                } catch (IllegalArgumentException e) {
                    out.println(e.getMessage());
                } catch (Throwable e) {
                    out.println("error: " + e);
                }
                print();
            }
        }

        private void command(String command, String arg) {
            // The argument splits into at most two parts, so the text given to type keeps its
            // spaces.
            String[] args = arg.split("\\s+", 2);
            switch (command) {
                case "show":
                    break;
                case "back":
                    // The Back key, down then up, to the window in front.
                    View front = windows().values().iterator().next().getRootView();
                    front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    break;
                case "tap":
                    tap(find(arg, false));
                    break;
                case "type":
                    ((EditText) find(args[0], true)).setText(args.length > 1 ? args[1] : "");
                    break;
                case "scroll":
                    // A swipe up the list or scroll view (the next screenful), or left across a
                    // horizontal one (most of its width) or a pager (its next page). A scroll view's one
                    // child stands for the scroll view, as a finger on it would swipe that.
                    View scrolled = find(arg, true);
                    // A pull-to-refresh wrapper is unwrapped before the scroll-view check, so the
                    // check looks at the inner view.
                    scrolled = scrolled instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) scrolled).getRefreshableView() : scrolled;
                    scrolled = scrolled.getParent() instanceof ScrollView ? (View) scrolled.getParent() : scrolled;
                    if (scrolled instanceof ViewPager) {
                        ((ViewPager) scrolled).setCurrentItem(((ViewPager) scrolled).getCurrentItem() + 1);
                    } else if (scrolled instanceof HorizontalScrollView) {
                        // The arithmetic is integer: a width of 360 px scrolls by 270.
                        scrolled.scrollBy(scrolled.getWidth() * 3 / 4, 0);
                    } else if (scrolled instanceof AbsListView) {
                        ((AbsListView) scrolled).scrollListBy(scrolled.getHeight() * 3 / 4);
                    } else {
                        scrolled.scrollBy(0, scrolled.getHeight() * 3 / 4);
                    }
                    break;
                case "item":
                    // The position as the list counts it (a ListView's header views included).
                    View found = find(args[0], true);
                    AdapterView<?> list = (AdapterView<?>) (found instanceof PullToRefreshBase
                            ? ((PullToRefreshBase<?>) found).getRefreshableView() : found);
                    // A missing or non-numeric position ends in an error line.
                    int position = Integer.parseInt(args[1]);
                    // The child index counts from the first row on screen: position 12 with row 10
                    // first is child 2. A row that is not on screen gives a null view.
                    list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()),
                            position, list.getItemIdAtPosition(position));
                    break;
                default:
                    throw new IllegalArgumentException("commands: show | tap <id|text> | type <id> <text> | item <list-id> <n> | scroll <id> | back | quit");
            }
        }

        /** A finger on the view: the first clickable view from it upwards, or the list item it is in. */
        private static void tap(View view) {
            // The walk climbs parents while they are views; the root's parent is not a View, which
            // ends it.
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                // Clickability is tested before the list check, so a clickable view inside a row
                // takes the tap instead of the row.
                if (v.isClickable()) {
                    v.performClick();
                    return;
                }
                if (v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    return;
                }
            }
            // With no clickable ancestor and no list, the view itself still gets the click.
            view.performClick();
        }

        private Page top() {
            return stack.get(stack.size() - 1);
        }

        private void open(Intent intent, int requestCode) {
            // An explicit component wins; otherwise the package manager's match is used, and the
            // name is null when nothing matches.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : info != null ? info.activityInfo.name : null;
            Class<? extends Activity> cls;
            try {
                // A name that is null, or that is not an Activity class of this app, means the
                // intent left the app.
                cls = Class.forName(name).asSubclass(Activity.class);
            } catch (Exception e) {
                out.println("started outside the app: " + intent);
                // Only the first such start pauses the top; later ones while outside change
                // nothing.
                if (!stack.isEmpty() && !outside) {
                    outside = true;
                    top().controller.pause().stop();
                }
                return;
            }
            Page page = new Page();
            page.requestCode = requestCode;
            page.controller = Robolectric.buildActivity(cls, intent).setup();
            // A finishing top is left for settle(), which pauses and stops it as it removes it.
            if (!stack.isEmpty() && !top().activity().isFinishing()) {
                top().controller.pause().stop();
            }
            stack.add(page);
        }

        /** Lets replies arrive, opens started activities and closes finished ones, until nothing changes. */
        private void settle() throws InterruptedException {
            // The rounds repeat until one neither opens nor closes a page, since a result or a
            // resume can start or finish another activity.
            boolean changed = true;
            while (changed) {
                idle();
                frames();
                changed = false;
                ShadowActivity.IntentForResult started;
                // This drains, in order, every start the app asked for since the last round.
                while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
                    open(started.intent, started.requestCode);
                    changed = true;
                }
                // The loop runs from the top down, so removing index i leaves the pages below at
                // their indices.
                for (int i = stack.size() - 1; i >= 0; i--) {
                    Page page = stack.get(i);
                    if (!page.activity().isFinishing()) {
                        continue;
                    }
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i);
                    // Only the top page was resumed; the pages below were already stopped when
                    // they were covered.
                    if (wasTop) {
                        page.controller.pause().stop();
                    }
                    page.controller.destroy();
                    // The result goes to the page just below, and only when this page was started
                    // with a request code of 0 or more.
                    if (i > 0 && page.requestCode >= 0) {
                        ShadowActivity finished = shadowOf(page.activity());
                        shadowOf(stack.get(i - 1).activity()).callOnActivityResult(page.requestCode,
                                finished.getResultCode(), finished.getResultIntent());
                    }
                    if (wasTop && !stack.isEmpty()) {
                        // If the new top is finishing too, the loop removes it on a later step.
                        top().controller.restart().resume();
                    }
                    changed = true;
                }
            }
        }

        /**
         * Runs the main looper, as time passes, until no request is in flight, no worker thread of the
         * app is at work and nothing is posted for the next 3 s, as a user who waits a moment sees it
         * (8 s at most).
         */
        private static void idle() throws InterruptedException {
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            // The 8 s limit is real time. The 3 s horizon is on the looper's clock and is fixed at
            // the start.
            long end = System.currentTimeMillis() + 8000;
            long soon = SystemClock.uptimeMillis() + 3000;
            while (System.currentTimeMillis() < end) {
                boolean busy = RequestQueue.inFlight() > 0 || working();
                // A value of 0 is taken as nothing scheduled.
                long next = main.getNextScheduledTaskTime().toMillis();
                if (!busy && main.isIdle() && (next == 0 || next > soon)) {
                    return;
                }
                // While work is going on or a task is already due, 20 ms pass on the looper and 20
                // ms in real time, so worker threads can progress. Otherwise the looper jumps
                // straight to its next task.
                if (busy || next <= SystemClock.uptimeMillis()) {
                    main.idleFor(Duration.ofMillis(20));
                    Thread.sleep(20);
                } else {
                    main.runToNextTask();
                }
            }
        }

        /** Draws the screen as time passes, so that a page turn or a scroll that animates comes to rest. */
        private void frames() throws InterruptedException {
            // This makes two rounds of drawing, 700 ms of looper time apart. The stack check
            // matters because windows() needs a top page.
            for (int i = 0; i < 2 && !stack.isEmpty(); i++) {
                for (View window : windows().values()) {
                    View root = window.getRootView();
                    // A zero-sized root is skipped because a bitmap needs a width and height above
                    // 0.
                    if (root.getWidth() > 0 && root.getHeight() > 0) {
                        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
                    }
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            }
            idle();
        }

        /** Whether a thread the app started (its own or an executor's) is running. */
        private static boolean working() {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // These are the default names of new Thread() and of the Executors thread factory.
                // Only RUNNABLE threads count, so a blocked or waiting thread reads as idle.
                if ((thread.getName().startsWith("Thread-") || thread.getName().startsWith("pool-"))
                        && thread.getState() == Thread.State.RUNNABLE) {
                    return true;
                }
            }
            return false;
        }

        /** The windows on the screen by name, the one in front first: a dialog, a popup, the activity. */
        private Map<String, View> windows() {
            Map<String, View> windows = new LinkedHashMap<String, View>();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dialog counts only if it was made for the top activity; the popup is not checked
            // against the activity.
            if (dialog != null && dialog.isShowing() && activityOf(dialog.getContext()) == top().activity()) {
                windows.put("dialog: " + dialog.getClass().getSimpleName(), dialog.getWindow().getDecorView());
            }
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup.isShowing()) {
                windows.put("popup:", popup.getContentView());
            }
            // The empty key marks the activity window, and print() relies on it.
            windows.put("", top().activity().getWindow().getDecorView());
            return windows;
        }

        /** The activity a dialog was made for (a dialog left by a closed activity is not on screen). */
        private static Activity activityOf(Context context) {
            // This unwraps context wrappers, such as a dialog's themed context, down to the
            // activity.
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            return context instanceof Activity ? (Activity) context : null;
        }

        private void print() {
            Toast toast = ShadowToast.getLatestToast();
            // Toasts are compared by identity, so each one prints once, even when a new one
            // repeats the same text.
            if (toast != null && toast != lastToast) {
                lastToast = toast;
                out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            if (stack.isEmpty()) {
                out.println("screen: (the app has closed)");
                return;
            }
            out.println("screen: " + top().activity().getClass().getSimpleName());
            for (Map.Entry<String, View> window : windows().entrySet()) {
                // A dialog or popup prints first, its views indented under its name.
                String indent = window.getKey().isEmpty() ? "" : "  ";
                if (!indent.isEmpty()) {
                    out.println(window.getKey());
                }
                Map<View, String> views = new LinkedHashMap<View, String>();
                // Holder counts start afresh for each window.
                collect(window.getValue(), "-", new HashMap<String, Integer>(), views);
                for (Map.Entry<View, String> view : views.entrySet()) {
                    out.println(indent + view.getValue() + " " + view.getKey().getClass().getSimpleName() + " " + text(view.getKey()));
                }
            }
        }

        /**
         * The shown views of a tree that are at least partly inside the window (not a pager's other
         * pages, not what is scrolled out), depth-first, that have an id or a text, by their id name (or "-"),
         * and the tappable ones with neither (a banner slide) as holder[n]: their place among such
         * views in the nearest list or pager with an id.
         */
        private static void collect(View view, String holder, Map<String, Integer> counts, Map<View, String> views) {
            // A view that is not shown, or is clipped out of the window entirely, is skipped
            // together with its children.
            if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
                return;
            }
            String id = idName(view);
            if (id != null || !text(view).isEmpty()) {
                views.put(view, id == null ? "-" : id);
            } else if (view.isClickable() && !(view instanceof ViewGroup)) {
                int n = counts.containsKey(holder) ? counts.get(holder) : 0;
                counts.put(holder, n + 1);
                views.put(view, holder + "[" + n + "]");
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    // Children take this view's id name as their holder, else the holder passed
                    // down, which is "-" at the window root.
                    collect(group.getChildAt(i), id != null ? id : holder, counts, views);
                }
            }
        }

        /**
         * The first shown view whose name (id name or holder[n]) is the text, else (unless byId) whose
         * text is it, then contains it; a showing dialog takes the touches.
         */
        private View find(String text, boolean byId) {
            Map<View, String> views = new LinkedHashMap<View, String>();
            for (Map.Entry<String, View> window : windows().entrySet()) {
                // Once a dialog's views are in, the windows behind it are not searched. Without a
                // dialog, both the popup and the activity are searched.
                collect(window.getValue(), "-", new HashMap<String, Integer>(), views);
                if (window.getKey().startsWith("dialog")) {
                    break;
                }
            }
            // Names are matched across all searched windows before any text is compared.
            for (Map.Entry<View, String> view : views.entrySet()) {
                if (text.equals(view.getValue())) {
                    return view.getKey();
                }
            }
            for (int pass = 0; pass < 2 && !byId; pass++) {
                for (View view : views.keySet()) {
                    // Texts carry the check mark and hint brackets from text(), so an exact match
                    // on a check box needs "[x] " or "[ ] " in front. The second pass matches by
                    // substring.
                    if (pass == 0 ? text(view).equals(text) : text(view).contains(text)) {
                        return view;
                    }
                }
            }
            throw new IllegalArgumentException("no such view on the screen: " + text);
        }

        /** The app's own id name of a view, or null. */
        private static String idName(View view) {
            // Only ids from the app's own package give a name, so framework ids give null. An id
            // with no resource entry throws Resources.NotFoundException, a RuntimeException, which
            // also gives null.
            if (view.getId() == View.NO_ID) {
                return null;
            }
            try {
                return view.getResources().getResourcePackageName(view.getId()).equals(view.getContext().getPackageName())
                        ? view.getResources().getResourceEntryName(view.getId()) : null;
            } catch (RuntimeException e) {
                return null;
            }
        }

        private static String text(View view) {
            CharSequence text = view.getContentDescription();
            // For a TextView, its text replaces the content description, even when the text is
            // empty.
            if (view instanceof TextView) {
                text = ((TextView) view).getText();
                // An empty field shows its hint in brackets, for example "(Phone)".
                if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                    text = "(" + ((EditText) view).getHint() + ")";
                }
            }
            // Line breaks become spaces so that each view prints on one line.
            String shown = text == null ? "" : text.toString().replace('\n', ' ').trim();
            if (view instanceof CompoundButton) {
                shown = (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + shown;
            }
            return shown;
        }
    }
}
