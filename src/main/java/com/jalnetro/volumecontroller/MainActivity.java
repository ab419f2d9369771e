/*
 * Seeds the app database with a fixed list of player packages, then chooses a phone or tablet
 * layout from the screen width in dp. On phones, two text tabs drive a ViewPager, and their
 * transparency follows the page scroll. On tablets, the volume fragment and the app manager
 * fragment are placed into two containers at once. initializeDB runs before any layout is set, and
 * it fills notInstalledApps. refleshRV finds the volume fragment by the tag that the tablet path
 * assigns.
 */
package com.jalnetro.volumecontroller;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.jalnetro.volumecontroller.Adapter.ViewPagerAdapter;
import com.jalnetro.volumecontroller.ContentProvider.DBManager;
import com.jalnetro.volumecontroller.Entity.AppDetail;
import com.jalnetro.volumecontroller.Fragment.AppManagerFragment;
import com.jalnetro.volumecontroller.Fragment.VolumeControllerFragment;
import com.jalnetro.volumecontroller.Helper.PackageHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    //--------------------Variable---------------------
    public List<AppDetail> notInstalledApps;
    public String TAG="主活动";
    /**
     * Column count for the list area: 1 by default, 2 when two 363dp widths fit, and one less than
     * the fit count when three or more fit.
     */
    public int column=1;

    //End------------------Variable--------------------


    //--------------------Components---------------------
    public TextView HomeTv,SettingsTv;
    public ViewPager viewPager;
    //End-------------------Components--------------------


    //--------------------Constant---------------------
    public Integer PAUSE_TO_ACTIVE=0;
    public Integer PLAY_NEXT_TO_ACTIVE=1;
    public Integer IMMEDIATELY_ACTIVE=2;
    //---------------------Lifecycle-------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeDB(MainActivity.this);


        countLayout();
    }

    private void countLayout(){

        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm =new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int width_dp=Px2Dp(this,width);

        // Number of 363dp columns that fit on the screen
        int count=width_dp/363;
        Log.i("宽度",width+"    DP"+width_dp);

        // Example: 1080px at density 2.75 gives 393dp, so count is 1, which means the phone layout
        // with 1 column. A 1200dp width gives count 3, which means the tablet layout with column
        // 2.
        if(count>=3){
            column=count-1;
            setContentView(R.layout.activity_main_tablet);
            initializeTabletComponent();
        }
        else{
            if(count==2){
                column=2;
            }

            setContentView(R.layout.activity_main);

            initializeComponent();

            initializeViewPager();

            implementComponentFunction();

        }

    }


    //End------------------Lifecycle-------------------------


    //   TODO Initialize database
    private void initializeDB(Context context){
        // One AppDetail instance is reused for every save, so each loop pass must set every field
        // before saveAppDetail.
        DBManager dbManager=new DBManager(context);
        AppDetail appInfo=new AppDetail();

        // pkgNames, detail and color are matched by index, so all three arrays must have the same
        // length. Initial ranks are i+1000, which keeps them above the renumbered ranks assigned
        // later.
        String[] pkgNames={"tv.danmaku.bili","com.tencent.qqmusic","not_actived","fm.xiami.main","com.ximalaya.ting.android","com.kugou.android","cn.kuwo.player","com.netease.cloudmusic",
                "com.kuss.rewind","cmccwm.mobilemusic","remix.myplayer"};
        Integer[] detail=new Integer[pkgNames.length];
        detail[0]=PAUSE_TO_ACTIVE;detail[1]=PLAY_NEXT_TO_ACTIVE;detail[2]=PLAY_NEXT_TO_ACTIVE;
        detail[3]=IMMEDIATELY_ACTIVE;detail[4]=PAUSE_TO_ACTIVE;detail[5]=PLAY_NEXT_TO_ACTIVE;
        detail[6]=IMMEDIATELY_ACTIVE;detail[7]=PAUSE_TO_ACTIVE;detail[8]=PAUSE_TO_ACTIVE;
        detail[9]=PAUSE_TO_ACTIVE;detail[10]=PAUSE_TO_ACTIVE;
        String[] color={"#D873A4,#7C388A","#1DB081,#3A89AC","#1DB081,#3A89AC","#F64915,#C67537","#F64915,#C67537",
                "#2890F3,#45B6D2","#FF7200,#FF3900","#F3322F,#D66765","#313131,#717171","#D58BBC,#FC3E7C","#59A3FD,#0088FF"};

        for(int i=0;i<pkgNames.length;i++){
            appInfo.setAppPackageName(pkgNames[i]);
            appInfo.setAppName("音乐App  "+i);
            appInfo.setAppDetail(detail[i]+"");
            appInfo.setAppBgColor(color[i]);
            appInfo.setAppLeftVolume(80);
            appInfo.setAppRightVolume(80);
            appInfo.setTurnOnLRControl(false);
            appInfo.setRank(i+1000);
            dbManager.saveAppDetail(appInfo);

            Log.i("包名",pkgNames[i]+"  "+PackageHelper.getAppName(pkgNames[i],this));
        }
        notInstalledApps=new ArrayList<>();
        // All rows are read back, the table is cleared, and rows are re-saved with ranks
        // renumbered from 0 in list order. The "not_actived" entry is always re-saved. Any other
        // entry whose getAppName result equals its own package name goes into notInstalledApps and
        // is not saved again.
        List<AppDetail> list=dbManager.getAppDetails();
        dbManager.deleteAll();
        int rank=0;
        for(AppDetail ai:list){

            Log.i("未安装",ai.getAppPackageName()+"  "+PackageHelper.getAppName(ai.getAppPackageName(),this)+"  "+rank);
            if(ai.getAppPackageName().equals("not_actived")){
                ai.setRank(rank);
                rank++;
                dbManager.saveAppDetail(ai);
            }else {
                if(ai.getAppPackageName().equals(PackageHelper.getAppName(ai.getAppPackageName(),this))){
                    notInstalledApps.add(ai);
                }else{
                    ai.setRank(rank);
                    rank++;
                    dbManager.saveAppDetail(ai);
                }
            }
        }

    }
    /**
     * Builds a random "#RRGGBB" string. For example, a component of 10 becomes hex "A", which is
     * padded to "0A", so every part is two digits.
     */
    public String getColor(){
        Random r = new Random();
        String R = Integer.toHexString(r.nextInt(256)).toUpperCase();
        String G = Integer.toHexString(r.nextInt(256)).toUpperCase();
        String B = Integer.toHexString(r.nextInt(256)).toUpperCase();

        R = R.length() ==1 ? "0" + R : R ;
        G = G.length() ==1 ? "0" + G : G ;
        B = B.length() ==1 ? "0" + B : B ;

        return "#"+R+G+B;
    }

    //    TODO Initialize component
    private void initializeComponent(){
        // These views exist only in the phone layout, so this method is called only after that
        // layout is set.
        HomeTv=findViewById(R.id.HomeTv);
        SettingsTv=findViewById(R.id.SettingsTv);
        viewPager=findViewById(R.id.ViewPager);
    }

//    TODO Initialize ViewPager
    private void initializeViewPager(){
        // Registers this activity as the page listener, which lets onPageScrolled adjust the tab
        // transparency.
        viewPager.setAdapter(new ViewPagerAdapter(MainActivity.this,getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);

    }

    private void implementComponentFunction(){

        HomeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 0 is the home page and page 1 is the settings page; the two tabs below map
                // to these indices.
                viewPager.setCurrentItem(0);
            }
        });
        SettingsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {



        Log.i(TAG,positionOffset+"   "+position);

        // While moving from page 0, HomeTv fades from 1 to 0.4 as SettingsTv rises from 0.4 to 1.
        // At an offset of 0.5, both are 0.7.
        if(position==0){
            HomeTv.setAlpha(1-positionOffset*0.6f);
            SettingsTv.setAlpha(positionOffset*0.6f+0.4f);
        }

        if(position==1){
            // On page 1, only SettingsTv is forced back to full opacity; HomeTv keeps the alpha it
            // had when the scroll left page 0.
            SettingsTv.setAlpha(1);
        }

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    // TODO Initialize tablet layout components
    private void initializeTabletComponent(){

        ConstraintLayout HomeContainer=findViewById(R.id.HomeContainer);
        ViewGroup.LayoutParams layoutParams=HomeContainer.getLayoutParams();
        // The container width is column times 362.6dp, converted to pixels, so the home area
        // widens with the column count.
        layoutParams.width=column*Dp2Px(this,362.6f);
        HomeContainer.setLayoutParams(layoutParams);




        FragmentManager fm = getSupportFragmentManager();

        // Both fragments use commitAllowingStateLoss, so neither commit throws if state has
        // already been saved. The tag "VolumeControllerFragment" is what refleshRV searches for.
        fm.beginTransaction()
                .replace(R.id.HomeContainer, new VolumeControllerFragment(),"VolumeControllerFragment")
                .commitAllowingStateLoss();
        fm.beginTransaction()
                .replace(R.id.SettingsContainer, new AppManagerFragment(), "AppManagerFragment")
                .commitAllowingStateLoss();





    }


    //TODO transfer px to dp
    public int Px2Dp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest integer. For example,
        // 1080 / 2.75 = 392.7, which becomes 393.
        return (int) (px / scale + 0.5f);
    }
    //TODO  transfer dp to px
    public int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    //    TODO send info to VolumeControllerFragment
    public void refleshRV(){
        // The lookup uses the tag assigned in initializeTabletComponent.
        VolumeControllerFragment vc=(VolumeControllerFragment) getSupportFragmentManager().findFragmentByTag("VolumeControllerFragment");
        vc.refleshRV();
    }
}
