/*
 * Builds a ten-level compounding table from the starting investment typed into edit_iva. At each
 * level the profit is 80% of the stake and the gross is stake plus profit. The next stake is the
 * old stake plus that gross. Each level's stake and gross are added as formatted strings, and the
 * adapter is then notified to redraw.
 */
package com.zensarel.trading.manager;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LevelParleyFragment extends Fragment implements View.OnClickListener {
    Button btn_tampilkanlp;
    EditText edit_iva;
    RecyclerView rv_lp;
    AdapterLP adapter;
    List<ModelLP> list=new ArrayList<>();
    Activity activity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_level_parley, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity=getActivity();
        // Views are resolved through the activity window rather than this fragment's view.
        edit_iva=activity.findViewById(R.id.edit_iva);
        btn_tampilkanlp=activity.findViewById(R.id.btn_tampilkanlp);
        rv_lp=activity.findViewById(R.id.rv_lp);
        btn_tampilkanlp.setOnClickListener(this);
        adapter=new AdapterLP(list);
        rv_lp.setLayoutManager(new LinearLayoutManager(activity));
        rv_lp.setAdapter(adapter);
        // edit_iva is parsed on first display; an empty field counts as 0.
        showLevelParley();
    }

    void showLevelParley(){
        // Cleared first, so each click replaces the table instead of adding ten more rows.
        list.clear();
        double total_investasi=DefaultVariable.getNumber(edit_iva.getText().toString());
        int i=1;
        // Exactly ten levels; an input of 0 gives ten rows of 0.
        while (i<=10){
            double profit=total_investasi*0.8;
            double p_kotor=total_investasi+profit;
            list.add(new ModelLP(String.valueOf(i),DefaultVariable.getDecimal(total_investasi),DefaultVariable.getDecimal(p_kotor)));
            // Worked case: a stake of 100 has a gross of 180, so the next stake is 280. That gives
            // a gross of 504 and a third stake of 784.
            total_investasi+=p_kotor;
            i++;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if(v.equals(btn_tampilkanlp)){
            showLevelParley();
        }
    }
}
