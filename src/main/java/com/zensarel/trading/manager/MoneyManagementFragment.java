/*
 * Builds a ten-level stake table from the starting amount typed into the fragment's field and
 * shows it in a RecyclerView through AdapterMM. The adapter holds the same list object that showMM
 * clears and refills, so notifyDataSetChanged is enough to redraw it. The table is built once when
 * the view is created and again on each press of the button.
 */
package com.zensarel.trading.manager;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MoneyManagementFragment extends Fragment implements
    View.OnClickListener
{


    RecyclerView rv_mm;
    Button btn_tampilkanMM;
    EditText edit_investasi_awal;
    AdapterMM adapter;



    Activity activity;
    double investasi_awal=1;
    List<ModelMM> list=new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_money_management,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        activity=getActivity();

        rv_mm=activity.findViewById(R.id.rv_mm);
        edit_investasi_awal=activity.findViewById(R.id.edit_investasi_awal);
        btn_tampilkanMM=activity.findViewById(R.id.btn_tampilkanMM);

        adapter=new AdapterMM(list);
        rv_mm.setAdapter(adapter);
        rv_mm.setLayoutManager(new LinearLayoutManager(activity));

        // Builds the table once on creation. An empty stake field counts as 0.
        showMM();

        btn_tampilkanMM.setOnClickListener(this);

    }

    void showMM(){
        list.clear();

        // investasi is the running stake and is multiplied after each row; investasi_minimum adds
        // up the stakes so far.
        double investasi=DefaultVariable.getNumber(edit_investasi_awal.getText().toString());
        investasi_awal=investasi;
        double investasi_minimum=0;

        for (int level=1;level<=10;level++) {

            /* per level: gross profit = 80% of the stake,
             * net profit = gross profit - sum of earlier stakes,
             * minimum balance = sum of stakes up to this level,
             * the stake grows by 2.5x each level */

            double profit=0.8*investasi;//kotor
            // Net is computed before the current stake joins the total, so it subtracts only
            // earlier stakes. With a start of 10: level 1 has gross 8, net 8, minimum 10; level 2
            // has stake 25, gross 20, net 10, minimum 35; level 3 has stake 62.5, gross 50, net
            // 15, minimum 97.5.
            double saldo_bersih=profit-investasi_minimum;
            investasi_minimum+=investasi;

            list.add(new ModelMM(
                String.valueOf(level),
                DefaultVariable.getDecimal(investasi),
                DefaultVariable.getDecimal(profit),
                DefaultVariable.getDecimal(saldo_bersih),
                DefaultVariable.getDecimal(investasi_minimum)
            ));
            investasi=investasi*2.5;



        }

        System.out.println(list.size()+" xxxxxxxxx");
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        if (v.equals(btn_tampilkanMM)){
            showMM();
        }
    }
}
