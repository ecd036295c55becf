/*
 * Shows one trading-day record, chosen by the id passed in the intent, together with the positions
 * opened on it. The user can add a profit or loss position through a dialog, or delete one by
 * tapping it. The shared fields tradeID, currentProfit, tp, sl and selectedDate are filled by
 * getInfoTradeID. manageNotification and the add-button visibility read them. After each change
 * the code refreshes the session balance, then the record header, then the position list, so the
 * screen matches the database. onResume runs this header and list refresh every time the screen is
 * shown.
 */
package com.zensarel.trading.manager.tradingday;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.developer.kalert.KAlertDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zensarel.trading.manager.ChangeTextNumberFormat;
import com.zensarel.trading.manager.DefaultVariable;
import com.zensarel.trading.manager.R;
import com.zensarel.trading.manager.RecyclerTouchListener;
import com.zensarel.trading.manager.Session;
import com.zensarel.trading.manager.database.DBAccount;
import com.zensarel.trading.manager.database.DBTrade;
import com.zensarel.trading.manager.database.DBTradingDay;
import com.zensarel.trading.manager.database.DBhistory_saldo;

import es.dmoral.toasty.Toasty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TradingDayActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout layout_notifikasi;
    public static String staticTradeID = "staticTradeID";
    long tradeID;
    List<ModelTradingDay> list = new ArrayList<>();
    TextView txt_urutan_hari, txt_tanggal, txt_tp, txt_sl, txt_profit, txtAccountName, txtAccountBallance, txt_notif;
    ImageView img_back, img_expression;
    RecyclerView rvTrade;
    AdapterTradingDay adapter;
    Session session;
    DBTrade dbTrade;
    DBTradingDay dbTradingDay;
    DBhistory_saldo dBhistory_saldo;
    DBAccount dbAccount;
    double currentProfit = 0;
    FloatingActionButton fab_add;
    AdView adView;

    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    String selectedDate = "";
    double tp = 0;
    double sl = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading_day);
        getSupportActionBar().hide();

        MobileAds.initialize(this);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Read with a default of 0 when the extra is absent; every later query uses this id.
        tradeID = getIntent().getIntExtra(staticTradeID, 0);
        System.out.println(tradeID + " tradeID");
        session = new Session(this);
        dbTradingDay = new DBTradingDay(this);
        dbTrade = new DBTrade(this);
        dBhistory_saldo = new DBhistory_saldo(this);
        dbAccount = new DBAccount(this);
        img_back = findViewById(R.id.img_back);
        img_expression = findViewById(R.id.img_expression);
        txt_urutan_hari = findViewById(R.id.txt_urutan_hari);
        txt_tanggal = findViewById(R.id.txt_tanggal);
        txt_tp = findViewById(R.id.txt_tp);
        txt_sl = findViewById(R.id.txt_sl);
        txt_profit = findViewById(R.id.txt_profit);
        rvTrade = findViewById(R.id.rvTrade);
        fab_add = findViewById(R.id.fab_add);
        txtAccountName = findViewById(R.id.txtAccountName);
        txtAccountBallance = findViewById(R.id.txtAccountBallance);
        layout_notifikasi = findViewById(R.id.layout_notifikasi);
        txt_notif = findViewById(R.id.txt_notif);

        adapter = new AdapterTradingDay(list, this);
        rvTrade.setAdapter(adapter);
        rvTrade.setLayoutManager(new LinearLayoutManager(this));
        rvTrade.addOnItemTouchListener(new RecyclerTouchListener(this, rvTrade, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) throws ParseException {
                // A single tap, not a long press, opens the delete confirmation.
                showDelete(position);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        img_back.setOnClickListener(this);
        fab_add.setOnClickListener(this);
        setSessionData();
        loadData();
    }

    void showDelete(final int position) {
        new AlertDialog.Builder(this)
                .setTitle("HAPUS DATA")
                .setMessage("YAKIN MENGHAPUS DATA TERPILIH ?")
                .setPositiveButton("YA", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        // The row is looked up by its adapter position at confirm time. The row's
                        // profit is passed along with its id and the record id.
                        long id = list.get(position).getId();
                        dbTradingDay.delete(id, tradeID, list.get(position).getProfit());
                        Toasty.success(TradingDayActivity.this, "BERHASIL MENGHAPUS DATA").show();
                        // The refresh runs in this order so the header's profit, read back by
                        // getInfoTradeID, reflects the deletion before the list is rebuilt.
                        setSessionData();
                        getInfoTradeID();
                        loadData();
                    }
                })
                .setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                }).show();
    }

    void getInfoTradeID() {
        // The profit and the day label are cleared before the query, so a missing record shows "-"
        // and zero. tp, sl and selectedDate keep their previous values in that case.
        currentProfit = 0;
        txt_urutan_hari.setText("-");
        Cursor c = dbTrade.getDataByTradeID(tradeID);
        if (c.moveToFirst()) {
            txt_urutan_hari.setText("HARI KE-" + c.getString(c.getColumnIndex("hari_ke")));
            selectedDate = sdf.format(new Date(c.getLong(c.getColumnIndex("created_at"))));
            txt_tanggal.setText(selectedDate);
            tp = c.getDouble(c.getColumnIndex("tp"));
            sl = c.getDouble(c.getColumnIndex("SL"));
            txt_tp.setText(DefaultVariable.getDecimal(tp));
            txt_sl.setText(DefaultVariable.getDecimal(sl));
            currentProfit = c.getDouble(c.getColumnIndex("profit"));
            showProfitStyle();
        }
        c.close();
        manageNotification();
        // New positions can be added only while the record's date is today; older days are
        // read-only here.
        if (!selectedDate.equals(sdf.format(new Date()))) {
            fab_add.setVisibility(View.GONE);
        } else {
            fab_add.setVisibility(View.VISIBLE);
        }
    }

    void manageNotification() {
        // A profit check comes before a loss check. Each tier is a multiple of tp: with tp 100, a
        // profit of 250 is at least 2×tp but below 3×tp, so the second message is chosen. With tp
        // at 0, even a profit of 0 takes this branch.
        if (currentProfit >= tp) {
            layout_notifikasi.setVisibility(View.VISIBLE);
            String msg = "";
            if (currentProfit < (2 * tp)) {
                msg = "SUDAH CUKUP MAINNYA, ANDA TELAH MENCAPAI TARGET PROFIT";
            } else if (currentProfit < (3 * tp)) {
                msg = "ANDA SUDAH MENCAPAI > 200% DARI TARGET PROFIT HARIAN. JANGAN LUPA SEDEKAH";
            } else if (currentProfit < (4 * tp)) {
                msg = "CUKUP UNTUK HARI INI BANG, JAGA NAFSU ANDA, ANDA TELAH MELEBIHI 300% TARGET JHARIAN ANDA.  JANGAN LUPA SEDEKAH";
            } else {
                msg = "PLEASE, ANDA HARUS BERHENTI. JANGAN BIARKAN KESERAKAHAN MENGUASAI ANDA. NANTI NYESEL LOOH";
            }

            showWarningNotif(msg);
            txt_notif.setText(msg);
        } else if (currentProfit * -1 >= sl) {
            double currentSaldo = session.getCurrentSaldo();
            double totalSaldo = currentSaldo + currentProfit;
            layout_notifikasi.setVisibility(View.VISIBLE);

            String msg = "";
            if (totalSaldo > 0) {
                if (currentProfit * -1 < (2 * sl)) {
                    msg = "STOP JAGA PSIKOLOGI";
                } else if (currentProfit * -1 < (3 * sl)) {
                    msg = "JANGAN NAFSU, JAGA PSIKOLOGI";
                } else if (currentProfit * -1 < (4 * sl)) {
                    msg = "STOP UNTUK HARI INI, LANJUT BESOK. JAGA PSOKOLOGI";
                } else {
                    msg = "BERHENTI UNTUK HARI INI. SALDO KAMU BAKALAN HABIS GOBLOOOK. LANJUT LAGI BESOK";
                }
            } else {
                msg = "CAPEK GUA BILANGIN, TUH KAN SALDO KAMU HABISSSS..";
            }
            txt_notif.setText(msg);
            showWarningNotif(msg);
        } else {
            layout_notifikasi.setVisibility(View.GONE);
        }
    }

    void showWarningNotif(String msg) {
        // The popup gets a lower-case copy, while the banner keeps the original text.
        msg = msg.toLowerCase();
        // Because getInfoTradeID runs on every resume, this popup appears again each time the
        // screen returns while a threshold is still crossed.
        new KAlertDialog(TradingDayActivity.this, 3)
                .setTitleText("PERINGATAN !!!")
                .setContentText(msg)
                .setConfirmText("Ok")
                .show();
    }


    void showProfitStyle() {
        // The sign picks the colour and icon. Only positive values get a "+ " prefix; a negative
        // value is shown as getDecimal formats it.
        if (currentProfit > 0) {
            txt_profit.setTextColor(getResources().getColor(R.color.successColor));
            txt_profit.setText("+ " + DefaultVariable.getDecimal(currentProfit));
            img_expression.setImageResource(R.drawable.icons_face_money);
        } else if (currentProfit < 0) {
            txt_profit.setTextColor(getResources().getColor(R.color.secondcolor));
            txt_profit.setText(DefaultVariable.getDecimal(currentProfit));
            img_expression.setImageResource(R.drawable.icon_face_angry);
        } else {
            txt_profit.setTextColor(getResources().getColor(R.color.fontblackcolor));
            txt_profit.setText(DefaultVariable.getDecimal(currentProfit));
            img_expression.setImageResource(R.drawable.icons_face_normal);
        }
    }

    void loadData() {
        list.clear();
        Cursor cursor = dbTradingDay.getData(tradeID);
        // Labels come from row order, not from ids, so deleting a position renumbers the ones
        // after it.
        int i = 1;
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            double jumlah_profit = cursor.getDouble(cursor.getColumnIndex("jumlah_profit"));
            String ket = "";
            // Pads to two digits below 10, so position 3 reads "KE-03" and position 12 reads
            // "KE-12".
            if (i < 10) {
                ket = "OPEN POSISI KE-0" + i;
            } else {
                ket = "OPEN POSISI KE-" + i;
            }

            ModelTradingDay m = new ModelTradingDay(id, ket, jumlah_profit);
            list.add(m);
            i++;
        }
        cursor.close();
        adapter.notifyDataSetChanged();
    }

    void setSessionData() {
        txtAccountName.setText(session.getNamaLengkap());
        txtAccountBallance.setText(DefaultVariable.getDecimal(session.getCurrentSaldo()));
    }

    void openDialogForm() {
        final Dialog d = new Dialog(this);
        d.setContentView(R.layout.form_trading_day);
        d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        d.show();
        EditText edit_investasi = d.findViewById(R.id.edit_investasi);
        TextView txtPrevInvestasi = d.findViewById(R.id.txtPrevInvestasi);
        EditText edit_persentase = d.findViewById(R.id.edit_persentase);
        Button btn_profit = d.findViewById(R.id.btn_profit);
        Button btn_loss = d.findViewById(R.id.btn_loss);

        // Shows a formatted preview of the investment amount in txtPrevInvestasi as the user
        // types.
        edit_investasi.addTextChangedListener(new ChangeTextNumberFormat(txtPrevInvestasi));
        btn_profit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status 1 records a profit position; status 0, from the loss button, records a
                // loss position.
                createTrade(1, edit_investasi, edit_persentase, d);
            }
        });
        btn_loss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createTrade(0, edit_investasi, edit_persentase, d);
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure. Non-numeric text, such as a lone ".",
     * counts as 0, which createTrade ignores.
     */
    boolean validasi(final EditText investasi, final EditText persentase) {
        if (investasi.getText().toString().length() == 0) {
            investasi.setError("required");
            return false;
        }
        if (investasi.getText().toString().length() > 0) {
            double saldoCurrent = session.getCurrentSaldo();
            double saldoInvest = DefaultVariable.getNumber(investasi.getText().toString());
            // Only an amount above the balance is rejected: with a balance of 1000, an investment
            // of 1000 passes.
            if (saldoInvest > saldoCurrent) {
                Toasty.error(this, "SALDO KAMU TIDAK CUKUP UNTUK INVESTASI. DILAHKAN LAKUKAN DEPOSIT").show();
                investasi.setError("error");
                return false;
            }
        }


        if (persentase.getText().toString().length() == 0) {
            persentase.setError("required");
            return false;
        }
        return true;
    }

    void createTrade(int status, EditText investasi, EditText persentase, Dialog d) {
        if (validasi(investasi, persentase)) {
            double inv = DefaultVariable.getNumber(investasi.getText().toString());
            double pers = DefaultVariable.getNumber(persentase.getText().toString());
            // If either value parses to 0 or less, nothing is saved and the dialog stays open.
            if (inv > 0 && pers > 0) {
                // The database call returns the record's new total profit. getInfoTradeID then
                // reads that total again from the record, and showProfitStyle applies it.
                currentProfit = dbTradingDay.createTrade(status, inv, pers, tradeID, currentProfit);
                setSessionData();
                getInfoTradeID();
                loadData();
                showProfitStyle();
                d.cancel();
                Toasty.success(this, "BERHASIL MENAMBAH DATA").show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(img_back)) {
            this.finish();
        } else if (view.equals(fab_add)) {
            // The add dialog opens only while the balance is above 0.
            if (session.getCurrentSaldo() > 0) {
                openDialogForm();
            } else {
                Toasty.error(this, "SALDONYA SUDAH HABIS TUH, SILAHKAN DEPOSIT DAHULU").show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
        // The header is first filled here, since onCreate loads only the balance and the list.
        getInfoTradeID();
    }
}
