/*
 * Robolectric tests of backup and restore on the trade screen's third page. Backup first asks for
 * storage permission, then writes a named .sql file under Documents/Trade App Manager. Restore
 * browses to such a file and asks for confirmation. It then replaces the tables with the file's
 * rows, clears the session and closes the screen. dump snapshots all five tables through
 * Drive.rows. Comparing two dumps therefore checks that a restore brought back exactly the saved
 * rows.
 */
package com.zensarel.trading.manager.tradingday;

import static com.zensarel.trading.manager.Drive.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.zensarel.trading.manager.FirstOpenActivity;
import com.zensarel.trading.manager.MainActivity;
import com.zensarel.trading.manager.R;
import com.zensarel.trading.manager.Session;
import com.zensarel.trading.manager.database.DBMain;
import com.zensarel.trading.manager.database.DBdpwd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Jobs 14 and 15: backup to a .sql file and restore from it. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    /**
     * The five tables compared by dump. trading_day holds no rows in these tests, so a backup has
     * no INSERT for it.
     */
    static final String[] TABLES = {"account", "dpwd", "trade", "trading_day", "history_saldo"};

    static File folder() {
        // The backup folder in external storage, which the tests read, fill and break directly.
        return new File(Environment.getExternalStorageDirectory(), "Documents/Trade App Manager");
    }

    static String dump() {
        StringBuilder all = new StringBuilder();
        for (String table : TABLES) {
            all.append(table).append(rows("SELECT * FROM " + table)).append('\n');
        }
        return all.toString();
    }

    static MainActivity backupTab(String name) {
        // Page 2 of vpTradeMain holds the backup and restore buttons.
        MainActivity main = createAccount(name, "1000", "100", "50");
        ((ViewPager) screen(main).findViewById(R.id.vpTradeMain)).setCurrentItem(2);
        idle();
        return main;
    }

    static void backupAs(View screen, String name) {
        tap(screen, R.id.btn_backup);
        // The name dialog's EditText is found by class, then the positive button is clicked as a
        // user would click it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void pick(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            // Entries are matched by their shown text, with folders ending in "/". A name that is
            // not listed fails the test.
            if (list.getItemAtPosition(i).equals(name)) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void backupAsksForStorageThenWritesANamedSqlFileAndRefusesAShortOrUsedName() throws Exception {
        MainActivity main = backupTab("Budi");
        View screen = screen(main);
        // A screen left during the wait before the request asks nothing, and nothing crashes.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) screen(left.get()).findViewById(R.id.vpTradeMain)).setCurrentItem(2);
        idle();
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        tap(screen(left.get()), R.id.btn_backup);
        left.pause().stop().destroy();
        tap(screen, R.id.btn_backup);
        // Without permission, the tap only shows this toast. After about 1.8 s of waiting and
        // idling, the request asks for both read and write storage.
        assertEquals("SILAHKAN BERIKAN IZIN LALU KLIK KEMALI TOMBOL TERSEBUT", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1800);
        idle();
        // The original handler is put back before asserting, so a failed assertion does not leave
        // the replacement in place.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertEquals(Collections.emptyList(), crashes);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                Shadows.shadowOf(main).getLastRequestedPermission().requestedPermissions);

        Shadows.shadowOf(main.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // "ab" is one character short of the 3-character minimum, so no file may be made.
        backupAs(screen, "ab");
        assertEquals("Tuliskan nama file minimal 3 karakter", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(folder(), "ab.sql").exists());

        backupAs(screen, "jurnal");
        File file = new File(folder(), "jurnal.sql");
        String written = new String(Files.readAllBytes(file.toPath()));
        for (String table : TABLES) {
            // Each table except the empty trading_day must appear as an INSERT that lists its
            // columns.
            assertEquals(table, !table.equals("trading_day"), written.contains("INSERT INTO " + table + " ("));
        }
        assertTrue(written.contains("'Budi'"));
        assertEquals("LOKASI PENYIMPANAN FILE ADALAH :\n" + file.getAbsolutePath(), text(screen, R.id.txt_notifikasi));

        // A new deposit changes the data. An unchanged file after the second backup therefore
        // shows the used name was refused, not overwritten.
        new DBdpwd(main).create(new Session(main).getAccountID(), 500, 1);
        backupAs(screen, "jurnal");
        assertEquals("NAMA FILE TELAH DIGUNAKAN", ShadowToast.getTextOfLatestToast());
        assertEquals(written, new String(Files.readAllBytes(file.toPath())));

        // A failed write (the folder is a file here) says so and gives the button back.
        file.delete();
        folder().delete();
        folder().createNewFile();
        backupAs(screen, "jurnal");
        assertEquals("BACKUP DATA GAGAL", ShadowToast.getTextOfLatestToast());
        // After the failure the button must read BACKUP again and be enabled.
        assertEquals("BACKUP", text(screen, R.id.btn_backup));
        assertTrue(screen.findViewById(R.id.btn_backup).isEnabled());
    }

    @Test
    public void restorePicksAFileConfirmsThenReplacesTheDataClearsTheSessionAndCloses() throws Exception {
        MainActivity main = backupTab("Budi");
        View screen = screen(main);
        Session session = new Session(main);
        long account = session.getAccountID();
        folder().mkdirs();
        // The backup is written directly with exportFileSql. A 500 deposit then makes the data
        // differ from the file, and notes.txt sits in the same folder.
        new DBMain(main).exportFileSql(new File(folder(), "jurnal.sql").getPath());
        String saved = dump();
        new DBdpwd(main).create(account, 500, 1);
        new File(folder(), "notes.txt").createNewFile();

        tap(screen, R.id.btn_restore);
        ListView picker = find(latestDialog(), ListView.class);
        pick(picker, "Documents/");
        pick(picker, "Trade App Manager/");
        // The folder's list must hold exactly 2 entries, with jurnal.sql among them.
        assertEquals(2, picker.getCount());
        pick(picker, "jurnal.sql");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The restored tables equal the dump taken right after export, so the 500 deposit is gone.
        assertEquals(saved, dump());
        // The session account id is 0 after the restore. After about 1.5 s the activity is
        // finishing.
        assertEquals(0, session.getAccountID());
        assertEquals("BEHASIL IMPORT DATABASE, SILAHKAN ANDA MEMBUKA KEMBALI APLIKASI", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1500);
        assertTrue(main.isFinishing());

        // Reopening the first screen rebuilds the session from the restored account, which still
        // has its 1000 balance.
        FirstOpenActivity reopened = Robolectric.buildActivity(FirstOpenActivity.class).setup().get();
        assertEquals(account, session.getAccountID());
        assertEquals("1,000", text(screen(follow(reopened, MainActivity.class)), R.id.txtAccountBallance));
    }

    @Test
    public void whatExportWritesRestoresTheSameRowsQuotesAndNullsIncluded() throws Exception {
        // The name holds a single quote, parentheses, a semicolon, a newline and double quotes. It
        // must survive being written as SQL text and read back.
        MainActivity main = createAccount("O'Brien (CFO);\n\"Bob\"", "1000", "100", "50");
        DBMain db = new DBMain(main);
        File file = new File(main.getCacheDir(), "round.sql");
        String before = dump();
        // The opening history_saldo row has a NULL trading_day_id, which must come back as NULL
        // and not as text or 0.
        List<List<String>> nulls = rows("SELECT trading_day_id FROM history_saldo WHERE trading_day_id IS NULL");

        db.exportFileSql(file.getPath());
        // A type 2 row added after the export must be gone after the restore.
        new DBdpwd(main).create(new Session(main).getAccountID(), 500, 2);
        db.restoreSql(file.getPath());

        assertEquals(before, dump());
        assertEquals(nulls, rows("SELECT trading_day_id FROM history_saldo WHERE trading_day_id IS NULL"));
        assertTrue(before.contains("O'Brien (CFO);\n\"Bob\""));
    }
}
