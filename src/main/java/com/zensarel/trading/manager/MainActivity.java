/*
 * Shows four fragment pages in a swipeable ViewPager that stays in step with a bottom navigation
 * bar, below a header with the account name and balance read from Session. Two switches map page
 * index to menu item and back, and both must agree with the order of the fragments array:
 * MainFragment 0, money management 1, level parley 2, DPWD 3. loadSession refills the header on
 * every resume and after the settings dialog saves. The dialog writes the edited name, tpHarian
 * and slHarian to both DBAccount and Session.
 */
package com.zensarel.trading.manager;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zensarel.trading.manager.database.DBAccount;
import com.zensarel.trading.manager.tradingday.MainFragment;

import es.dmoral.toasty.Toasty;

public class MainActivity extends AppCompatActivity implements
    View.OnClickListener
{

    TextView txtAccountName;
    TextView txtAccountBallance;
    ImageButton img_setting;
    FragmentManager fm;

    /**
     * Each page instance is built once in onCreate, and its slot index is the page position both
     * navigation listeners use.
     */
    Fragment fragments[]=new Fragment[4];
    ViewPager vpMain;
    BottomNavigationView layout_bottom;
    DBAccount dbAccount;
    Session session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FirebaseAnalytics.getInstance(this);

        dbAccount=new DBAccount(this);
        session=new Session(this);
        getSupportActionBar().hide();

        fragments[0] = new MainFragment();
        fragments[1] = new MoneyManagementFragment();
        fragments[2] = new LevelParleyFragment();
        fragments[3] = new DPWDFragment();
        fm = getSupportFragmentManager();

        txtAccountName=findViewById(R.id.txtAccountName);
        txtAccountBallance=findViewById(R.id.txtAccountBallance);

        img_setting=findViewById(R.id.img_setting);
        txtAccountName.setText(session.getNamaLengkap());
        // onResume runs right after onCreate and sets these two texts again through loadSession.
        txtAccountBallance.setText(DefaultVariable.getDecimal(session.getCurrentSaldo()));

        vpMain = findViewById(R.id.vpMain);
        layout_bottom = findViewById(R.id.layout_bottom);

        NavBottomFragment adapter=new NavBottomFragment(fm,fragments);
        vpMain.setAdapter(adapter);
        // The limit is far above the four pages, so every page's view stays alive once it is
        // created and switching pages does not rebuild it.
        vpMain.setOffscreenPageLimit(100);

        layout_bottom.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                // Any item the switch does not list, including bmtd, leaves i at 0, which is the
                // first page.
                int i=0;
                switch (item.getItemId()) {

                    case R.id.bmlp:
                        i = 2;
                        break;

                    case R.id.bmmm:
                        i = 1;
                        break;

                    case R.id.bmdpwd:
                        i = 3;
                        break;
                }

                vpMain.setCurrentItem(i);

                return true;
            }
        });

        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                System.out.println("pos "+position);
                // The default covers position 0 and any index outside 0 to 3; setting the selected
                // item keeps the bar in step when the user swipes instead of tapping.
                int menu= R.id.bmtd;

                switch (position) {

                    case 0:
                        break;

                    case 1:
                        menu= R.id.bmmm;
                        break;

                    case 2:
                        menu= R.id.bmlp;
                        break;

                    case 3:
                        menu= R.id.bmdpwd;
                        break;
                }

                System.out.println(position+" position");
                layout_bottom.setSelectedItemId(menu);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Only the settings button is routed to this activity's onClick.
        img_setting.setOnClickListener(this);
    }


    /**
     * Opens a dialog filled with the stored name, tpHarian and slHarian. Saving needs two passes:
     * every field must be non-empty, and then both parsed amounts must be above zero. Each failing
     * field gets its own error, so several can show at once.
     */
    void openSetting(){

        Dialog dialog=new Dialog(this);
        dialog.setContentView(R.layout.form_personal_data);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        );
        dialog.show();

        final EditText editNamaLengkap =dialog.findViewById(R.id.editNamaLengkap);
        final EditText editProfitHarian=dialog.findViewById(R.id.editProfitHarian);
        final EditText editStopLossHarian=dialog.findViewById(R.id.editStopLossHarian);
        final TextView txtWatchTp=dialog.findViewById(R.id.txtWatchTp);
        final TextView txtWatchSl=dialog.findViewById(R.id.txtWatchSl);
        Button btnUpdate=dialog.findViewById(R.id.btn_update);

        // The listeners are attached before the setText calls below, so they also fire for the
        // filled-in values.
        editProfitHarian.addTextChangedListener(new ChangeTextNumberFormat(txtWatchTp));
        editStopLossHarian.addTextChangedListener(new ChangeTextNumberFormat(txtWatchSl));

        dialog.show();
        editNamaLengkap.setText(session.getNamaLengkap());
        // String.valueOf on a float gives text such as "50000.0" for a stored 50000.
        editProfitHarian.setText(String.valueOf(session.getTpHarian()));
        editStopLossHarian.setText(String.valueOf(session.getSlHarian()));

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean cek=true;
                if (editNamaLengkap.getText().toString().length()==0){
                    editNamaLengkap.setError("required");
                    cek=false;
                }
                if (editProfitHarian.getText().toString().length()==0){
                    editProfitHarian.setError("required");
                    cek=false;
                }
                if (editStopLossHarian.getText().toString().length()==0){
                    editStopLossHarian.setError("required");
                    cek=false;
                }
                if (cek==true){

                    String namaLengkap =editNamaLengkap.getText().toString();
                    double tpHarian=DefaultVariable.getNumber(editProfitHarian.getText().toString());
                    double slHarian=DefaultVariable.getNumber(editStopLossHarian.getText().toString());

                    // A value such as 0 or a negative number passes the empty check but is
                    // rejected here.
                    if (tpHarian<=0){
                        editProfitHarian.setError("required > 0");
                        cek=false;
                    }
                    if (slHarian<=0){
                        editStopLossHarian.setError("required > 0");
                        cek=false;
                    }

                    if (cek==true){

                        // The database is written first, then Session, with the amounts narrowed
                        // from double to float. loadSession shows the new name before the dialog
                        // closes.
                        dbAccount.update(namaLengkap,tpHarian,slHarian);
                        session.setNamaLengkap(namaLengkap);
                        session.setSlHarian((float)slHarian);
                        session.setTpHarian((float)tpHarian);

                        Toasty.success(MainActivity.this,"UPDATE PERSONAL DATA BERHASIL").show();
                        loadSession();
                        dialog.cancel();
                    }
                }

            }
        });

    }

    void loadSession(){

        txtAccountName.setText(session.getNamaLengkap());
        txtAccountBallance.setText(DefaultVariable.getDecimal(session.getCurrentSaldo()));
    }

    @Override
    public void onClick(View v) {

        // Only the settings image is handled; clicks on other views do nothing.
        if (v.equals(img_setting)){
            openSetting();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the header each time the activity returns, picking up Session values changed
        // while another screen was shown.
        loadSession();
    }

    /**
     * A pager adapter over a fixed array. getItem returns the prebuilt instance at that position
     * instead of creating a new one, and the page count is the array length, four here.
     */
    class NavBottomFragment extends FragmentStatePagerAdapter {

        Fragment[] fragments;
        public NavBottomFragment(@NonNull FragmentManager fm,Fragment fragments[]) {
            super(fm);
            this.fragments=fragments;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }
}
