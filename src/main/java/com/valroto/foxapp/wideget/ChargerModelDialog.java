/*
 * Lets the user pick one of three charger modes, numbered 1 to 3, from three cards, and returns
 * the choice through a callback. The constructor sets the starting mode. onCreate inflates the
 * layout, binds the annotated views with ButterKnife and paints the current selection. Each
 * check-icon tap updates mModel and repaints all three cards. Confirm closes the dialog and passes
 * mModel to the callback if one is set, while close discards the choice. Back presses and outside
 * touches are blocked.
 */
package com.valroto.foxapp.wideget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valroto.foxapp.R;

public class ChargerModelDialog extends Dialog implements View.OnClickListener {

    private ChargerModelDialogCallBack modelCallBack;
    private Context mContext;
    /**
     * Selected mode, from 1 to 3. The constructor's value replaces the default 1, and taps on the
     * check icons overwrite it later.
     */
    private int mModel = 1;

    /**
     * ButterKnife.bind in onCreate fills these fields, so they are null before the dialog is
     * created.
     */
    @BindView(R.id.cl_model_one)
    ConstraintLayout clModelOne;
    @BindView(R.id.iv_model_one)
    AppCompatImageView ivModelOne;
    @BindView(R.id.iv_model_one_check)
    AppCompatImageView ivModelOneCheck;
    @BindView(R.id.iv_model_about_one)
    AppCompatImageView ivModelAboutOne;
    @BindView(R.id.tv_model_one)
    AppCompatTextView tvModelOne;

    @BindView(R.id.cl_model_two)
    ConstraintLayout clModelTwo;
    @BindView(R.id.iv_model_two)
    AppCompatImageView ivModelTwo;
    @BindView(R.id.iv_model_two_check)
    AppCompatImageView ivModelTwoCheck;
    @BindView(R.id.iv_model_about_two)
    AppCompatImageView ivModelAboutTwo;
    @BindView(R.id.tv_model_two)
    AppCompatTextView tvModelTwo;

    @BindView(R.id.cl_model_three)
    ConstraintLayout clModelThree;
    @BindView(R.id.iv_model_three)
    AppCompatImageView ivModelThree;
    @BindView(R.id.iv_model_three_check)
    AppCompatImageView ivModelThreeCheck;
    @BindView(R.id.iv_model_about_three)
    AppCompatImageView ivModelAboutThree;
    @BindView(R.id.tv_model_three)
    AppCompatTextView tvModelThree;

    public ChargerModelDialog(@NonNull Context context, int model) {
        super(context, R.style.K12DialogStyle);
        mModel = model;
    }

    private void initView() {
        showChoose();
    }

    /**
     * Repaints all three cards on every call, so only the selected card keeps the highlighted text
     * color, icon, check mark and background. On the first paint, a mode outside 1 to 3 leaves
     * every card as the layout defined it.
     */
    private void showChoose() {
        switch (mModel) {
            case 1:
                // Selected styling: the selected text color, the checked icon variants and the
                // highlighted card shape.
                tvModelOne.setTextColor(Color.parseColor("#FFFFFF"));
                ivModelOne.setImageDrawable(getContext().getDrawable(R.drawable.ic_model_charge_one_check));
                ivModelOneCheck.setImageDrawable(getContext().getDrawable(R.mipmap.icon_model_check));
                clModelOne.setBackground(getContext().getDrawable(R.drawable.shape_8_0085ca));

                // Unselected styling for the other cards: the alternate text color, the unchecked
                // icon variants and the plain card shape.
                tvModelTwo.setTextColor(Color.parseColor("#80FFFFFF"));
                ivModelTwo.setImageDrawable(getContext().getDrawable(R.drawable.ic_model_charge_two_uncheck));
                ivModelTwoCheck.setImageDrawable(getContext().getDrawable(R.mipmap.icon_model_uncheck));
                clModelTwo.setBackground(getContext().getDrawable(R.drawable.shape_8_023654));

                tvModelThree.setTextColor(Color.parseColor("#80FFFFFF"));
                ivModelThree.setImageDrawable(getContext().getDrawable(R.drawable.ic_model_charge_three_uncheck));
                ivModelThreeCheck.setImageDrawable(getContext().getDrawable(R.mipmap.icon_model_uncheck));
                clModelThree.setBackground(getContext().getDrawable(R.drawable.shape_8_023654));
                break;
            case 2:
                // Mode 2: only the second card gets the selected styling.
                tvModelOne.setTextColor(Color.parseColor("#80FFFFFF"));
                ivModelOne.setImageDrawable(getContext().getDrawable(R.drawable.ic_model_charge_one_uncheck));
                ivModelOneCheck.setImageDrawable(getContext().getDrawable(R.mipmap.icon_model_uncheck));
                clModelOne.setBackground(getContext().getDrawable(R.drawable.shape_8_023654));

                tvModelTwo.setTextColor(Color.parseColor("#FFFFFF"));
                ivModelTwo.setImageDrawable(getContext().getDrawable(R.drawable.ic_model_charge_two_check));
                ivModelTwoCheck.setImageDrawable(getContext().getDrawable(R.mipmap.icon_model_check));
                clModelTwo.setBackground(getContext().getDrawable(R.drawable.shape_8_0085ca));

                tvModelThree.setTextColor(Color.parseColor("#80FFFFFF"));
                ivModelThree.setImageDrawable(getContext().getDrawable(R.drawable.ic_model_charge_three_uncheck));
                ivModelThreeCheck.setImageDrawable(getContext().getDrawable(R.mipmap.icon_model_uncheck));
                clModelThree.setBackground(getContext().getDrawable(R.drawable.shape_8_023654));
                break;
            case 3:
                // Mode 3: only the third card gets the selected styling.
                tvModelOne.setTextColor(Color.parseColor("#80FFFFFF"));
                ivModelOne.setImageDrawable(getContext().getDrawable(R.drawable.ic_model_charge_one_uncheck));
                ivModelOneCheck.setImageDrawable(getContext().getDrawable(R.mipmap.icon_model_uncheck));
                clModelOne.setBackground(getContext().getDrawable(R.drawable.shape_8_023654));

                tvModelTwo.setTextColor(Color.parseColor("#80FFFFFF"));
                ivModelTwo.setImageDrawable(getContext().getDrawable(R.drawable.ic_model_charge_two_uncheck));
                ivModelTwoCheck.setImageDrawable(getContext().getDrawable(R.mipmap.icon_model_uncheck));
                clModelTwo.setBackground(getContext().getDrawable(R.drawable.shape_8_023654));

                tvModelThree.setTextColor(Color.parseColor("#FFFFFF"));
                ivModelThree.setImageDrawable(getContext().getDrawable(R.drawable.ic_model_charge_three_check));
                ivModelThreeCheck.setImageDrawable(getContext().getDrawable(R.mipmap.icon_model_check));
                clModelThree.setBackground(getContext().getDrawable(R.drawable.shape_8_0085ca));
                break;
            default:
                break;
        }
    }

    /**
     * ButterKnife routes taps on these five views to this method. Only the check icons change the
     * mode, so tapping a card's image or text has no effect.
     */
    @OnClick({R.id.iv_close, R.id.iv_model_one_check, R.id.iv_model_two_check, R.id.iv_model_three_check,R.id.tv_model_sure})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_model_one_check:
                // Selecting updates the stored mode and repaints at once; nothing is reported
                // until confirm.
                mModel=1;
                showChoose();
                break;
            case R.id.iv_model_two_check:
                mModel=2;
                showChoose();
                break;
            case R.id.iv_model_three_check:
                mModel=3;
                showChoose();
                break;
            case R.id.tv_model_sure:
                // The callback receives the mode after the dismiss call, and with no callback set,
                // confirm only closes the dialog.
                dismiss();
                if (null!=modelCallBack){
                    modelCallBack.onEnsure(mModel);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_charger_model);
        // Back presses and outside touches are blocked, so only close or confirm end the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Binding must come after setContentView, so the ids resolve against the inflated layout,
        // and before initView, whose repaint uses the bound views.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * The callback must be set before the user confirms; a null callback makes confirm just close
     * the dialog.
     */
    public void setModelCallBack(ChargerModelDialogCallBack modelCallBack){
        this.modelCallBack=modelCallBack;
    }

    public interface ChargerModelDialogCallBack{
        void onEnsure(int model);
    }
}
