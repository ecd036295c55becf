/*
 * Robolectric tests of the main screen's monthly trade records, of the month and year picked in
 * the calendar dialog, and of the daily and monthly balance charts. Each test starts from a new
 * account made through createAccount, changes rows either through the app's DB classes or with raw
 * SQL, and then rebuilds or refreshes the screen to read what it shows. Small helpers turn views
 * into comparable values: row texts, the resource id behind an ImageView, and chart entries as
 * "x=y" strings. pickMonth drives the calendar dialog the same way a user would, so the charts and
 * the list are reached through the app's own listeners.
 */
package com.zensarel.trading.manager.tradingday;

import static com.zensarel.trading.manager.Drive.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.zensarel.trading.manager.MainActivity;
import com.zensarel.trading.manager.ModelSpiner;
import com.zensarel.trading.manager.R;
import com.zensarel.trading.manager.Session;
import com.zensarel.trading.manager.database.DBMain;
import com.zensarel.trading.manager.database.DBTrade;
import com.zensarel.trading.manager.database.DBhistory_saldo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/** Jobs 9, 10 and 13: the month's trade records, the month picker and the balance graphs. */
@RunWith(RobolectricTestRunner.class)
public class TradeRecordTest {

    /**
     * Uses the JVM's default time zone, the same one Calendar.getInstance uses in these tests, so
     * a record's expected date text, such as "05/03/2024", falls on the same calendar day.
     */
    static final SimpleDateFormat DAY = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Opens a new DBMain helper on each call and binds args to the ? placeholders in order, so a
     * test can write values such as created_at directly into a table.
     */
    static void sql(String sql, Object... args) {
        new DBMain(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(sql, args);
    }

    /**
     * Only the activity's top-level fragments are searched; if none is a MainFragment, the
     * AssertionError fails the test.
     */
    static MainFragment mainFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) {
                return (MainFragment) f;
            }
        }
        throw new AssertionError("no MainFragment");
    }

    /**
     * Compares by resource id rather than by bitmap: the Robolectric shadow records which
     * R.drawable id the ImageView's drawable was loaded from.
     */
    static int face(View screen, int id) {
        return Shadows.shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers let
     * the list settle with idle() before reading a row.
     */
    static List<String> record(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return Arrays.asList(text(row, R.id.txt_urutan_hari), text(row, R.id.txt_tanggal), text(row, R.id.txt_profit));
    }

    /**
     * Reads only the first data set. x is cast to int and y is left as a float, so a balance of
     * 1000 on day 15 reads "15=1000.0".
     */
    static List<String> points(View screen, int chart) {
        List<String> points = new ArrayList<>();
        for (Entry e : ((LineChart) screen.findViewById(chart)).getData().getDataSets().get(0).getEntries()) {
            points.add((int) e.getX() + "=" + e.getY());
        }
        return points;
    }

    /** Picks month and year in the calendar dialog and taps SHOW. */
    static void pickMonth(View screen, int month, int year) {
        tap(screen, R.id.img_calendar);
        View form = latestDialog();
        for (int spinner : new int[]{R.id.spinBulan, R.id.spinTahun}) {
            Spinner s = form.findViewById(spinner);
            for (int i = 0; i < s.getCount(); i++) {
                // Month items are matched by their ModelSpiner id, not by position, because the
                // list runs backwards. If no item has the id, the spinner's selection stays as it
                // was.
                if (((ModelSpiner) s.getItemAtPosition(i)).getId() == (spinner == R.id.spinBulan ? month : year)) {
                    s.setSelection(i);
                }
            }
        }
        // Both spinners are set before this single idle() and the tap on SHOW, so SHOW sees the
        // new month and year together.
        idle();
        tap(form, R.id.btn_tampilkan);
    }

    @Test
    public void todaysRecordIsMadeOnceWithTheDayNumberContinuedAndTheMonthListedNewestFirst() {
        // The balance is 1000, TP 100 and SL 50; TradingDayTest reads these values back from the
        // record screen.
        View screen = screen(createAccount("Budi", "1000", "100", "50"));
        RecyclerView list = screen.findViewById(R.id.rv_tradingday);
        String today = DAY.format(new Date());
        // A new account starts with exactly one record: today, day 1, profit 0, shown with the
        // neutral face.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("HARI KE-1", today, "0"), record(list, 0));
        assertEquals(new SimpleDateFormat("MMMM yyyy").format(new Date()), text(screen, R.id.txt_nameMonth));
        assertEquals(R.drawable.icons_face_normal, face(screen, R.id.img_expression));

        // The record becomes day 4 of another day of this month, with a profit.
        Calendar other = Calendar.getInstance();
        // The date moves back one day, or forward one day on the 1st, so it stays in this month.
        // For example, the 15th becomes the 14th and the 1st becomes the 2nd.
        other.add(Calendar.DAY_OF_MONTH, other.get(Calendar.DAY_OF_MONTH) > 1 ? -1 : 1);
        // There is no WHERE clause, so every trade row changes; only today's single record exists
        // at this point.
        sql("UPDATE trade SET hari_ke=4, profit=150, created_at=?", other.getTimeInMillis());
        // A fresh activity reloads from the database. No record is dated today any more, so a new
        // one is expected, numbered 5, one past the highest day number (4).
        screen = screen(Robolectric.buildActivity(MainActivity.class).setup().get());
        idle();
        list = screen.findViewById(R.id.rv_tradingday);
        assertEquals(2, rows("SELECT id FROM trade").size());
        // The month total adds both records: 150 + 0 = 150. The header face for that total is
        // icons_face_money.
        assertEquals("150", text(screen, R.id.txt_profit));
        assertEquals(R.drawable.icons_face_money, face(screen, R.id.img_expression));
        // Rows are listed newest first. If the other record moved back a day, today's record comes
        // first; if it moved forward on the 1st, it is newer and comes first.
        boolean todayFirst = other.getTimeInMillis() < System.currentTimeMillis();
        assertEquals(Arrays.asList("HARI KE-5", today, "0"), record(list, todayFirst ? 0 : 1));
        assertEquals(Arrays.asList("HARI KE-4", DAY.format(other.getTime()), "+ 150"), record(list, todayFirst ? 1 : 0));
        View profitRow = list.findViewHolderForAdapterPosition(todayFirst ? 1 : 0).itemView;
        // The row's own face for a profit (icon_face_love) is a different drawable from the
        // header's face for the same profit.
        assertEquals(R.drawable.icon_face_love, face(profitRow, R.id.img_expression));

        // A third launch on the same day must find today's record and not add another one.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertEquals(2, rows("SELECT id FROM trade").size());
    }

    @Test
    public void monthBoundsRunFromTheFirstDayAtMidnightToTheLastMillisecondOfTheLastDay() throws Exception {
        // 29 February 2024 checks that the end bound uses the leap day. This constructor leaves
        // seconds and milliseconds at 0.
        long time = new GregorianCalendar(2024, Calendar.FEBRUARY, 29, 10, 30).getTimeInMillis();
        long[] bounds = new DBTrade(RuntimeEnvironment.getApplication()).getLastAndFirstDateOfMonth(time);
        // Index 0 holds the month's start (1 Feb 00:00:00.000) and index 1 its end; the +999 moves
        // 23:59:59 to the last millisecond, 23:59:59.999.
        assertArrayEquals(new long[]{
                new GregorianCalendar(2024, Calendar.FEBRUARY, 1, 0, 0, 0).getTimeInMillis(),
                new GregorianCalendar(2024, Calendar.FEBRUARY, 29, 23, 59, 59).getTimeInMillis() + 999}, bounds);
    }

    @Test
    public void pickingAMonthShowsItsTotalAndItsRecords() {
        MainActivity main = createAccount("Budi", "1000", "100", "50");
        View screen = screen(main);
        // The same month a year back cannot be the current month, so the record appears only after
        // that month is picked.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
        int month = Calendar.getInstance().get(Calendar.MONTH);
        Calendar then = new GregorianCalendar(year, month, 15, 9, 0);
        long id = new DBTrade(main).create(new Session(main).getAccountID(), 7, then.getTimeInMillis(), 100, 50);
        // The profit is set to -30; the month total, the angry face and the row's "-30" all come
        // from this value.
        new DBTrade(main).update(id, -30);

        tap(screen, R.id.img_calendar);
        Spinner months = latestDialog().findViewById(R.id.spinBulan);
        // The spinner runs from DESEMBER at position 0 to JANUARI at position 11, so positions do
        // not give month numbers.
        assertEquals("DESEMBER", months.getItemAtPosition(0).toString());
        assertEquals("JANUARI", months.getItemAtPosition(11).toString());
        // The +1 is needed because Calendar.MONTH is 0-based while the spinner ids are 1-based.
        // For example, March is Calendar.MONTH 2 and id 3, as the graph test's pickMonth(screen,
        // 3, year) shows.
        pickMonth(screen, month + 1, year);

        assertEquals(new SimpleDateFormat("MMMM yyyy").format(then.getTime()), text(screen, R.id.txt_nameMonth));
        assertEquals("-30", text(screen, R.id.txt_profit));
        assertEquals(R.drawable.icon_face_angry, face(screen, R.id.img_expression));
        RecyclerView list = screen.findViewById(R.id.rv_tradingday);
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("HARI KE-7", DAY.format(then.getTime()), "-30"), record(list, 0));

        // After a rotation the pager shows the tabs it restored; the month goes to those.
        screen = screen(Robolectric.buildActivity(MainActivity.class).setup().recreate().get());
        idle();
        // The month is picked again on the rebuilt screen, because its list belongs to the
        // restored fragments and not to those of the first activity.
        pickMonth(screen, month + 1, year);
        list = screen.findViewById(R.id.rv_tradingday);
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("HARI KE-7", DAY.format(then.getTime()), "-30"), record(list, 0));
    }

    @Test
    public void graphsShowTheLastBalanceOfEachDayAndMonthAndFollowRefreshAndThePickedMonth() {
        MainActivity main = createAccount("Budi", "1000", "100", "50");
        View screen = screen(main);
        ((ViewPager) screen.findViewById(R.id.vpTradeMain)).setCurrentItem(1);
        idle();
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DAY_OF_MONTH), month = now.get(Calendar.MONTH) + 1;
        // The month chart puts the day of the month on x. The year chart puts the 1-based month on
        // x. A new account's only balance, 1000, gives one point on each chart.
        assertEquals(Arrays.asList(day + "=1000.0"), points(screen, R.id.lineChartMonth));
        assertEquals(Arrays.asList(month + "=1000.0"), points(screen, R.id.lineChartYear));

        long account = new Session(main).getAccountID();
        // A new balance of 1250 today should replace 1000 on both charts, because each day and
        // each month keeps only its last balance.
        new DBhistory_saldo(main).create(account, 0, 0, 1250);
        ((TradingGraphFragment) mainFragment(main).tm[1].getFragment()).onRefresh();
        assertEquals(Arrays.asList(day + "=1250.0"), points(screen, R.id.lineChartMonth));
        assertEquals(Arrays.asList(month + "=1250.0"), points(screen, R.id.lineChartYear));

        int year = now.get(Calendar.YEAR) - 1;
        long then = new GregorianCalendar(year, Calendar.MARCH, 9, 12, 0).getTimeInMillis();
        // Raw SQL sets created_at to noon on 9 March of the previous year, a date the app's own
        // create call is not given here.
        sql("INSERT INTO history_saldo (account_id, saldo, created_at) VALUES (?, ?, ?)", account, 800, then);
        pickMonth(screen, 3, year);
        // After March of that year is picked, the month chart shows day 9 and the year chart shows
        // month 3, both with the one stored balance of 800.
        assertEquals(Arrays.asList("9=800.0"), points(screen, R.id.lineChartMonth));
        assertEquals(Arrays.asList("3=800.0"), points(screen, R.id.lineChartYear));
    }
}
