/*
 * Entry screen for local setup: it sets its title and opens either the preparation screen or the
 * Blufi connection screen, depending on which of its two buttons is tapped, staying on the back
 * stack beneath them.
 */
package com.valroto.foxapp.ui.activity.localset;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valroto.foxapp.R;
import com.valroto.foxapp.ui.activity.BaseActivity;

public class LocalSetActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_set);
        ButterKnife.bind(this);

        initTitle();
    }

    protected void initTitle() {
        setTitleText(getString(R.string.local_set));
    }

    @OnClick(R.id.btn_prepare)
    public void prepareClick(){
        Intent intent = new Intent(this, LocalSetPrepareActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_connect)
    public void connectClick() {
        // Neither button passes extras, so each target screen starts from a bare Intent.
        Intent intent = new Intent(this, LocalSetConnectBlufiActivity.class);
        startActivity(intent);
    }
}
