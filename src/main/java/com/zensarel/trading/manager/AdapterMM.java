/*
 * Shows ModelMM entries as rows of the row_mm layout, copying five string fields (level,
 * investment, net and gross profit, minimum balance) into matching TextViews. The adapter reads
 * the list object it was built with, so rows change only when that list is edited and the adapter
 * is notified.
 */
package com.zensarel.trading.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AdapterMM extends RecyclerView.Adapter<AdapterMM.Holder> {
    List<ModelMM> list;
    public AdapterMM(List<ModelMM> list){
        this.list=list;
    }
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_mm,parent,false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ModelMM item=list.get(position);
        holder.txt_level.setText(item.getLevel());
        holder.txt_investasi.setText(item.getInvestasi());
        // Net and gross values go to txt_p_bersih and txt_p_kotor. The order of these calls does
        // not matter, since each goes to its own view.
        holder.txt_p_bersih.setText(item.getP_bersih());
        holder.txt_p_kotor.setText(item.getP_kotor());
        holder.saldo_minimum.setText(item.getSaldo_minimum());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public class Holder extends RecyclerView.ViewHolder{
        /**
         * saldo_minimum is a TextView like the others, found by the id of the same name.
         */
        TextView txt_level,txt_investasi,txt_p_kotor,txt_p_bersih,saldo_minimum;
        public Holder(@NonNull View itemView) {
            super(itemView);
            txt_level=itemView.findViewById(R.id.txt_level);
            txt_investasi=itemView.findViewById(R.id.txt_investasi);
            txt_p_kotor=itemView.findViewById(R.id.txt_p_kotor);
            txt_p_bersih=itemView.findViewById(R.id.txt_p_bersih);
            saldo_minimum=itemView.findViewById(R.id.saldo_minimum);
        }
    }
}
