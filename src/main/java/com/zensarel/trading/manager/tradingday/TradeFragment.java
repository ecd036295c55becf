/*
 * Lists the session account's trading-day records for one month and, when the shown month is
 * anchored on today, adds today's record if it is missing. getData is the single refresh path. It
 * queries DBTrade for the month around currentTime, rebuilds the list that AdapterTrade renders,
 * sums totalProfit and may insert a record through addEmptyData. It runs from onViewCreated,
 * onResume and setTime, so the list is rebuilt from the database after each of them. Tapping a row
 * opens TradingDayActivity for that record's id.
 */
package com.zensarel.trading.manager.tradingday;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensarel.trading.manager.R;
import com.zensarel.trading.manager.RecyclerTouchListener;
import com.zensarel.trading.manager.Session;
import com.zensarel.trading.manager.database.DBTrade;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TradeFragment extends Fragment implements View.OnClickListener, TradeMonth {
    RecyclerView rv_tradingday;
    AdapterTrade adapter;
    Activity activity;
    Session session;
    DBTrade db;
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    SimpleDateFormat sdfTime = new SimpleDateFormat("dd/MM/yyyy H:m:s");
    SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
    SimpleDateFormat sdfMonth = new SimpleDateFormat("MM-yyyy");
    double totalProfit = 0;
    List<ModelTrade> list = new ArrayList<>();
    /**
     * Instant whose month is shown. It starts at the time the fragment is created and is replaced
     * through setTime.
     */
    long currentTime = new Date().getTime();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trading_day, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        db = new DBTrade(activity);
        session = new Session(activity);
        adapter = new AdapterTrade(list, activity);
        rv_tradingday = activity.findViewById(R.id.rv_tradingday);
        rv_tradingday.setAdapter(adapter);
        rv_tradingday.setLayoutManager(new LinearLayoutManager(activity));
        rv_tradingday.addOnItemTouchListener(new RecyclerTouchListener(activity, rv_tradingday, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) throws ParseException {
                Intent i = new Intent(activity, TradingDayActivity.class);
                // The record id is sent under TradingDayActivity.staticTradeID, which that
                // activity reads back as its tradeID.
                i.putExtra(TradingDayActivity.staticTradeID, list.get(position).getId());
                startActivity(i);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        getData();
    }

    @Override
    public void onClick(View view) {

    }

    void getData() {
        String hariIni = sdf.format(new Date());
        // Both the total and the list are reset first, so each reload replaces the previous
        // results instead of adding to them.
        totalProfit = 0;
        list.clear();
        System.out.println(session.getAccountID() + "############################");
        Cursor cursor = db.getDataofMonth(session.getAccountID(), currentTime);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String date = sdf.format(new Date(cursor.getLong(cursor.getColumnIndex("created_at"))));
            double profit = cursor.getDouble(cursor.getColumnIndex("profit"));
            int hariKe = cursor.getInt(cursor.getColumnIndex("hari_ke"));
            list.add(new ModelTrade(id, date, profit, hariKe));
            totalProfit += profit;
        }
        cursor.close();

        // When viewing the current day, make sure a record for today exists
        if (hariIni.equals(sdf.format(new Date(currentTime)))) {
            if (list.size() == 0) {
                addEmptyData(1);
            } else {
                // The first row is treated as the latest day. If it is day 4 dated yesterday, a
                // day 5 record is created for today; if it is already dated today, nothing is
                // added.
                int hari_ke = list.get(0).getHari_ke() + 1;
                if (!list.get(0).getDate().equals(sdf.format(new Date()))) {
                    addEmptyData(hari_ke);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    void addEmptyData(int hariKe) {
        // The new record gets the current time and the session's daily tp and sl.
        long time = new Date().getTime();
        long tradeID = db.create(session.getAccountID(), hariKe, time, session.getTpHarian(), session.getSlHarian());
        ModelTrade m = new ModelTrade((int) tradeID, sdf.format(new Date(time)), 0, hariKe);
        // It is inserted at index 0, the position getData reads as the latest day, so it shows
        // first.
        list.add(0, m);
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    @Override
    public void setTime(long currentTime) {
        // Switching the shown month reloads at once. A record for today is created only if the new
        // instant falls on today.
        this.currentTime = currentTime;
        getData();
    }

    @Override
    public Fragment getFragment() {
        return this;
    }
}
