/*
 * Lists the deposits and withdrawals of the account held in Session and lets the user add one
 * through a dialog. onViewCreated finds the views, builds the adapter around the shared list and
 * loads the rows with showData. It then wires the deposit and withdraw layouts to openForm with
 * type 1 or 2. On save, the amount is signed (negative for withdrawals) and the new balance is
 * checked. Only a balance that stays at or above zero is written to Session, to DBdpwd, and to
 * DBhistory_saldo with the new DBdpwd id. The balance text is then updated and the row is put at
 * the top of the list.
 */
package com.zensarel.trading.manager;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensarel.trading.manager.database.DBdpwd;
import com.zensarel.trading.manager.database.DBhistory_saldo;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DPWDFragment extends Fragment implements View.OnClickListener{
    Activity activity;
    DBdpwd db;
    DBhistory_saldo dBhistory_saldo;
    /**
     * Shared with the adapter: showData clears and refills it, openForm adds to it at index 0.
     */
    List<ModelDPWD> list=new ArrayList<>();
    RecyclerView rv_dpwd;
    RelativeLayout layout_dp,layout_wd;
    TextView txtAccountName,txtAccountBallance;
    AdapterDPWD adapter;
    /**
     * Fields are not zero-padded, so a time shows like 9:5:7.
     */
    SimpleDateFormat sdf=new SimpleDateFormat("d/M/y H:m:s");
    Session session;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_d_p_w_d, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity=getActivity();
        session=new Session(activity);
        // These ids are looked up in the whole activity window, not only in this fragment's view,
        // so the balance and name texts can live outside the fragment layout.
        layout_dp=activity.findViewById(R.id.layout_dp);
        layout_wd=activity.findViewById(R.id.layout_wd);
        rv_dpwd=activity.findViewById(R.id.rv_dpwd);
        txtAccountName=getActivity().findViewById(R.id.txtAccountName);
        txtAccountBallance=getActivity().findViewById(R.id.txtAccountBallance);
        db=new DBdpwd(activity);
        dBhistory_saldo=new DBhistory_saldo(activity);
        // The adapter must exist before showData runs, because showData ends by notifying it.
        adapter=new AdapterDPWD(list,activity);
        rv_dpwd.setLayoutManager(new LinearLayoutManager(activity));
        rv_dpwd.setAdapter(adapter);
        showData();
        layout_dp.setOnClickListener(this);
        layout_wd.setOnClickListener(this);
    }

    void showData(){
        list.clear();
        // Rows keep the cursor's order, while entries saved later in this screen go in at index 0,
        // at the top.
        Cursor cursor=db.getData(session.getAccountID());
        while (cursor.moveToNext()){
            int type=cursor.getInt(cursor.getColumnIndex("type"));
            double jumlah=cursor.getDouble(cursor.getColumnIndex("jumlah"));
            long created_at=cursor.getLong(cursor.getColumnIndex("created_at"));
            // Withdrawals are stored negative (see the click handler), so they display with a
            // sign, e.g. -1,500.
            list.add(new ModelDPWD(type,DefaultVariable.getDecimal(jumlah),sdf.format(new Date(created_at))));
        }
        cursor.close();
        adapter.notifyDataSetChanged();
    }
    // type 1 = deposit, 2 = withdraw
    void openForm(int type){
        Dialog d=new Dialog(activity);
        d.setContentView(R.layout.form_dpwd);
        // Sets the dialog to full width after the content is set and shown.
        d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        d.show();
        EditText edit_jumlah=d.findViewById(R.id.edit_jumlah);
        Button button=d.findViewById(R.id.btn_dpwd);
        TextView txtWatchJumlah=d.findViewById(R.id.txtWatchJumlah);
        // The field starts at 0, which the click handler ignores because only amounts above zero
        // are saved; an empty field counts as 0 too.
        edit_jumlah.setText(String.valueOf(0));
        edit_jumlah.addTextChangedListener(new ChangeTextNumberFormat(txtWatchJumlah));
        if(type==1){
            button.setText("DEPOSIT");
            button.setBackgroundColor(getResources().getColor(R.color.primarycolor));
        }else {
            button.setText("WITHDRAW");
            button.setBackgroundColor(getResources().getColor(R.color.secondcolor));
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double jumlah=DefaultVariable.getNumber(edit_jumlah.getText().toString());
                if(jumlah>0){
                        // Worked case: balance 1000 and a withdrawal of 1500 give -1500 and a new
                        // balance of -500, which is refused. A withdrawal of 400 gives 600, which
                        // is saved.
                        double newSaldo=session.getCurrentSaldo();
                        if(type==2){
                            jumlah=-jumlah;
                        }
                        newSaldo+=jumlah;
                        if(newSaldo>=0){
                            session.setCurrentSaldo((float)newSaldo);
                            // The signed amount is stored, and the returned row id links the
                            // history entry below.
                            long id_dpwd=db.create(session.getAccountID(),jumlah,type);
                            dBhistory_saldo.create(session.getAccountID(),0,id_dpwd,newSaldo);
                            txtAccountBallance.setText(DefaultVariable.getDecimal(newSaldo));
                            Toasty.success(activity,"BERHASIL MENYIMPAN DATA").show();
                            // The row is built in memory with the current time instead of
                            // reloading from the database.
                            list.add(0,new ModelDPWD(type,DefaultVariable.getDecimal(jumlah),sdf.format(new Date())));
                            adapter.notifyDataSetChanged();
                            // The dialog closes only on success; after the error toast it stays
                            // open for another amount.
                            d.cancel();
                        }else{
                            Toasty.error(activity,"TRANSAKSI TIDAK DAPAT DILAKUKAN",Toast.LENGTH_SHORT).show();
                        }
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        if(v.equals(layout_dp)){
            openForm(1);
        }else if(v.equals(layout_wd)){
            openForm(2);
        }
    }
}
