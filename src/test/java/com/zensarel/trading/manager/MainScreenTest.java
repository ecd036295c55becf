/*
 * Robolectric tests of the main screen once an account exists. They check that the bottom bar and
 * the ViewPager select the same page. They check that deposits and withdrawals update the balance,
 * the session, the tables and the list. They also check the two tables that compute stakes from a
 * starting amount. Each test starts from Drive.createAccount and reads values as a user sees them,
 * as formatted text in views. The database is read only for what the screen does not show.
 */
package com.zensarel.trading.manager;

import static com.zensarel.trading.manager.Drive.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Jobs 4, 6, 7 and 8: the main screen, its pages and what they compute or store. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Reads the given TextViews of one bound row. The row must already be laid out, or
     * findViewHolderForAdapterPosition returns null and the lookup fails.
     */
    static List<String> row(RecyclerView list, int position, int... ids) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = text(row, ids[i]);
        }
        return Arrays.asList(texts);
    }

    @Test
    public void bottomBarAndSwipingKeepTheFourPagesInStep() {
        MainActivity main = createAccount("Budi", "1500", "100", "50");
        View screen = screen(main);
        assertEquals("Budi", text(screen, R.id.txtAccountName));
        assertEquals("1,500", text(screen, R.id.txtAccountBallance));
        ViewPager pages = screen.findViewById(R.id.vpMain);
        BottomNavigationView bar = screen.findViewById(R.id.layout_bottom);
        assertEquals(4, pages.getAdapter().getCount());

        int[] items = {R.id.bmtd, R.id.bmmm, R.id.bmlp, R.id.bmdpwd};
        // Pages are picked out of order, so a bar or pager that only stepped to the next page
        // would fail. The first loop checks bar to pager and the second checks pager to bar.
        for (int page : new int[]{2, 1, 3, 0}) {
            bar.setSelectedItemId(items[page]);
            idle();
            assertEquals(page, pages.getCurrentItem());
        }
        for (int page : new int[]{3, 1, 2, 0}) {
            pages.setCurrentItem(page);
            idle();
            assertEquals(items[page], bar.getSelectedItemId());
        }
    }

    @Test
    public void depositsAndWithdrawalsChangeTheBalanceEverywhereAndListNewestFirst() throws Exception {
        MainActivity main = createAccount("Budi", "1000", "100", "50");
        View screen = screen(main);
        Session session = new Session(main);

        tap(screen, R.id.layout_dp);
        View form = latestDialog();
        assertEquals("DEPOSIT", text(form, R.id.btn_dpwd));
        // Tapping with the untouched amount must leave the dialog open, and so must tapping with
        // an empty field.
        tap(form, R.id.btn_dpwd);
        assertTrue("0 does nothing", ShadowDialog.getLatestDialog().isShowing());
        type(form, R.id.edit_jumlah, "");
        tap(form, R.id.btn_dpwd);
        assertTrue("nor does an empty field", ShadowDialog.getLatestDialog().isShowing());
        type(form, R.id.edit_jumlah, "2500");
        // The formatted preview beside the field updates as soon as the amount is typed, before
        // anything is saved.
        assertEquals("2,500", text(form, R.id.txtWatchJumlah));
        tap(form, R.id.btn_dpwd);
        // 1000 + 2500 = 3500 on the header.
        assertEquals("3,500", text(screen, R.id.txtAccountBallance));

        // A short pause between the two transactions, so their times differ.
        Thread.sleep(5);
        tap(screen, R.id.layout_wd);
        form = latestDialog();
        type(form, R.id.edit_jumlah, "3000");
        tap(form, R.id.btn_dpwd);
        // 3500 - 3000 = 500. This is stored as a dpwd row of type 2 with jumlah -3000, and as a
        // history_saldo row for dpwd 3 holding the new 500. Dpwd 1 is the opening deposit and dpwd
        // 2 is the 2500.
        assertEquals("500", text(screen, R.id.txtAccountBallance));
        assertEquals(500f, session.getCurrentSaldo(), 0);
        assertEquals("500", rows("SELECT saldo FROM account").get(0).get(0));
        assertEquals(Arrays.asList("2", "-3000"), rows("SELECT type, jumlah FROM dpwd ORDER BY id DESC").get(0));
        assertEquals(Arrays.asList("3", "500"), rows("SELECT dpwd_id, saldo FROM history_saldo ORDER BY rowid DESC").get(0));

        tap(screen, R.id.layout_wd);
        Dialog refused = ShadowDialog.getLatestDialog();
        // 501 is one more than the balance. The toast refuses it, the dialog stays open, and
        // nothing is stored, so there are still 3 dpwd rows.
        type(latestDialog(), R.id.edit_jumlah, "501");
        tap(latestDialog(), R.id.btn_dpwd);
        assertEquals("TRANSAKSI TIDAK DAPAT DILAKUKAN", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isShowing());
        assertEquals(500f, session.getCurrentSaldo(), 0);
        assertEquals("500", rows("SELECT saldo FROM account").get(0).get(0));
        assertEquals(3, rows("SELECT id FROM dpwd").size());

        // A fresh MainActivity loads the list from the database. Rows come newest first, and the
        // withdrawal shows as negative in secondcolor.
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView list = screen(reopened).findViewById(R.id.rv_dpwd);
        assertEquals(Arrays.asList("WITHDRAW", "-3,000"), row(list, 0, R.id.txt_type, R.id.txt_jumlah));
        assertEquals(Arrays.asList("DEPOSIT", "2,500"), row(list, 1, R.id.txt_type, R.id.txt_jumlah));
        assertEquals(Arrays.asList("DEPOSIT", "1,000"), row(list, 2, R.id.txt_type, R.id.txt_jumlah));
        int second = RuntimeEnvironment.getApplication().getColor(R.color.secondcolor);
        TextView withdrawn = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_jumlah);
        assertEquals(second, withdrawn.getCurrentTextColor());
    }

    @Test
    public void moneyManagementTableGrowsTheStakeByTwoAndAHalf() {
        View screen = screen(createAccount("Budi", "1000", "100", "50"));
        RecyclerView table = screen.findViewById(R.id.rv_mm);
        int[] columns = {R.id.txt_level, R.id.txt_investasi, R.id.txt_p_kotor, R.id.txt_p_bersih, R.id.saldo_minimum};
        assertEquals(10, table.getAdapter().getItemCount());
        // From the default start of 100, level 1 invests 100 for a gross of 80 and a net of 80.
        // Level 2 invests 100 × 2.5 = 250 for a gross of 200 and a net of 200 - 100 = 100. Its
        // minimum balance is 100 + 250 = 350.
        assertEquals(Arrays.asList("1", "100", "80", "80", "100"), row(table, 0, columns));
        assertEquals(Arrays.asList("2", "250", "200", "100", "350"), row(table, 1, columns));

        // The same rule from 40: the stakes are 40 and 100, the gross values 32 and 80, and the
        // level 2 net 80 - 40 = 40. The level 2 minimum is 40 + 100 = 140.
        type(screen, R.id.edit_investasi_awal, "40");
        tap(screen, R.id.btn_tampilkanMM);
        assertEquals(Arrays.asList("1", "40", "32", "32", "40"), row(table, 0, columns));
        assertEquals(Arrays.asList("2", "100", "80", "40", "140"), row(table, 1, columns));

        // An empty start is read as 0, so every column of level 1 shows 0 rather than an error.
        type(screen, R.id.edit_investasi_awal, "");
        tap(screen, R.id.btn_tampilkanMM);
        assertEquals(Arrays.asList("1", "0", "0", "0", "0"), row(table, 0, columns));
    }

    @Test
    public void levelParleyTableAddsTheGrossToTheNextAmount() {
        View screen = screen(createAccount("Budi", "1000", "100", "50"));
        RecyclerView table = screen.findViewById(R.id.rv_lp);
        int[] columns = {R.id.txt_level, R.id.txt_investasi, R.id.txt_profit};
        assertEquals(10, table.getAdapter().getItemCount());
        // Level 1 invests 100 and ends with 180, that is 100 plus an 80% gross. Level 2 invests
        // 100 + 180 = 280 and ends with 280 × 1.8 = 504.
        assertEquals(Arrays.asList("1", "100", "180"), row(table, 0, columns));
        assertEquals(Arrays.asList("2", "280", "504"), row(table, 1, columns));

        type(screen, R.id.edit_iva, "10");
        tap(screen, R.id.btn_tampilkanlp);
        assertEquals(Arrays.asList("1", "10", "18"), row(table, 0, columns));
        // From 10, the same rule gives 18, then 28 and 50.4. A decimal is shown only where the
        // value needs one.
        assertEquals(Arrays.asList("2", "28", "50.4"), row(table, 1, columns));

        type(screen, R.id.edit_iva, "");
        tap(screen, R.id.btn_tampilkanlp);
        assertEquals(Arrays.asList("1", "0", "0"), row(table, 0, columns));
    }
}
