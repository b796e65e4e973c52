/*
 * Edits one ArrangeModel, which holds a grid position, azimuth, dip angle, direction code, SN,
 * capacity and model. The dialog has two panes: a normal form for typed entry and a measure pane
 * fed with compass readings. While measuring is started, updateValue writes live orientation,
 * azimuth and tilt into the measure pane, throttled to about one reading per 200 ms. The measure
 * confirm button copies those readings into the model and the normal form through saveMeasure. The
 * sure button first runs the local checks in checkVale, then checks the SN remotely, and only on
 * success copies the form into the model and closes. The model is changed in place, so the object
 * passed to setValue is the one the caller sees updated.
 */
package com.valroto.foxapp.wideget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.ApiManager;
import com.valroto.foxapp.api.BaseResponse;
import com.valroto.foxapp.api.model.ArrangeModel;
import com.valroto.foxapp.ui.activity.ComponentLayoutActivity;
import com.valroto.foxapp.utils.PointLengthUtils;
import com.valroto.foxapp.utils.ToastUtils;
import com.valroto.foxapp.utils.Utils;
import com.valroto.foxapp.utils.compass.entity.CompassInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MicroAddDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private ImageView tv_fangxiang_icon;
    private ImageView tvNormalFangxiangIcon;
    private ShapeRoundTextView tv_delete;
    private TextView tvFangwei;
    private TextView tvQingxie;
    private TextView tvFangxiang;
    private EditText tvNormalFangwei;
    private EditText tvNormalQingxie;
    private TextView tvNormalFangxiang;
    private TextView tvPosition;
    private View layNormal;
    private View layMeasure;
    private String title = "";
    private EditText editRongliang;
    private EditText editXinghao;
    private EditText editSn;
    private ArrangeModel arrangeModel;
    private List<ArrangeModel> arrangeModelList;
    /**
     * Set by the start button and cleared by stop or measure confirm; updateValue ignores all
     * readings while it is false.
     */
    private boolean isStart = false;
    /**
     * Throttle flag: set when a reading is applied and reset by a Handler 200 ms later, so
     * readings that arrive in between are dropped.
     */
    boolean oneSeconds = false;
    private FrameLayout start;
    private FrameLayout stop;
    /**
     * Picks which of the two orientation mappings updateValue uses: 1 selects one mapping, and any
     * other value selects the mirrored one.
     */
    private int direction;
    private String stationId;

    public MicroAddDialog(@NonNull Context context) {
        super(context, R.style.K12DialogStyle);
        mContext = context;
    }

    /**
     * The network call is asynchronous, so this returns at once. The model is saved and the dialog
     * closed later, and only when the server answers with errno 0. Failures and responses without
     * a body show a toast and leave the dialog open so the user can retry.
     */
    private void checkSnMicro(String sn, String stationId) {
        try {
            ApiManager.getInstance().getApiToken().checkSnMicro(sn, stationId).enqueue(new Callback<BaseResponse>() {
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                    String msg = throwable.getMessage();
                    ToastUtils.show(msg != null ? msg : throwable.toString());
                }

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    BaseResponse body = response.body();
                    if (body == null) {
                        ToastUtils.show(response.message());
                        return;
                    }
                    if(body.getErrno() == 0){
                        saveVale();
                        dismiss();
                    }else {
                        ToastUtils.show(body.getMsg());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulls every field, including the horizontal and vertical position, on the shared model
     * object, then leaves closing to the caller.
     */
    private void clear() {
        arrangeModel.setSn(null);
        arrangeModel.setHorizontal(null);
        arrangeModel.setVertical(null);
        arrangeModel.setAzimuth(null);
        arrangeModel.setDipAngle(null);
        arrangeModel.setDirection(null);
        arrangeModel.setCapacity(null);
        arrangeModel.setModel(null);
    }

    /**
     * Looks up views in the layout that onCreate installs. Because setValue calls this again,
     * setValue is usable only after the dialog has been created by being shown.
     */
    private void initView() {
        View view  = getWindow().findViewById(R.id.dialog);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        int  orientation  = getContext().getResources().getConfiguration().orientation;
        // In landscape the dialog gets 100 dp side margins and 5 dp vertical margins; in portrait
        // it gets 20 dp and 10 dp. Any other orientation keeps the margins from the layout.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){//横屏
            lp.setMargins(Utils.dip2px(getContext(),100),Utils.dip2px(getContext(),5),Utils.dip2px(getContext(),100), Utils.dip2px(getContext(),5));
        }else if(orientation == Configuration.ORIENTATION_PORTRAIT){//竖屏
            lp.setMargins(Utils.dip2px(getContext(),20), Utils.dip2px(getContext(),10), Utils.dip2px(getContext(),20),  Utils.dip2px(getContext(),10));
        }
        view.setLayoutParams(lp);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.fl_layout).setOnClickListener(this);
        findViewById(R.id.fl_start).setOnClickListener(this);
        findViewById(R.id.fl_stop).setOnClickListener(this);
        findViewById(R.id.tv_measure_sure).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        findViewById(R.id.iv_scan).setOnClickListener(this);
        findViewById(R.id.tv_normal_fangxiang).setOnClickListener(this);
        findViewById(R.id.tv_normal_fangwei).setOnClickListener(this);

        tvFangwei = findViewById(R.id.tv_fangwei);
        tvQingxie = findViewById(R.id.tv_qingxie);
        tvFangxiang = findViewById(R.id.tv_fangxiang);
        tvNormalFangwei = findViewById(R.id.tv_normal_fangwei);
        // The same PointLengthUtils(3,2) input filter is applied to both typed angle fields.
        tvNormalFangwei.setFilters(PointLengthUtils.getFilters(new PointLengthUtils(3,2)));
        tvNormalQingxie = findViewById(R.id.tv_normal_qingxie);
        tvNormalQingxie.setFilters(PointLengthUtils.getFilters(new PointLengthUtils(3,2)));
        tvNormalFangxiang = findViewById(R.id.tv_normal_fangxiang);

        tvNormalFangxiangIcon = findViewById(R.id.tv_normal_fangxiang_icon);
        tv_fangxiang_icon = findViewById(R.id.tv_fangxiang_icon);

        tvPosition = findViewById(R.id.tv_position);
        layNormal = findViewById(R.id.lay_normal);
        layMeasure = findViewById(R.id.lay_measure);
        editRongliang = findViewById(R.id.et_rongliang);
        editXinghao = findViewById(R.id.et_xinghao);
        editSn = findViewById(R.id.et_sn);
        start = findViewById(R.id.fl_start);
        stop = findViewById(R.id.fl_stop);
        tv_delete = findViewById(R.id.tv_delete);
    }

    /**
     * Offers level and perpendicularity and stores the choice as a direction code:
     * perpendicularity becomes 1 with icon_shuiping, and level becomes 2 with icon_transverse.
     * This matches the mapping in saveMeasure and initData.
     */
    private void setSelectType(TextView tvType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        String[] items = {
               getContext().getString(R.string.micro_100063_level),
                getContext().getString(R.string.micro_100065_perpendicularity)
        };
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tvType.setText(items[which]);
                if (items[which].equals(getContext().getString(R.string.micro_100065_perpendicularity))) {
                    arrangeModel.setDirection(1);
                    tvNormalFangxiangIcon.setImageResource(R.mipmap.icon_shuiping);
                } else if (items[which].equals(getContext().getString(R.string.micro_100063_level))) {
                    arrangeModel.setDirection(2);
                    tvNormalFangxiangIcon.setImageResource(R.mipmap.icon_transverse);
                }
            }
        });
        builder.show();
    }

    /**
     * Returns true only when every check passes, and shows a toast for the first failure. The
     * duplicate-SN check compares against the list entries at other positions only. For example,
     * if the list has SN "A1" at "1-2" and this dialog is at "1-3", entering "A1" is rejected,
     * while re-entering the SN already stored at "1-3" is allowed. setArrangeModelList must be
     * called before this runs.
     */
    public boolean checkVale() {
        boolean isHave = false;
        for(int i =0 ;i<arrangeModelList.size() ;i++){
            String position = arrangeModelList.get(i).getHorizontal()+"-"+arrangeModelList.get(i).getVertical();
            if(!position.equals(tvPosition.getText().toString().trim())){
                String sn = arrangeModelList.get(i).getSn();
                String snText = editSn.getText().toString().trim();
                if(sn.equals(snText)){
                    isHave = true;
                }
            }
        }
        if (isHave) {
            ToastUtils.show(mContext.getString(R.string.micro_snCheck));
            return false;
        }else {
            // An angle counts as present if it is either already in the model or typed into the
            // form; the other required fields are read only from the form.
            if (TextUtils.isEmpty(arrangeModel.getAzimuth()) && TextUtils.isEmpty(tvNormalFangwei.getText().toString().trim())) {
                ToastUtils.show(mContext.getString(R.string.Input) + mContext.getString(R.string.micro_100055_azimuth));
                return false;
            }
            if (TextUtils.isEmpty(arrangeModel.getDipAngle()) && TextUtils.isEmpty(tvNormalQingxie.getText().toString().trim())) {
                ToastUtils.show(mContext.getString(R.string.Input) + mContext.getString(R.string.micro_100056_slant));
                return false;
            }
            if (TextUtils.isEmpty(editSn.getText().toString().trim())) {
                ToastUtils.show(mContext.getString(R.string.Input) + "SN");
                return false;
            }
            if (TextUtils.isEmpty(editRongliang.getText().toString().trim())) {
                ToastUtils.show(mContext.getString(R.string.Input) + mContext.getString(R.string.micro_100058_moduleCapacity));
                return false;
            }
            if (TextUtils.isEmpty(editXinghao.getText().toString().trim())) {
                ToastUtils.show(mContext.getString(R.string.Input) + mContext.getString(R.string.micro_100059_moduleType));
                return false;
            }
            return true;
        }
    }

    public void commit(){

    }

    /**
     * Refills every form field from the model and uses an empty string for each missing value, so
     * reopening a cleared cell shows blank fields. It does nothing when no model has been set,
     * which is the case on the first call from onCreate before setValue.
     */
    public void initData() {
        if (arrangeModel != null) {
            tvPosition.setText(arrangeModel.getHorizontal() + "-" + arrangeModel.getVertical());
            if (!TextUtils.isEmpty(arrangeModel.getAzimuth())) {
                tvNormalFangwei.setText(arrangeModel.getAzimuth());
            } else {
                tvNormalFangwei.setText("");
            }
            if (!TextUtils.isEmpty(arrangeModel.getDipAngle())) {
                tvNormalQingxie.setText(arrangeModel.getDipAngle());
            } else {
                tvNormalQingxie.setText("");
            }
            if (arrangeModel.getDirection() != null) {
                // Code 1 shows perpendicularity, and any other non-null code shows level.
                tvNormalFangxiang.setText(arrangeModel.getDirection() == 1 ? getContext().getString(R.string.micro_100065_perpendicularity) : getContext().getString(R.string.micro_100063_level));
            } else {
                tvNormalFangxiang.setText("");
            }
            if (!TextUtils.isEmpty(arrangeModel.getSn())) {
                editSn.setText(arrangeModel.getSn());
            } else {
                editSn.setText("");
            }
            if (!TextUtils.isEmpty(arrangeModel.getCapacity())) {
                editRongliang.setText(arrangeModel.getCapacity());
            } else {
                editRongliang.setText("");
            }
            if (!TextUtils.isEmpty(arrangeModel.getModel())) {
                editXinghao.setText(arrangeModel.getModel());
            } else {
                editXinghao.setText("");
            }
            // The delete button is shown only when SN, capacity and model are all stored, meaning
            // the cell has already been saved.
            if (!TextUtils.isEmpty(arrangeModel.getSn()) && !TextUtils.isEmpty(arrangeModel.getCapacity()) && !TextUtils.isEmpty(arrangeModel.getModel())){
                tv_delete.setVisibility(View.VISIBLE);
            }else {
                tv_delete.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_layout:
                // Switches to the measure pane and resets it to the stopped state, with only the
                // start button visible.
                if (layNormal.getVisibility() == View.VISIBLE) {
                    layNormal.setVisibility(View.GONE);
                    layMeasure.setVisibility(View.VISIBLE);
                }
                start.setVisibility(View.VISIBLE);
                stop.setVisibility(View.GONE);
                break;
            case R.id.fl_start:
                isStart = true;
                start.setVisibility(View.GONE);
                stop.setVisibility(View.VISIBLE);
                break;
            case R.id.fl_stop:
                isStart = false;
                start.setVisibility(View.VISIBLE);
                stop.setVisibility(View.GONE);
                break;
            case R.id.tv_sure:
                if(checkVale()){
                    // A missing station id is sent as an empty string.
                    if(stationId != null){
                        checkSnMicro(editSn.getText().toString().trim(),stationId);
                    }else {
                        checkSnMicro(editSn.getText().toString().trim(),"");
                    }
                }
                break;
            case R.id.tv_measure_sure:
                isStart = false;
                // Measuring is stopped before the readings are copied, so updateValue cannot
                // overwrite the measure pane while saveMeasure reads it.
                if (layMeasure.getVisibility() == View.VISIBLE) {
                    layNormal.setVisibility(View.VISIBLE);
                    layMeasure.setVisibility(View.GONE);
                }
                saveMeasure();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_normal_fangxiang:
                setSelectType(tvNormalFangxiang);
                break;
            case R.id.iv_scan:
                // Scanning is available only when the dialog is hosted by ComponentLayoutActivity;
                // in any other context the tap does nothing.
                if(mContext instanceof ComponentLayoutActivity){
                    ((ComponentLayoutActivity)mContext).startScanner();
                }
                break;
            case R.id.tv_delete:
                clear();
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_micro);
        // The dialog cannot be closed by the back key or an outside tap; it closes only through
        // close, delete or a successful save.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Makes the window span the screen width, while its height follows the content.
        getWindow().setLayout(lp.width, lp.height);
        initView();
        initData();
    }

    /**
     * Removes the last character of each measured text, which is the "°" that updateValue appends;
     * for example, "123.5°" becomes "123.5". The value is written to both the model and the normal
     * form field. An empty measured field leaves the existing value untouched.
     */
    public void saveMeasure() {
        if (!TextUtils.isEmpty(tvFangwei.getText().toString().trim())) {
            arrangeModel.setAzimuth(tvFangwei.getText().toString().trim().substring(0, tvFangwei.getText().toString().trim().length() - 1));
            tvNormalFangwei.setText(tvFangwei.getText().toString().trim().substring(0, tvFangwei.getText().toString().trim().length() - 1));
        }
        if (!TextUtils.isEmpty(tvQingxie.getText().toString().trim())) {
            arrangeModel.setDipAngle(tvQingxie.getText().toString().trim().substring(0, tvQingxie.getText().toString().trim().length() - 1));
            tvNormalQingxie.setText(tvQingxie.getText().toString().trim().substring(0, tvQingxie.getText().toString().trim().length() - 1));
        }
        String fangxiang = tvFangxiang.getText().toString().trim();
        // Only the exact level text gives code 2. Any other text, including an empty field when
        // nothing was measured, gives code 1 (perpendicularity).
        if (TextUtils.equals(fangxiang,getContext().getString(R.string.micro_100063_level))) {
            arrangeModel.setDirection(2);
        } else {
            arrangeModel.setDirection(1);
        }
        tvNormalFangxiang.setText(arrangeModel.getDirection() == 1 ? getContext().getString(R.string.micro_100065_perpendicularity) : getContext().getString(R.string.micro_100063_level));
        tvNormalFangxiangIcon.setImageResource(arrangeModel.getDirection() == 1 ? R.mipmap.icon_shuiping : R.mipmap.icon_transverse);
    }

    /**
     * Copies the typed form into the model. Direction is not copied here because the selector and
     * saveMeasure already store it in the model directly.
     */
    public void saveVale() {
        arrangeModel.setCapacity(editRongliang.getText().toString().trim());
        arrangeModel.setModel(editXinghao.getText().toString().trim());
        arrangeModel.setSn(editSn.getText().toString().trim());
        arrangeModel.setAzimuth(tvNormalFangwei.getText().toString().trim());
        arrangeModel.setDipAngle(tvNormalQingxie.getText().toString().trim());
    }

    public void setArrangeModelList(List<ArrangeModel> arrangeModelList){
        this.arrangeModelList = arrangeModelList;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public void setOnCancelListener(@Nullable OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }

    /**
     * Stores a scanned or supplied SN in the model and redraws the whole form from the model. Any
     * text typed but not yet saved in the other fields is therefore replaced by the model's
     * values.
     */
    public void setSnValue(String sn) {
        arrangeModel.setSn(sn);
        initData();
    }

    public void setStationId(String stationId){
        this.stationId = stationId;
    }

    /**
     * Keeps a reference to the caller's model rather than a copy, so later saves and clears change
     * that same object.
     */
    public void setValue(ArrangeModel arrangeModel) {
        this.arrangeModel = arrangeModel;
        initView();
        initData();
    }

    /**
     * Applies one compass reading to the measure pane, but only while measuring is started and no
     * reading has been applied in the last 200 ms. The orientation rules are checked in order, and
     * the first match wins. If none match, the orientation text and icon keep their previous
     * values. The tilt is then derived from whichever label is showing.
     */
    public synchronized void updateValue(CompassInfo info) {
        if (isStart) {
            if (oneSeconds) {
                return;
            }
            oneSeconds = true;
            // In this mapping, pitch 40 with roll 10 fails the two roll < 0 rules and matches
            // pitch > 30 with roll < 45, so it shows perpendicularity. Pitch 20 with roll 10
            // matches no rule, so the previous orientation stays.
            if (direction == 1) {
                //水平
                if (info.getPitch() < 45 && info.getRoll() < 0) {
                    tvFangxiang.setText(getContext().getString(R.string.micro_100063_level));
                    tv_fangxiang_icon.setImageResource(R.mipmap.icon_shuiping);
                } else if (info.getPitch() > 45 && info.getRoll() < 0) {
                    //垂直
                    tvFangxiang.setText(getContext().getString(R.string.micro_100065_perpendicularity));
                    tv_fangxiang_icon.setImageResource(R.mipmap.icon_transverse);
                } else if (info.getPitch() > 30 && info.getRoll() < 45) {
                    tvFangxiang.setText(getContext().getString(R.string.micro_100065_perpendicularity));
                    tv_fangxiang_icon.setImageResource(R.mipmap.icon_transverse);
                } else if (info.getPitch() > 45 && info.getRoll() > 45) {
                    tvFangxiang.setText(getContext().getString(R.string.micro_100065_perpendicularity));
                    tv_fangxiang_icon.setImageResource(R.mipmap.icon_transverse);
                } else if (info.getPitch() < 45 && info.getRoll() > 45) {
                    tvFangxiang.setText(getContext().getString(R.string.micro_100063_level));
                    tv_fangxiang_icon.setImageResource(R.mipmap.icon_shuiping);
                }
                //方位
                tvFangwei.setText(info.getAzimuth() + "°");
                // For perpendicularity the tilt comes from pitch, with 90 taken off above 90 (a
                // pitch of 120 gives 30). Otherwise the tilt is the absolute roll, so a roll of
                // -12 gives 12.
                if (TextUtils.equals(getContext().getString(R.string.micro_100065_perpendicularity), tvFangxiang.getText().toString().trim())) {
                    if (info.getPitch() > 90) {
                        tvQingxie.setText(info.getPitch() - 90 + "°");
                    } else {
                        tvQingxie.setText(info.getPitch() + "°");
                    }
                } else {
                    tvQingxie.setText(Math.abs(info.getRoll()) + "°");
                }
                Log.e("tag", info.toString());
            } else {
                // This mapping swaps the labels of the branch above for the same pitch and roll
                // ranges; for example, pitch 40 with roll 10 shows level here.
                if (info.getPitch() < 45 && info.getRoll() < 0) {
                    tvFangxiang.setText(getContext().getString(R.string.micro_100065_perpendicularity));
                    tv_fangxiang_icon.setImageResource(R.mipmap.icon_transverse);
                } else if (info.getPitch() > 45 && info.getRoll() < 0) {
                    tvFangxiang.setText(getContext().getString(R.string.micro_100063_level));
                    tv_fangxiang_icon.setImageResource(R.mipmap.icon_shuiping);
                } else if (info.getPitch() > 30 && info.getRoll() < 45) {
                    tvFangxiang.setText(getContext().getString(R.string.micro_100063_level));
                    tv_fangxiang_icon.setImageResource(R.mipmap.icon_shuiping);
                } else if (info.getPitch() > 45 && info.getRoll() > 45) {
                    tvFangxiang.setText(getContext().getString(R.string.micro_100063_level));
                    tv_fangxiang_icon.setImageResource(R.mipmap.icon_shuiping);
                } else if (info.getPitch() < 45 && info.getRoll() > 45) {
                    tvFangxiang.setText(getContext().getString(R.string.micro_100065_perpendicularity));
                    tv_fangxiang_icon.setImageResource(R.mipmap.icon_transverse);
                }
                //方位
                tvFangwei.setText(info.getAzimuth() + "°");
                // Mirrors the tilt rule above: pitch is used when the label shows level, and
                // absolute roll otherwise.
                if (TextUtils.equals(getContext().getString(R.string.micro_100063_level), tvFangxiang.getText().toString().trim())) {
                    if (info.getPitch() > 90) {
                        tvQingxie.setText(info.getPitch() - 90 + "°");
                    } else {
                        tvQingxie.setText(info.getPitch() + "°");
                    }
                } else {
                    tvQingxie.setText(Math.abs(info.getRoll()) + "°");
                }
                Log.e("tag", info.toString());
            }
            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // thread that has one, such as the main thread that owns these views.
            Handler handler = new Handler();
            handler.postDelayed(() -> oneSeconds = false, 200);
        }
    }
}
