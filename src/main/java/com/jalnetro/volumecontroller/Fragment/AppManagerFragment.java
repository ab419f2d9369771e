/*
 * Builds the settings page from the stored rows, which are read once in onCreateView into a list
 * shared with the drag callback. Each drag step moves an entry within that list, renumbers and
 * saves every rank, then animates the move. When the finger lifts, every row is bound again and
 * MainActivity refreshes the volume cards. A second, horizontal list shows the icons of listed
 * apps that are not installed. Both casts of getActivity() require the fragment to be hosted by
 * MainActivity.
 */
package com.jalnetro.volumecontroller.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnetro.volumecontroller.Adapter.AppManagerRvAdapter;
import com.jalnetro.volumecontroller.Adapter.NotInstalledAdapter;
import com.jalnetro.volumecontroller.ContentProvider.DBManager;
import com.jalnetro.volumecontroller.Entity.AppDetail;
import com.jalnetro.volumecontroller.MainActivity;
import com.jalnetro.volumecontroller.R;

import java.util.List;

/**
 * The settings page: the stored apps in rank order, reordered by dragging their handles, and the
 * icons of the listed apps that are not installed.
 */
public class AppManagerFragment extends Fragment {
    private DBManager dbManager;
    /**
     * Kept in the same order as the rows on screen, so the adapter positions in onMove index it
     * directly.
     */
    private List<AppDetail> appDetails;
    private AppManagerRvAdapter appManagerRvAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_manager, container, false);
        dbManager = new DBManager(getContext());
        appDetails = dbManager.getAppDetails();

        // Only vertical drags; the swipe flags are 0, so no swipe starts and onSwiped stays empty.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                int from = viewHolder.getAdapterPosition();
                int to = target.getAdapterPosition();
                // Remove, then insert at the target: moving 3 to 1 in [a, b, c, d] gives [a, d, b,
                // c].
                appDetails.add(to, appDetails.remove(from));
                // Ranks follow the list order, 0..n-1.
                for (int i = 0; i < appDetails.size(); i++) {
                    appDetails.get(i).setRank(i);
                    // Every row is saved on every step, so a list of n rows costs n writes for
                    // each position the finger crosses.
                    dbManager.saveRank(appDetails.get(i));
                }
                // Only the moved row is animated here; rebinding every row waits for clearView.
                appManagerRvAdapter.notifyItemMoved(from, to);
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // The drag has ended: bind the rows again and refresh the volume cards.
                appManagerRvAdapter.notifyDataSetChanged();
                ((MainActivity) getActivity()).refleshRV();
            }
        });
        RecyclerView appManagerRv = view.findViewById(R.id.appManagerRv);
        appManagerRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is given the row count as it stood when the view was created, together with
        // the drag helper.
        appManagerRvAdapter = new AppManagerRvAdapter(appDetails.size(), getContext(), itemTouchHelper);
        appManagerRv.setAdapter(appManagerRvAdapter);
        // Attaching the helper is what routes the drags on this list to onMove and clearView.
        itemTouchHelper.attachToRecyclerView(appManagerRv);

        RecyclerView notInstalledRv = view.findViewById(R.id.notInstalledRv);
        notInstalledRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        notInstalledRv.setAdapter(new NotInstalledAdapter((MainActivity) getActivity()));
        return view;
    }
}
