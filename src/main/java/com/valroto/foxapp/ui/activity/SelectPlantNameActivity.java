/*
 * Shows the names of the QuestionsInfoModel list passed as "infos" and returns the tapped model
 * whole. names is built in the same order as infos, so a list position indexes both.
 */
package com.valroto.foxapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.QuestionsInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooser for a ticket's site or device when there are too many for a popup (started by
 * CreateInstallOpinionActivity with "infos"); answers result code 999 with the chosen "info".
 */
public class SelectPlantNameActivity extends BaseActivity {

    @BindView(R.id.lv_plant)
    ListView mLvPlant;

    /**
     * The parcelled choices; empty rather than null when the extra is missing.
     */
    private List<QuestionsInfoModel> infos;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_plant_name);
        ButterKnife.bind(this);
        initData();
    }

    protected void initData() {
        setTitleText(getString(R.string.select_plant_name));
        infos = getIntent().getParcelableArrayListExtra("infos");
        if (infos == null) infos = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (QuestionsInfoModel info : infos) {
            names.add(info.getName());
        }
        mLvPlant.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        mLvPlant.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            // The element came out of a parcelable list, so the cast holds; the caller gets the
            // full model, not only its name.
            intent.putExtra("info", (Parcelable) infos.get(position));
            // The caller must test for 999, not RESULT_OK.
            setResult(999, intent);
            finish();
        });
    }
}
