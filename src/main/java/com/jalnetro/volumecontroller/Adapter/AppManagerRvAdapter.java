/*
 * Lists apps as ranked rows in a RecyclerView, reading each row from DBManager by position and
 * letting the user reorder rows by dragging a handle. The one position that DBManager reports as
 * the not-activated index is shown as a divider label instead of an app. Rows after it are ranked
 * in grey and numbered by raw position, so the divider takes no rank. The ItemTouchHelper passed
 * in must be attached to the same RecyclerView for drags started from the handle to work.
 */
package com.jalnetro.volumecontroller.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnetro.volumecontroller.ContentProvider.DBManager;
import com.jalnetro.volumecontroller.Entity.AppDetail;
import com.jalnetro.volumecontroller.Helper.PackageHelper;
import com.jalnetro.volumecontroller.R;

public class AppManagerRvAdapter extends RecyclerView.Adapter<AppManagerRvAdapter.VH> {
    /**
     * Row count, fixed when the adapter is built; it bounds the positions passed to
     * DBManager.getAppDetail.
     */
    private int count;
    private DBManager dbManager;
    /**
     * Drives drag reordering; the handle touch listener in every row calls startDrag on it.
     */
    public ItemTouchHelper mItemTouchHelper;
    private Context context;
    public AppManagerRvAdapter(int count,Context context,ItemTouchHelper mItemTouchHelper) {
        this.count = count;
        dbManager = new DBManager(context);
        this.mItemTouchHelper=mItemTouchHelper;
        this.context=context;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_manager_rv_item, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The visibility and colour changes below are set only for some positions and never reset,
        // so holders are kept out of recycling to stop a row inheriting another position's state.
        holder.setIsRecyclable(false);
        AppDetail appDetail = dbManager.getAppDetail(position);
        Log.i("设置",appDetail.getAppName());
        holder.rankTv.setText("" + (position + 1));
        // The divider row hides the app layout and shows the not-activated label in its place.
        if (position ==  dbManager.getNotActivedIndex()) {//未激活的app
            holder.appItemCons.setVisibility(View.GONE);
            holder.notActivedTv.setVisibility(View.VISIBLE);
        }
        // Rows below the divider are greyed and show position rather than position + 1; for
        // example, with the divider at 3, position 5 shows rank 5, because the divider row takes
        // no rank.
        if(position >  dbManager.getNotActivedIndex()){
            holder.rankTv.setTextColor(Color.parseColor("#BABABA"));
            holder.rankTv.setText(""+position);
        }
        holder.appNameTv.setText(PackageHelper.getAppName(appDetail.getAppPackageName(), context));
        holder.handleIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The drag starts on the initial press, so the user can drag from the handle at
                // once without a long press.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mItemTouchHelper.startDrag(holder);
                }

                // Returning false leaves the event unconsumed, so other touch handling still sees
                // it.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public static class VH extends RecyclerView.ViewHolder {
        public TextView rankTv;
        public TextView appNameTv;
        public ImageView handleIv;
        public TextView notActivedTv;
        public ConstraintLayout appItemCons;
        public VH(@NonNull View itemView) {
            super(itemView);
            rankTv = itemView.findViewById(R.id.rankTv);
            appNameTv = itemView.findViewById(R.id.appNameTv);
            handleIv = itemView.findViewById(R.id.handleIv);
            notActivedTv = itemView.findViewById(R.id.notActivedTv);
            appItemCons = itemView.findViewById(R.id.appItemCons);
        }
    }
}
