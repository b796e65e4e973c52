package com.valroto.foxapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valroto.foxapp.R;

/**
 * Sign-up step after the account check: introduces the product, then passes the "accountInfo"
 * array it was started with on to the role choice.
 */
public class ProductIntroducAcitivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_introduc);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.app_name));
    }

    @OnClick(R.id.tv_next)
    public void onViewClicked(View view) {
        Intent intent = new Intent(this, RoleLevelSelectActivity.class);
        intent.putExtra("accountInfo", getIntent().getStringArrayExtra("accountInfo"));
        startActivity(intent);
    }
}
