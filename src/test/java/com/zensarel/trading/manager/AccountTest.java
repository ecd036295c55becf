/*
 * Robolectric tests of the account's life: making it on the first screen, the checks that refuse a
 * bad form, reopening the app with or without a session, and editing the name and daily targets.
 * Each test drives the real screens through Drive. It then checks the toast, the Session values,
 * the database rows read by Drive.rows and the text on screen.
 */
package com.zensarel.trading.manager;

import static com.zensarel.trading.manager.Drive.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.zensarel.trading.manager.database.DBTrade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** Jobs 2, 3 and 5: the account is made, reopened and edited. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Built on the application the activities run under, it is read after each step to see what
     * they stored.
     */
    Session session = new Session(RuntimeEnvironment.getApplication());

    @Test
    public void createAccountStoresItWithItsOpeningDepositAndOpensTheMainScreen() {
        // The opening 1000 must show up in three tables. In account, saldo starts at 0 and the
        // deposit is added to it. In dpwd there is one row of type 1. In history_saldo there is
        // one row whose trading_day_id is NULL.
        MainActivity main = createAccount("Budi", "1000", "100", "50");

        assertEquals("AKUN BERHASIL DIBUAT", ShadowToast.getTextOfLatestToast());
        long id = session.getAccountID();
        assertTrue(id > 0);
        assertEquals(1000f, session.getCurrentSaldo(), 0);
        assertEquals(Collections.singletonList(Arrays.asList("Budi", "1000", "100", "50")),
                rows("SELECT nama_lengkap, saldo, tp_harian, sl_harian FROM account"));
        assertEquals(Collections.singletonList(Arrays.asList("1", "1000")), rows("SELECT type, jumlah FROM dpwd"));
        // The null in Arrays.asList matches the NULL trading_day_id, because Cursor.getString in
        // Drive.rows gives SQL NULL as a Java null.
        assertEquals(Collections.singletonList(Arrays.asList(null, "1", "1000")),
                rows("SELECT trading_day_id, dpwd_id, saldo FROM history_saldo"));
        assertEquals("Budi", text(screen(main), R.id.txtAccountName));
        // The header groups thousands with a comma, so 1000 is shown as "1,000".
        assertEquals("1,000", text(screen(main), R.id.txtAccountBallance));
    }

    @Test
    public void aMissingNameOrAZeroAmountIsRequiredAndMakesNoAccount() {
        FirstOpenActivity first = Robolectric.buildActivity(FirstOpenActivity.class).setup().get();
        View form = screen(first);
        type(form, R.id.editSaldo, "1000");
        type(form, R.id.editProfitHarian, "100");
        type(form, R.id.editStopLossHarian, "50");
        tap(form, R.id.btn_mulai);
        assertEquals("required", ((EditText) form.findViewById(R.id.editNamaLengkap)).getError().toString());

        type(form, R.id.editNamaLengkap, "Budi");
        type(form, R.id.editSaldo, "0");
        tap(form, R.id.btn_mulai);
        assertEquals("required", ((EditText) form.findViewById(R.id.editSaldo)).getError().toString());
        type(form, R.id.editSaldo, "1000");
        type(form, R.id.editProfitHarian, "");
        tap(form, R.id.btn_mulai);
        assertEquals("required", ((EditText) form.findViewById(R.id.editProfitHarian)).getError().toString());

        // None of the three refused taps may insert an account or start another activity.
        assertTrue(rows("SELECT id FROM account").isEmpty());
        assertNull(Shadows.shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void reopeningGoesStraightToTheMainScreenAndRebuildsALostSession() {
        createAccount("Budi", "1000", "100", "50");
        long id = session.getAccountID();

        FirstOpenActivity again = Robolectric.buildActivity(FirstOpenActivity.class).setup().get();
        // With an account already stored, the first screen finishes at once and asks for
        // MainActivity.
        assertTrue(again.isFinishing());
        follow(again, MainActivity.class);

        // Clearing the session leaves the database as it was. Reopening the first screen must then
        // rebuild every session value from the stored account.
        session.clearSession();
        FirstOpenActivity afterRestore = Robolectric.buildActivity(FirstOpenActivity.class).setup().get();
        assertTrue(afterRestore.isFinishing());
        assertEquals(id, session.getAccountID());
        assertEquals("Budi", session.getNamaLengkap());
        assertEquals(1000f, session.getCurrentSaldo(), 0);
        assertEquals(100f, session.getTpHarian(), 0);
        assertEquals(50f, session.getSlHarian(), 0);
        MainActivity main = follow(afterRestore, MainActivity.class);
        assertEquals("1,000", text(screen(main), R.id.txtAccountBallance));
    }

    @Test
    public void editPersonalDataChecksTheFieldsThenUpdatesAccountLatestRecordSessionAndHeader() {
        MainActivity main = createAccount("Budi", "1000", "100", "50");
        tap(screen(main), R.id.img_setting);
        View form = latestDialog();
        assertEquals("Budi", text(form, R.id.editNamaLengkap));
        // The profit field is filled from a double, so 100 reads as "100.0". The formatted
        // previews beside the fields show "100" and "50".
        assertEquals("100.0", text(form, R.id.editProfitHarian));
        assertEquals("100", text(form, R.id.txtWatchTp));
        assertEquals("50", text(form, R.id.txtWatchSl));

        type(form, R.id.editNamaLengkap, "");
        tap(form, R.id.btn_update);
        assertEquals("required", ((EditText) form.findViewById(R.id.editNamaLengkap)).getError().toString());
        type(form, R.id.editNamaLengkap, "Budi S");
        // A stop loss of 0 and a profit of "." (not a number) are both refused with "required >
        // 0". The session name stays "Budi" until an update passes.
        type(form, R.id.editStopLossHarian, "0");
        tap(form, R.id.btn_update);
        assertEquals("required > 0", ((EditText) form.findViewById(R.id.editStopLossHarian)).getError().toString());
        type(form, R.id.editProfitHarian, ".");
        tap(form, R.id.btn_update);
        assertEquals("required > 0", ((EditText) form.findViewById(R.id.editProfitHarian)).getError().toString());
        assertEquals("Budi", session.getNamaLengkap());

        type(form, R.id.editProfitHarian, "250");
        type(form, R.id.editStopLossHarian, "75");
        tap(form, R.id.btn_update);
        assertEquals(Collections.singletonList(Arrays.asList("Budi S", "250", "75")),
                rows("SELECT nama_lengkap, tp_harian, sl_harian FROM account"));
        // The newest trade row must carry the new tp and sl, because DBAccount.update copies them
        // to the current trade.
        assertEquals(Arrays.asList("250", "75"),
                rows("SELECT tp, SL FROM trade ORDER BY created_at DESC LIMIT 1").get(0));
        assertEquals("Budi S", session.getNamaLengkap());
        assertEquals(250f, session.getTpHarian(), 0);
        assertEquals(75f, session.getSlHarian(), 0);
        assertEquals("Budi S", text(screen(main), R.id.txtAccountName));
    }
}
