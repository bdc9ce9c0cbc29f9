package com.zalletor.phonesecurity.applock.View.Main;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.zalletor.phonesecurity.applock.Adapter.MainAdapter;
import com.zalletor.phonesecurity.applock.Model.Main.Function;
import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.CoolerService;
import com.zalletor.phonesecurity.applock.Utils.Helper;
import com.zalletor.phonesecurity.applock.Utils.MySetting;
import com.zalletor.phonesecurity.applock.View.AutoDeleteCallLog.AutoDeleteCallLogActivity;
import com.zalletor.phonesecurity.applock.View.CallLockManage.CallLockManageActivity;
import com.zalletor.phonesecurity.applock.View.Discovery.DiscoveryActivity;
import com.zalletor.phonesecurity.applock.View.FakeGift.FakeGiftActivity;
import com.zalletor.phonesecurity.applock.View.LoginApp.LoginAppActivity;
import com.zalletor.phonesecurity.applock.View.Setting.SettingActivity;
import com.zalletor.phonesecurity.applock.View.SflashScreen.SflashScreen2Activity;
import com.zalletor.phonesecurity.applock.View.SflashScreen.SflashScreenActivity;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    public static final String SEARCH_APP_FRAGMENT = "com.zalletor.phonesecurity.applock.search_app_fragment";
    public static final String ID_SEARCH = "id_search";

    Toolbar toolbar;
    RecyclerView rvFunction;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MySetting.isFirstOpen(this)) {
            startActivity(new Intent(this, SflashScreenActivity.class));
            finish();
            return;
        }
        // the extra alone, which any app can set, is no login: the pattern check must have passed (or the screen is restored)
        boolean patternPassed = LoginAppActivity.patternPassed || savedInstanceState != null;
        LoginAppActivity.patternPassed = false;
        if (!patternPassed || !getIntent().getBooleanExtra(LoginAppActivity.ID_LOGIN_APP, false)) {
            startActivity(new Intent(this, SflashScreen2Activity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this, R.color.blue_status_bar);
        startService(new Intent(this, CoolerService.class));
        initView();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbarMain);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.screens_main_title);

        rvFunction = findViewById(R.id.rvFunctionMain);
        rvFunction.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ArrayList<Function> listFunction = new ArrayList<>();
        listFunction.add(new Function(getString(R.string.screens_function_app_lock),
                getString(R.string.screens_function_app_lock_2),
                getString(R.string.screens_function_app_lock_3), R.drawable.ic_locked));
        listFunction.add(new Function(getString(R.string.screens_function_call_lock),
                getString(R.string.screens_function_call_lock_2),
                getString(R.string.screens_function_call_lock_3), R.drawable.ic_contact_default));
        listFunction.add(new Function(getString(R.string.screens_function_cover),
                getString(R.string.screens_function_cover_2),
                getString(R.string.screens_function_cover_3), R.drawable.ic_finger_normal));
        rvFunction.setAdapter(new MainAdapter(listFunction));

        tabLayout = findViewById(R.id.tabLayoutMain);
        viewPager = findViewById(R.id.viewPagerMain);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new LockAppFragment();
                }
                return new AdvanceFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return getString(R.string.screens_main_tab_lock_app);
                }
                return getString(R.string.screens_main_tab_advance);
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search_main);
        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                viewPager.setCurrentItem(0);
                Intent intent = new Intent(SEARCH_APP_FRAGMENT);
                intent.putExtra(ID_SEARCH, s);
                sendBroadcast(intent);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_setting_main:
                startActivity(new Intent(this, SettingActivity.class));
                return true;
            case R.id.action_call_lock_main:
                startActivity(new Intent(this, CallLockManageActivity.class));
                return true;
            case R.id.action_auto_delete_call_log_main:
                startActivity(new Intent(this, AutoDeleteCallLogActivity.class));
                return true;
            case R.id.action_fake_gift_main:
                startActivity(new Intent(this, FakeGiftActivity.class));
                return true;
            case R.id.action_discovery_main:
                startActivity(new Intent(this, DiscoveryActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
