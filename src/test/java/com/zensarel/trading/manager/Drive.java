/*
 * Helpers shared by the Robolectric tests to act as a user would. Each action that changes a view
 * (type, tap, tapRow, follow) ends with idle. That way, work the app posted, such as list updates
 * and dialog results, has run before the test asserts. screen and latestDialog give root views to
 * search by id, and find searches a view tree by class. rows reads the app's database directly, so
 * a test can check what the screens stored.
 */
package com.zensarel.trading.manager;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensarel.trading.manager.database.DBMain;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app under Robolectric the way a user does: types into fields, taps views and rows,
 * and lets the main looper run what that queued.
 */
public final class Drive {

    private Drive() {
    }

    public static void idle() {
        // Runs the tasks already due on the main looper. Without it, work posted by a click or a
        // text change would not be done when the next assertion runs.
        ShadowLooper.idleMainLooper();
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
        idle();
    }

    public static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    public static View latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test at once when no dialog has been shown, rather than with a
        // NullPointerException on the next line.
        assertNotNull(dialog);
        return dialog.getWindow().getDecorView();
    }

    /** A tap (down, then up) on the middle of the row at position. */
    public static void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // The centre of the row in the list's own coordinates, since getLeft and getTop are
        // measured from the parent.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events share one down time, and the up comes 50 ms after the down. The detector
        // therefore sees a short single tap, not a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Starts the activity that the given one asked for, as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Takes the Intent the activity started and builds the next activity from it, so its
        // extras arrive as they would on a device.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        idle();
        return activity;
    }

    /** Fills the first screen's form, taps START and opens the main screen it leads to. */
    public static MainActivity createAccount(String name, String balance, String tp, String sl) {
        FirstOpenActivity first = Robolectric.buildActivity(FirstOpenActivity.class).setup().get();
        View form = screen(first);
        type(form, R.id.editNamaLengkap, name);
        type(form, R.id.editSaldo, balance);
        type(form, R.id.editProfitHarian, tp);
        type(form, R.id.editStopLossHarian, sl);
        tap(form, R.id.btn_mulai);
        return follow(first, MainActivity.class);
    }

    /**
     * Depth-first search: the root itself first, then each child in order. The first match wins,
     * and null means there is none in the tree.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every row that the query gives, each column as text. */
    public static List<List<String>> rows(String sql, String... args) {
        List<List<String>> rows = new ArrayList<>();
        // Opens the app's database through DBMain. Try-with-resources closes the cursor once every
        // row has been read.
        try (Cursor c = new DBMain(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                List<String> row = new ArrayList<>();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // getString gives each value as text and NULL as null, so whole rows can be
                    // compared as lists of strings.
                    row.add(c.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }
}
