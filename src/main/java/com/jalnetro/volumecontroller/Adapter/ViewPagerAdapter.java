/*
 * Supplies a ViewPager with two pages. instantiateItem inflates a page layout, adds it to the
 * pager container and returns that view as the page key, which is why isViewFromObject compares by
 * identity. Each page then gets a fragment placed in a container inside its layout, so this needs
 * the constructor that takes a FragmentManager. The home page also needs the context to be
 * MainActivity, whose column field sets the page width.
 */
package com.jalnetro.volumecontroller.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.jalnetro.volumecontroller.Fragment.AppManagerFragment;
import com.jalnetro.volumecontroller.Fragment.VolumeControllerFragment;
import com.jalnetro.volumecontroller.MainActivity;
import com.jalnetro.volumecontroller.R;

public class ViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private FragmentManager fragmentManager;
    public ViewPagerAdapter(Context context){
        mContext = context;
    }

    public ViewPagerAdapter(Context context, FragmentManager fragmentManager){
        mContext = context;
        this.fragmentManager = fragmentManager;
    }
    @Override
    public int getCount() {
        // The pager asks only for positions 0 and 1, which are exactly the cases the switch below
        // handles.
        return 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position){
        View view = null;
        switch(position){
            case 0: {
                view = View.inflate(mContext, R.layout.viewpager_home, null);
                ConstraintLayout mhomeContainer = view.findViewById(R.id.HomeContainer2);
                ViewGroup.LayoutParams layoutParams = mhomeContainer.getLayoutParams();
                // The width is column times 363 dp in pixels: for example, column 2 at density 1.5
                // gives 2 × 545 = 1090 px.
                layoutParams.width = ((MainActivity)mContext).column * Dp2Px(mContext, 363f);
                mhomeContainer.setLayoutParams(layoutParams);
                // commitAllowingStateLoss lets the transaction go ahead even after the activity
                // has saved its state, instead of throwing.
                fragmentManager.beginTransaction().replace(R.id.HomeContainer2, new VolumeControllerFragment(), "VolumeControllerFragment").commitAllowingStateLoss();
                break;
            }
            case 1: {
                view = View.inflate(mContext, R.layout.viewpager_setting, null);
                fragmentManager.beginTransaction().replace(R.id.SettingsContainer, new AppManagerFragment(), "AppManagerFragment").commitAllowingStateLoss();
                break;
            }
        }

        container.addView(view);
        return view;
    }
    public int Dp2Px(Context context, float dp){
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 363 dp at density 1.5 is
        // 544.5, plus 0.5 gives 545.
        return (int)(dp * scale + 0.5f);
    }
}
