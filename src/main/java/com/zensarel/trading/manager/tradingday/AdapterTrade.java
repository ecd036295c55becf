/*
 * Binds a list of ModelTrade entries to RecyclerView rows inflated from row_trade, one row per
 * entry in list order. onCreateViewHolder inflates a row, and its Holder looks up the four views
 * once. onBindViewHolder then fills those views from the entry at that position, choosing the
 * text, the color and the face image by the sign of the profit. The adapter reads the list it was
 * given directly on every bind and count, so it holds that list rather than a copy of it.
 */
package com.zensarel.trading.manager.tradingday;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensarel.trading.manager.DefaultVariable;
import com.zensarel.trading.manager.R;

import java.util.List;

public class AdapterTrade extends RecyclerView.Adapter<AdapterTrade.Holder> {

    /**
     * layout yang diperlukan
     * - layout list trade.
     * - ImageView tersenyum
     * - TextView hari ke-
     * - TextView profit
     *
     * */

    List<ModelTrade> list;
    /**
     * Used only to read color resources while binding.
     */
    Activity activity;

    public AdapterTrade(List<ModelTrade> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row to the parent
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_trade,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ModelTrade m = list.get(position);
        // Three cases by the sign of profit. Above zero gets a leading "+ " and the success color,
        // so a profit of 12.5 shows "+ " followed by getDecimal(12.5). Exactly zero prints the
        // literal "0" with the normal font color. Below zero prints getDecimal's text with no
        // prefix, in the second color.
        if(m.getProfit()>0){
            holder.txt_profit.setText("+ "+ DefaultVariable.getDecimal(m.getProfit()));
            holder.txt_profit.setTextColor(activity.getResources().getColor(R.color.successColor));
            holder.img_expression.setImageResource(R.drawable.icon_face_love);
        }else if(m.getProfit()==0){
            holder.txt_profit.setText("0");
            holder.txt_profit.setTextColor(activity.getResources().getColor(R.color.fontblackcolor));
            holder.img_expression.setImageResource(R.drawable.icons_face_normal);
        }else{
            holder.txt_profit.setText(DefaultVariable.getDecimal(m.getProfit()));
            holder.txt_profit.setTextColor(activity.getResources().getColor(R.color.secondcolor));
            holder.img_expression.setImageResource(R.drawable.icon_face_angry);
        }
        holder.txt_tanggal.setText(m.getDate());
        // The day number is appended to a fixed label, so a hari_ke of 3 shows "HARI KE-3".
        holder.txt_urutan_hari.setText("HARI KE-"+m.getHari_ke());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's views so that each bind does not search the layout again.
     */
    public class Holder extends RecyclerView.ViewHolder{
        TextView txt_urutan_hari,txt_tanggal,txt_profit;
        ImageView img_expression;

        public Holder(@NonNull View itemView) {
            super(itemView);
            txt_urutan_hari = itemView.findViewById(R.id.txt_urutan_hari);
            txt_tanggal = itemView.findViewById(R.id.txt_tanggal);
            txt_profit = itemView.findViewById(R.id.txt_profit);
            img_expression = itemView.findViewById(R.id.img_expression);
        }
    }
}
