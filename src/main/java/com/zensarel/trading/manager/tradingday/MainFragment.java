/*
 * Hosts three tabs in a ViewPager, under a header that shows the selected month and its total
 * profit. onViewCreated loads an ad, wires up the views and sets currentTime to midnight today. It
 * then wraps a trade page, a graph page and a backup page in BridgeTradeFragment and hands them to
 * TabViewAdapter, and finally fills the spinner lists and loads the total. Picking a month in the
 * calendar dialog moves currentTime to the first day of that month, reloads the header and
 * forwards the time to the tab on screen. onResume reloads the total each time the fragment
 * resumes.
 */
package com.zensarel.trading.manager.tradingday;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;
import com.zensarel.trading.manager.DefaultVariable;
import com.zensarel.trading.manager.ModelSpiner;
import com.zensarel.trading.manager.R;
import com.zensarel.trading.manager.Session;
import com.zensarel.trading.manager.database.DBTrade;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainFragment extends Fragment implements View.OnClickListener{

    /**
     * Class berikut ini merupakan class main untuk akses ke tab fragment
     *
     * */

    ViewPager vpTradeMain;
    TabLayout tab_layout;
    TextView txt_nameMonth,txt_profit;
    ImageView img_expression;
    ImageButton img_calendar;
    AdView adView;
    Fragment[] f;
    FragmentManager fm;


    /**
     * One wrapper per tab, with the index matching the tab position. TabViewAdapter shares this
     * same array and may replace its entries.
     */
    BridgeTradeFragment[] tm;

    /**
     * bentuk tahun dimulai dari tahun 2021
     *
     * */
    int currentYear=2021;

    List<ModelSpiner> ltahun = new ArrayList<>();
    List<ModelSpiner> lbulan = new ArrayList<>();

    /**
     * Day/month/year pattern used both to drop the time of day from now and to build the first of
     * a month. When parsing, it also accepts a one-digit day or month, so month 3 of year N reads
     * as "1/3/N".
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

    Activity activity;

    DBTrade db;

    Session session;

    /**
     * The month selection passed to the database query. It starts as the exact current time and is
     * replaced with midnight today in onViewCreated.
     */
    long currentTime = new Date().getTime();

    List<ModelTrade> list = new ArrayList<>();

    double totalProfit = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        MobileAds.initialize(activity);
        fm = getChildFragmentManager();
        db = new DBTrade(getContext());
        session = new Session(getContext());
        adView = activity.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Formats the year as digits and converts it to an int.
        currentYear = Integer.valueOf(new SimpleDateFormat("yyyy").format(new Date()));
        img_expression = activity.findViewById(R.id.img_expression);
        img_calendar = activity.findViewById(R.id.img_calendar);
        txt_nameMonth = activity.findViewById(R.id.txt_nameMonth);
        txt_profit = activity.findViewById(R.id.txt_profit);
        try {
            // Formatting to dd/MM/yyyy and parsing back drops the time of day, leaving local
            // midnight today. On a ParseException, currentTime keeps the exact time from field
            // initialization.
            currentTime = sdf.parse(sdf.format(new Date())).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        f = new Fragment[2];
        f[0] = new TradeFragment();
        f[1] = new TradingGraphFragment();
        // The order of these wrappers fixes the tab order that the titles below rely on.
        tm = new BridgeTradeFragment[3];
        tm[0] = new BridgeTradeFragment(new TradeFragment());
        tm[1] = new BridgeTradeFragment(new TradingGraphFragment());
        tm[2] = new BridgeTradeFragment(new BackupRestoreFragment());

        vpTradeMain = activity.findViewById(R.id.vpTradeMain);
        tab_layout = activity.findViewById(R.id.tab_layout);
        // The adapter holds this same tm array, so any wrapper it replaces is the one openCalendar
        // later calls.
        vpTradeMain.setAdapter(new TabViewAdapter(fm,tm));
        tab_layout.setupWithViewPager(vpTradeMain);
        // getTabAt returns a tab here because setupWithViewPager has already created one tab per
        // adapter page, three in all.
        tab_layout.getTabAt(0).setText("TRADING DAY");
        tab_layout.getTabAt(1).setText("GRAPH");
        tab_layout.getTabAt(2).setText("BACKUP/RESTORE");

        img_calendar.setOnClickListener(this);

        vpTradeMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The spinner lists must exist before openCalendar runs, and they depend on currentYear
        // being set above.
        initSpiner();
        getData();
    }

    /**
     * mencari data berdasarkan bulan dan tahun
     *
     * */
    void getData(){
        // If the cursor has no row, totalProfit stays 0, but the header views keep whatever they
        // showed before.
        totalProfit = 0;
        Cursor cursor = db.getSumDataofMonth(session.getAccountID(),currentTime);
        if(cursor.moveToFirst()){
            // The face image follows the total: zero is normal, positive is money, negative is
            // angry.
            totalProfit = cursor.getDouble(cursor.getColumnIndex("total_profit"));
            if(totalProfit==0){
                img_expression.setImageResource(R.drawable.icons_face_normal);
            }else if(totalProfit>0){
                img_expression.setImageResource(R.drawable.icons_face_money);
            }else{
                img_expression.setImageResource(R.drawable.icon_face_angry);
            }
            // The header shows the full month name and the four-digit year of currentTime, in the
            // device locale.
            SimpleDateFormat format = new SimpleDateFormat("MMMM yyyy");
            txt_nameMonth.setText(format.format(new Date(currentTime)));
            txt_profit.setText(DefaultVariable.getDecimal(totalProfit));
        }
        cursor.close();
    }

    /**
     * Bagian dibawah ini menjelaskan case untuk membuka calendar bulan dan tahun
     * */
    void openCalendar(){
        // A new dialog is built on each open, reusing the shared ltahun and lbulan lists.
        Dialog d = new Dialog(activity);
        d.setContentView(R.layout.form_pick_month);
        d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        d.show();
        Spinner spinBulan = d.findViewById(R.id.spinBulan);
        Spinner spinTahun = d.findViewById(R.id.spinTahun);
        Button btnTampilkan = d.findViewById(R.id.btn_tampilkan);
        // A raw ArrayAdapter shows each ModelSpiner through its toString.
        ArrayAdapter spTahun = new ArrayAdapter(activity,R.layout.support_simple_spinner_dropdown_item,ltahun);
        ArrayAdapter spBulan = new ArrayAdapter(activity,R.layout.support_simple_spinner_dropdown_item,lbulan);
        spinBulan.setAdapter(spBulan);
        spinTahun.setAdapter(spTahun);
        btnTampilkan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids are the month number from 1 to 12 and the year itself, as set in
                // initSpiner.
                int bln = ((ModelSpiner)spinBulan.getSelectedItem()).getId();
                int thn = ((ModelSpiner)spinTahun.getSelectedItem()).getId();
                try {
                    // The day is fixed at 1, so currentTime becomes midnight on the first of the
                    // chosen month. The header is then reloaded and the tab is told, and the
                    // dialog closes only when the parse succeeds.
                    currentTime = sdf.parse("1"+"/"+bln+"/"+thn).getTime();
                    getData();
                    // Only the tab on screen receives the new time; the other wrappers are not
                    // called here.
                    tm[vpTradeMain.getCurrentItem()].setTime(currentTime);
                    d.cancel();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.equals(img_calendar)){
            openCalendar();
        }
    }

    /**
     * Serves each tab page from the wrapper at its position; the page count is the length of the
     * array.
     */
    class TabViewAdapter extends FragmentStatePagerAdapter{
        TradeMonth tm[];

        public TabViewAdapter(@NonNull FragmentManager fm, BridgeTradeFragment[] bf) {
            super(fm);
            this.tm = bf;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return tm[position].getFragment();
        }

        @Override
        public int getCount() {
            return tm.length;
        }

        /**
         * After the screen is recreated, the pager shows the tab fragments that it restored, not
         * those that getItem hands out. Each fragment shown takes its place in tm, so openCalendar
         * forwards the month to the tab on screen.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            tm[position] = new BridgeTradeFragment((TradeMonth) fragment);
            return fragment;
        }
    }




    /**
     * Years run from currentYear down to 2021, newest first, so a currentYear of 2021 gives a
     * single entry. Months run from December down to January, each with its month number as the
     * id.
     */
    void initSpiner(){
        ltahun = new ArrayList<>();
        lbulan = new ArrayList<>();
        for(int i = currentYear;i>=2021;i--){
            ltahun.add(new ModelSpiner(i,i+""));
        }
        lbulan.add(new ModelSpiner(12,"DESEMBER"));
        lbulan.add(new ModelSpiner(11,"NOVEMBER"));
        lbulan.add(new ModelSpiner(10,"OKTOBER"));
        lbulan.add(new ModelSpiner(9,"SEPTEMBER"));
        lbulan.add(new ModelSpiner(8,"AGUSTUS"));
        lbulan.add(new ModelSpiner(7,"JULI"));
        lbulan.add(new ModelSpiner(6,"JUNI"));
        lbulan.add(new ModelSpiner(5,"MEI"));
        lbulan.add(new ModelSpiner(4,"APRIL"));
        lbulan.add(new ModelSpiner(3,"MARET"));
        lbulan.add(new ModelSpiner(2,"FEBRUARI"));
        lbulan.add(new ModelSpiner(1,"JANUARI"));
    }

    /**
     * OnResume = dipanggil ketika aplikasi aktif kembali dari kondisi background
     * OnPause = dipanggil ketika aplikasi masuk ke kondisi background
     * OnStop  = dipanggil ketika aplikasi akan keluar.
     */

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the header total each time the fragment resumes, not just on first creation.
        getData();
    }

    @Override
    public void onPause() {
        super.onPause();
        db.close();
    }

    @Override
    public void onStop() {
        super.onStop();
        db.close();
    }
}
