// Replacement for QMUI arch's QMUIFragment (com.qmuiteam.qmui.arch), not served by any registry: an androidx Fragment that hands its view callbacks to onCreateView() and onViewCreated(View).
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class QMUIFragment extends Fragment {

    /**
     * 创建根视图
     */
    protected abstract View onCreateView();

    /**
     * 根视图已创建，此时 getView() 已可用
     */
    protected void onViewCreated(@NonNull View rootView) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return onCreateView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment manager calls this after it has stored the view, so getView() returns it here.
        onViewCreated(view);
    }
}
