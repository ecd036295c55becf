/*
 * Robolectric tests of the screen for one trading record: it is opened from today's row in the
 * main list, positions are added through its form with the profit or loss button, positions are
 * deleted after a confirmation, and the TP and SL warnings are checked. Each test starts from a
 * new account with balance 1000, TP 100 and SL 50. The tests then check the screen, the Session,
 * the account, trade and history_saldo tables, and the toasts and dialogs Robolectric records. The
 * warning test sets currentProfit directly and calls manageNotification, so each threshold is
 * tested without going through the form.
 */
package com.zensarel.trading.manager.tradingday;

import static com.zensarel.trading.manager.Drive.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.developer.kalert.KAlertDialog;
import com.zensarel.trading.manager.MainActivity;
import com.zensarel.trading.manager.R;
import com.zensarel.trading.manager.Session;
import com.zensarel.trading.manager.database.DBTrade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Jobs 11 and 12: a record's positions, added and deleted; the TP and SL warnings. */
@RunWith(RobolectricTestRunner.class)
public class TradingDayTest {

    /** Today's record, opened by a tap in the month's list. */
    static TradingDayActivity openTodaysRecord() {
        MainActivity main = createAccount("Budi", "1000", "100", "50");
        // Row 0 is the new account's only record, today's day 1.
        tapRow(screen(main).findViewById(R.id.rv_tradingday), 0);
        return follow(main, TradingDayActivity.class);
    }

    /**
     * button is R.id.btn_profit or R.id.btn_loss. The form may stay open when an input is refused,
     * which the refusal test relies on.
     */
    static void addPosition(TradingDayActivity day, String amount, String percent, int button) {
        tap(screen(day), R.id.fab_add);
        View form = latestDialog();
        type(form, R.id.edit_investasi, amount);
        type(form, R.id.edit_persentase, percent);
        tap(form, button);
    }

    static List<String> position(RecyclerView list, int i) {
        View row = list.findViewHolderForAdapterPosition(i).itemView;
        return Arrays.asList(text(row, R.id.txtUrutanOp), text(row, R.id.txt_profit));
    }

    @Test
    public void positionsAddAPercentOfTheAmountOrTakeTheAmountAndWarnAtTheTarget() {
        TradingDayActivity day = openTodaysRecord();
        View screen = screen(day);
        assertEquals("HARI KE-1", text(screen, R.id.txt_urutan_hari));
        assertEquals("100", text(screen, R.id.txt_tp));
        assertEquals("50", text(screen, R.id.txt_sl));
        assertEquals("0", text(screen, R.id.txt_profit));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fab_add).getVisibility());

        // A profit adds the percent of the amount: 200 × 80% = 160, so the balance becomes 1000 +
        // 160 = 1160, shown with grouping as "1,160". 160 reaches TP 100, so the first warning and
        // a KAlertDialog appear.
        addPosition(day, "200", "80", R.id.btn_profit);
        assertEquals("+ 160", text(screen, R.id.txt_profit));
        assertEquals("1,160", text(screen, R.id.txtAccountBallance));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_notifikasi).getVisibility());
        assertEquals("SUDAH CUKUP MAINNYA, ANDA TELAH MENCAPAI TARGET PROFIT", text(screen, R.id.txt_notif));
        assertTrue(ShadowDialog.getLatestDialog() instanceof KAlertDialog);

        // A loss takes the whole amount, and its 80% is not used: the day's profit becomes 160 -
        // 130 = 30. That is below TP 100 and above -SL (-50), so the warning is hidden.
        addPosition(day, "130", "80", R.id.btn_loss);
        RecyclerView list = screen.findViewById(R.id.rvTrade);
        assertEquals(Arrays.asList("OPEN POSISI KE-01", "+ 160"), position(list, 0));
        assertEquals(Arrays.asList("OPEN POSISI KE-02", "-130"), position(list, 1));
        assertEquals("+ 30", text(screen, R.id.txt_profit));
        assertEquals(View.GONE, screen.findViewById(R.id.layout_notifikasi).getVisibility());
        assertEquals(1030f, new Session(day).getCurrentSaldo(), 0);
        assertEquals("1030", rows("SELECT saldo FROM account").get(0).get(0));
        assertEquals("30", rows("SELECT profit FROM trade").get(0).get(0));
        // Each position adds one history row holding the balance after it: 1160 after the first
        // and 1030 after the second. Rows with no trading_day_id are left out by the WHERE clause.
        assertEquals(Arrays.asList(Arrays.asList("1", "1160"), Arrays.asList("2", "1030")),
                rows("SELECT trading_day_id, saldo FROM history_saldo WHERE trading_day_id IS NOT NULL"));
    }

    @Test
    public void anAmountAboveTheBalanceAnEmptyBalanceAndAnotherDaysRecordAreRefused() {
        TradingDayActivity day = openTodaysRecord();
        View screen = screen(day);
        // 1000.5 is just above the balance of 1000. The test expects an error on the field, a
        // toast, and no trading_day row.
        addPosition(day, "1000.5", "80", R.id.btn_profit);
        EditText amount = latestDialog().findViewById(R.id.edit_investasi);
        assertEquals("error", amount.getError().toString());
        assertEquals("SALDO KAMU TIDAK CUKUP UNTUK INVESTASI. DILAHKAN LAKUKAN DEPOSIT", ShadowToast.getTextOfLatestToast());
        assertTrue(rows("SELECT id FROM trading_day").isEmpty());
        // The refused form is closed before the next one opens, so latestDialog reads the new
        // form.
        ShadowDialog.getLatestDialog().dismiss();
        // A lone "." is not a number. The form stays open and nothing is saved.
        addPosition(day, ".", "80", R.id.btn_profit);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(rows("SELECT id FROM trading_day").isEmpty());

        ShadowDialog.getLatestDialog().dismiss();
        // With a balance of 0, the add button only shows a toast. The latest dialog is still the
        // form dismissed earlier, so it is not showing.
        new Session(day).setCurrentSaldo(0);
        tap(screen, R.id.fab_add);
        assertEquals("SALDONYA SUDAH HABIS TUH, SILAHKAN DEPOSIT DAHULU", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A record dated 86400000 ms (24 hours) earlier is loaded into the open screen; the add
        // button is hidden for a record that is not today's.
        day.tradeID = new DBTrade(day).create(new Session(day).getAccountID(), 2, System.currentTimeMillis() - 86400000L, 100, 50);
        day.getInfoTradeID();
        assertEquals(View.GONE, screen.findViewById(R.id.fab_add).getVisibility());
    }

    @Test
    public void deletingAPositionRollsBackTradeBalanceSessionAndLaterHistory() {
        TradingDayActivity day = openTodaysRecord();
        addPosition(day, "200", "80", R.id.btn_profit);
        addPosition(day, "130", "80", R.id.btn_loss);
        View screen = screen(day);
        RecyclerView list = screen.findViewById(R.id.rvTrade);

        // Tapping position 0, the +160 one, opens a confirmation; its positive button performs the
        // delete.
        tapRow(list, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The remaining position is renumbered to 01. The day's profit is -130 and the balance is
        // 1160 - 160 - 130 = 870 on the screen, in the Session and in the account table.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("OPEN POSISI KE-01", "-130"), position(list, 0));
        assertEquals("-130", text(screen, R.id.txt_profit));
        assertEquals("870", text(screen, R.id.txtAccountBallance));
        assertEquals(870f, new Session(day).getCurrentSaldo(), 0);
        assertEquals("870", rows("SELECT saldo FROM account").get(0).get(0));
        assertEquals("-130", rows("SELECT profit FROM trade").get(0).get(0));
        // Both later history rows drop by the deleted 160: 1160 becomes 1000 and 1030 becomes 870.
        // The row for trading_day_id 1 stays even though its position is gone.
        assertEquals(Arrays.asList(Arrays.asList("1", "1000"), Arrays.asList("2", "870")),
                rows("SELECT trading_day_id, saldo FROM history_saldo WHERE trading_day_id IS NOT NULL"));
    }

    @Test
    public void warningTiersFollowMultiplesOfTpAndSl() {
        TradingDayActivity day = openTodaysRecord();
        View screen = screen(day);
        // Positive tiers are at multiples of TP 100 (100, 200, 300, 400) and negative tiers at
        // multiples of SL 50 (-50 to -200), with a further text at -1000. The values 99 and -49,
        // just inside the thresholds, must show nothing.
        String[][] tiers = {
                {"99", null},
                {"100", "SUDAH CUKUP MAINNYA, ANDA TELAH MENCAPAI TARGET PROFIT"},
                {"200", "ANDA SUDAH MENCAPAI > 200% DARI TARGET PROFIT HARIAN. JANGAN LUPA SEDEKAH"},
                {"300", "CUKUP UNTUK HARI INI BANG, JAGA NAFSU ANDA, ANDA TELAH MELEBIHI 300% TARGET JHARIAN ANDA.  JANGAN LUPA SEDEKAH"},
                {"400", "PLEASE, ANDA HARUS BERHENTI. JANGAN BIARKAN KESERAKAHAN MENGUASAI ANDA. NANTI NYESEL LOOH"},
                {"-49", null},
                {"-50", "STOP JAGA PSIKOLOGI"},
                {"-100", "JANGAN NAFSU, JAGA PSIKOLOGI"},
                {"-150", "STOP UNTUK HARI INI, LANJUT BESOK. JAGA PSOKOLOGI"},
                {"-200", "BERHENTI UNTUK HARI INI. SALDO KAMU BAKALAN HABIS GOBLOOOK. LANJUT LAGI BESOK"},
                {"-1000", "CAPEK GUA BILANGIN, TUH KAN SALDO KAMU HABISSSS.."},
        };
        for (String[] tier : tiers) {
            // Clearing Robolectric's dialog record makes a null latest dialog mean that this value
            // opened no warning.
            ShadowDialog.reset();
            day.currentProfit = Double.parseDouble(tier[0]);
            day.manageNotification();
            Dialog warning = ShadowDialog.getLatestDialog();
            if (tier[1] == null) {
                // The value under test is the assertion message, so a failure names the tier that
                // broke.
                assertEquals(tier[0], View.GONE, screen.findViewById(R.id.layout_notifikasi).getVisibility());
                assertEquals(tier[0], null, warning);
            } else {
                assertEquals(tier[0], View.VISIBLE, screen.findViewById(R.id.layout_notifikasi).getVisibility());
                assertEquals(tier[0], tier[1], text(screen, R.id.txt_notif));
                assertTrue(tier[0], warning instanceof KAlertDialog && warning.isShowing());
            }
        }
    }
}
