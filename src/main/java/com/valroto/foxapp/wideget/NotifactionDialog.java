/*
 * Shows the notices in a RecyclerView through NotifactionListAdapter, in a dialog 85% of the
 * screen width wide that closes from its close icon. mPositions is a static set shared with the
 * adapter; each new dialog's constructor clears it, so positions recorded while one dialog was
 * open do not carry into the next.
 */
package com.valroto.foxapp.wideget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.NoticesListModel;
import com.valroto.foxapp.ui.adapter.NotifactionListAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the server's notices; a long notice opens from one line with its arrow.
 */
public class NotifactionDialog extends Dialog {
    /** Rows whose line count NotifactionListAdapter has measured; a new dialog starts empty. */
    public static Set<Integer> mPositions = new HashSet<>();
    private final List<NoticesListModel> mNotices;

    public NotifactionDialog(@NonNull Context context, List<NoticesListModel> notices) {
        super(context, R.style.K12DialogStyle);
        mNotices = notices;
        mPositions.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notifaction);
        // On a 1080 px wide screen the dialog is 918 px wide; its height follows the content.
        getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView rv = findViewById(R.id.rv_notice);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(new NotifactionListAdapter(getContext(), mNotices));
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }
}
