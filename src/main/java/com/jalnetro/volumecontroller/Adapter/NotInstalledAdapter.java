/*
 * Shows one icon per app in the MainActivity's notInstalledApps list, in a RecyclerView. The
 * adapter keeps a reference to that list rather than a copy, so its item count follows whatever
 * the activity's list holds when the RecyclerView asks. Icons are found among this app's own
 * drawables, named after each package with dots replaced by underscores.
 */
package com.jalnetro.volumecontroller.Adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnetro.volumecontroller.Entity.AppDetail;
import com.jalnetro.volumecontroller.MainActivity;
import com.jalnetro.volumecontroller.R;

import java.util.ArrayList;
import java.util.List;

public class NotInstalledAdapter extends RecyclerView.Adapter<NotInstalledAdapter.VH> {
    /**
     * Replaced in the constructor by the activity's list, so this empty list is never bound.
     */
    List<AppDetail> appDetails = new ArrayList<>();
    Context context;
    public NotInstalledAdapter(MainActivity mainActivity) {
        appDetails=mainActivity.notInstalledApps;
        context=mainActivity;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item= LayoutInflater.from(parent.getContext()).inflate(R.layout.not_intalled_app,parent,false);

        return new VH(item);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        Log.i("未安装","包名"+appDetails.get(position).getAppPackageName());
        // If no drawable has the derived name, getIdentifier returns 0.
        holder.appIconIv.setImageResource(context.getResources().getIdentifier(appDetails.get(position).getAppPackageName().replace(".","_"), "drawable", applicationInfo.packageName));
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so changes to the activity's list show once the adapter is
        // notified.
        return appDetails.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        public final ImageView appIconIv;
        public VH(@NonNull View itemView) {
            super(itemView);
            appIconIv = itemView.findViewById(R.id.appIconIv);
        }
    }
}
