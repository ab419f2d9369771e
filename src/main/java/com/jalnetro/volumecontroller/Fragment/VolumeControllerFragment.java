/*
 * Shows the home page's volume cards in a grid whose column count is read from MainActivity once,
 * when the view is created. refleshRV swaps in a new MusicAppAdapter sized by the current row
 * count, which is how a reorder on the settings page reaches the cards. It uses volumeRv and
 * dbManager, so it can run only after onCreateView.
 */
package com.jalnetro.volumecontroller.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnetro.volumecontroller.Adapter.MusicAppAdapter;
import com.jalnetro.volumecontroller.ContentProvider.DBManager;
import com.jalnetro.volumecontroller.MainActivity;
import com.jalnetro.volumecontroller.R;

/**
 * The home page: one volume card per stored row, in MainActivity's column count.
 */
public class VolumeControllerFragment extends Fragment {
    private RecyclerView volumeRv;
    private DBManager dbManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_volume_controller, container, false);
        volumeRv = view.findViewById(R.id.volumeRv);
        dbManager = new DBManager(getContext());
        volumeRv.setLayoutManager(new GridLayoutManager(getContext(), ((MainActivity) getActivity()).column));
        refleshRV();
        return view;
    }

    //    TODO show the cards again from the table
    public void refleshRV() {
        // A new adapter, rather than a change notice, so the row count is read again and every
        // card is bound from scratch.
        volumeRv.setAdapter(new MusicAppAdapter(dbManager.getAppDetails().size(), getContext()));
    }
}
