/*
 * Lets the user lay out components on a fixed grid of 120 cells, shown as 8 columns in portrait
 * (direction 1) or 5 rows in landscape (direction 2). initContent fills both cell lists, places
 * the components already in the layout, and shows the list for the current direction. Tapping a
 * cell writes its grid coordinates into the item and opens MicroAddDialog; the dialog also gets
 * scanned serial numbers from onActivityResult and compass readings from onCompassChanged. Saving
 * returns the layout with only the cells that have a serial number.
 */
package com.valroto.foxapp.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.ArrangeModel;
import com.valroto.foxapp.api.model.LayoutMiniModel;
import com.valroto.foxapp.utils.ScreenUtil;
import com.valroto.foxapp.utils.Utils;
import com.valroto.foxapp.utils.compass.CompassManager;
import com.valroto.foxapp.utils.compass.entity.CompassInfo;
import com.valroto.foxapp.utils.compass.listener.CompassChangedListener;
import com.valroto.foxapp.wideget.MicroAddDialog;
import com.noober.background.drawable.DrawableCreator;

import java.util.ArrayList;
import java.util.List;

public class  ComponentLayoutActivity extends BaseActivity implements CompassChangedListener {

    private static final int REQUEST_SCANNER = 101;

    @BindView(R.id.recy_view)
    RecyclerView recyView;

    private final List<ArrangeModel> verticalList = new ArrayList<>();

    private final List<ArrangeModel> horizontalList = new ArrayList<>();

    private static final int COLUMN_COUNT = 8;

    private static final int ROW_COUNT = 5;

    // Number of empty grid cells created for each orientation
    private static final int SLOT_COUNT = 120;

    private BaseQuickAdapter<ArrangeModel, BaseViewHolder> componentAdapter;

    private int cellSize;

    private MicroAddDialog addDialog;

    LayoutMiniModel layoutModel;

    private TextView directionView;


    /**
     * Takes a 1-based cell index. In direction 1 it returns the row, ceil(index / 8), so index 9
     * gives 2. Otherwise it returns the position within a 5-cell column, from 1 to 5, so index 10
     * gives 5 and index 7 gives 2.
     */
    public int computeHorizontal(int index) {
        if (layoutModel.getDirection() == 1) {
            return (int) Math.ceil((double) index / COLUMN_COUNT);
        } else {
            return index % ROW_COUNT != 0 ? index % ROW_COUNT : ROW_COUNT;
        }
    }

    /**
     * Mirror of computeHorizontal for the same 1-based index. In direction 1 it returns the column
     * from 1 to 8, so index 9 gives 1. Otherwise it returns the column number, ceil(index / 5), so
     * index 7 gives 2.
     */
    public int computeVertical(int index) {
        if (layoutModel.getDirection() == 1) {
            return index % COLUMN_COUNT != 0 ? index % COLUMN_COUNT : COLUMN_COUNT;
        } else {
            return (int) Math.ceil((double) index / ROW_COUNT);
        }
    }

    /**
     * Both lists stay in memory, so switching the layout manager only changes which list the
     * adapter shows; no cell contents are lost.
     */
    public void refreshLayoutManager() {
        if (layoutModel.getDirection() == 1) {
            recyView.setLayoutManager(new GridLayoutManager(this, COLUMN_COUNT));
            componentAdapter.setNewInstance(verticalList);
        } else {
            recyView.setLayoutManager(new GridLayoutManager(this, ROW_COUNT, GridLayoutManager.HORIZONTAL, false));
            componentAdapter.setNewInstance(horizontalList);
        }

    }

    /**
     * A cell counts as placed when its serial number is non-empty, even if other fields are blank.
     * Unplaced placeholder cells are dropped from the result.
     */
    public List<ArrangeModel> collectArrangedModels() {
        List<ArrangeModel> list = componentAdapter.getData();
        List<ArrangeModel> result = new ArrayList<>();
        for (ArrangeModel model : list) {
            if (!TextUtils.isEmpty(model.getSn())) {
                result.add(model);
            }
        }
        return result;
    }


    /**
     * The manager is not kept in a field. Readings reach this activity only through the listener.
     */
    public void registerCompassListener() {
        CompassManager compassManager = new CompassManager(this);
        compassManager.addCompassChangedListener(this);
        compassManager.register(this);
    }


    protected void initContent() {
        setTitleText(getString(R.string.micro_100054_moduleLayout_in));
        // layoutModel is read when the save icon is clicked, not when the listener is set, so it
        // uses the model assigned below.
        setErrorIcon(R.mipmap.icon_save, view -> {
            Intent intent = new Intent();
            layoutModel.setArrange(collectArrangedModels());
            intent.putExtra("layoutMiniModel", layoutModel);
            setResult(RESULT_OK, intent);
            finish();
        });
        // With no model in the intent, a new one is created in direction 1 (portrait). Other
        // direction values leave the requested orientation unchanged.
        layoutModel = (LayoutMiniModel) getIntent().getSerializableExtra("layoutMiniModel");
        if (layoutModel == null) {
            layoutModel = new LayoutMiniModel(1);
        }
        if (layoutModel.getDirection() == 2) {
            layoutModel.setDirection(2);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (layoutModel.getDirection() == 1) {
            layoutModel.setDirection(1);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The stub acts as the direction-switch control. Before the listener switches orientation,
        // it asks the user to confirm through a dialog that cannot be cancelled.
        directionView = (TextView) inflateStub(R.layout.view_direction, view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.micro_100078_saveTip);
            builder.setMessage(R.string.micro_100079_saveTipContent);
            builder.setNegativeButton("取消", new DismissClickListener(this));
            builder.setPositiveButton("确定", new OrientationClickListener(this, view));
            builder.setCancelable(false);
            builder.show();
        }).findViewById(R.id.tv_direction);

        componentAdapter = new BaseQuickAdapter<ArrangeModel, BaseViewHolder>(R.layout.item_component) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, ArrangeModel item) {
                ImageView view = helper.getView(R.id.view);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                lp.height = cellSize;
                lp.width = cellSize;
                view.setLayoutParams(lp);
                // A cell shows the component icon with a white border only when all four fields
                // are set. Otherwise it is drawn as an empty cell with a dark outline.
                if (TextUtils.isEmpty(item.getSn()) || TextUtils.isEmpty(item.getAzimuth())
                        || TextUtils.isEmpty(item.getDipAngle()) || TextUtils.isEmpty(item.getCapacity())) {
                    view.setImageResource(0);
                    view.setBackground(new DrawableCreator.Builder()
                            .setStrokeColor(getColor(R.color._0D4668)).setStrokeWidth(Utils.dip2px(getContext(), 1)).build());
                } else {
                    view.setImageResource(R.mipmap.icon_micro);
                    view.setBackground(new DrawableCreator.Builder()
                            .setStrokeColor(getColor(R.color._FFFFFF)).setStrokeWidth(Utils.dip2px(getContext(), 1)).build());
                }
            }
        };
        componentAdapter.setOnItemClickListener((adapter, view, p) -> {
            ArrangeModel item = (ArrangeModel) adapter.getItem(p);
            // The adapter position is 0-based, but the coordinate helpers expect 1-based indexes.
            // Position 0 becomes cell 1, which is row 1, column 1.
            int position = p + 1;
            item.setHorizontal(computeHorizontal(position));
            item.setVertical(computeVertical(position));
            // A single dialog is created and reused. Later scanner and compass callbacks update
            // this same instance.
            if (addDialog == null)
                addDialog = new MicroAddDialog(this);
            addDialog.show();
            addDialog.setStationId(getIntent().getStringExtra("stationId"));
            addDialog.setDirection(layoutModel.getDirection());
            addDialog.setArrangeModelList(collectArrangedModels());
            addDialog.setValue(item);
            // Redraws the grid when the dialog closes, so edits made to the item show up in its
            // cell.
            addDialog.setOnDismissListener(d -> componentAdapter.notifyDataSetChanged());
        });
        recyView.setAdapter(componentAdapter);
        // Fills both lists with empty placeholders before any component is placed, so existing
        // components can overwrite cells by index. List.set throws if a calculated index is
        // outside 0..119.
        for (int i = 0; i < SLOT_COUNT; i++) {
            horizontalList.add(new ArrangeModel());
            verticalList.add(new ArrangeModel());
        }
        List<ArrangeModel> models = layoutModel.getArrange();
        if (layoutModel.getDirection() == 1) {
            for (ArrangeModel model : models) {
                verticalList.set(model.calculateVerPosition(COLUMN_COUNT), model);
            }
            recyView.setLayoutManager(new GridLayoutManager(this, COLUMN_COUNT));
            componentAdapter.setNewInstance(verticalList);
            directionView.setText(getString(R.string.micro_100051_horizontal));
        } else {
            for (ArrangeModel model : models) {
                horizontalList.set(model.calculateHorPosition(ROW_COUNT), model);
            }
            recyView.setLayoutManager(new GridLayoutManager(this, ROW_COUNT, GridLayoutManager.HORIZONTAL, false));
            componentAdapter.setNewInstance(horizontalList);
            directionView.setText(getString(R.string.micro_100050_vertical));

        }
        // Width of one square cell. For example, a 1080 px wide screen with 24 dp = 72 px gives
        // (1080 − 72) / 8 = 126 px. The same size is used in both orientations.
        cellSize = (ScreenUtil.getScreenWidth(this) - Utils.dip2px(this, 24)) / COLUMN_COUNT;
    }

    public void startScanner() {
        startActivityForResult(new Intent(this, ScannerActivity.class), REQUEST_SCANNER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful scan is handled. The serial number from the result goes to the open
        // dialog.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode != REQUEST_SCANNER) {
            return;
        }
        if (addDialog != null) {
            addDialog.setSnValue(intent.getStringExtra("sn"));
        }
    }

    @Override
    public void onCompassException(Exception e) {

    }

    @Override
    public void onCompassChanged(CompassInfo compassInfo) {
        // Readings arriving before any cell has been tapped are ignored.
        if (addDialog != null) {
            addDialog.updateValue(compassInfo);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the grid from the current direction value after a configuration change.
        refreshLayoutManager();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_component);
        // Binding must come before initContent, because initContent uses recyView.
        ButterKnife.bind(this);
        initContent();
        registerCompassListener();
    }
}
