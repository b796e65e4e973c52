/*
 * Renders the properties of one parameter group as a mixed list, where each PropertiesBean picks
 * one of five layouts by its item type. Input, switch and checkbox rows edit their bean in place
 * through a text watcher or check listener. Each of these listeners first compares the position
 * tag on its view with getItemPosition(item), so a listener left on a recycled view does not write
 * into another bean. Input focus depends on the read flag given to the constructor, and the
 * execute button depends on setExecuteHidden. applyLevelStyle keeps original view state in tags so
 * that later binds can restore it.
 */
package com.valroto.foxapp.ui.adapter;

import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.SetUiModel;

import java.util.List;

public class RomoteSetupChildAdapter extends BaseMultiItemQuickAdapter<SetUiModel.ParametersBean.PropertiesBean, BaseViewHolder> {
    /**
     * Starts true, so execute buttons on input, select and checkbox rows stay invisible until
     * setExecuteHidden(false); switch rows hide theirs regardless.
     */
    private boolean executeHidden = true;
    /***
     * 判断是否可以开编辑，只有读取数据相应了才让编辑
     */
    private boolean readSucceeded;
    /**
     * Starts true and stays set, so every bound row gets level styling.
     */
    private boolean styleEnabled = true;

    public RomoteSetupChildAdapter(List<SetUiModel.ParametersBean.PropertiesBean> data, boolean isReadSucFlage) {
        super(data);
        // 0 输入, 1 开关, 2 选择, 3 勾选, 4 分割线
        addItemType(0, R.layout.item_input);
        addItemType(1, R.layout.item_switch);
        addItemType(2, R.layout.item_select);
        addItemType(3, R.layout.item_checkbox);
        addItemType(4, R.layout.item_line);

        // Assigned only here and read only by input rows, so the read flag is fixed for the
        // adapter's whole life.
        readSucceeded = isReadSucFlage;
        timber.log.Timber.e("isReadSucFlage is %s",isReadSucFlage);
    }

    /**
     * Level 1 makes the given view unclickable and disabled. Level 2 passes item_list and false to
     * h and sets the height of its existing layout params to 0. Every level first restores the
     * state earlier styling changed. The item argument is not read.
     */
    private void applyLevelStyle(BaseViewHolder holder, View tv_input, int level, SetUiModel.ParametersBean.PropertiesBean item) {
        // The first call stores the view's clickable state under the item_list tag key. Each later
        // call resets clickable to that stored value and re-enables the view, so a row recycled
        // from level 1 to level 0 gets its original clickability back.
        if (tv_input.getTag(R.id.item_list) == null)
            tv_input.setTag(R.id.item_list, tv_input.isClickable());
        tv_input.setClickable((boolean) tv_input.getTag(R.id.item_list));
        tv_input.setEnabled(true);
        // getViewOrNull allows layouts with no item_list. A stored height there means an earlier
        // level 2 bind collapsed the row, so the row is shown again at that height before the new
        // level is applied.
        View itemList = holder.getViewOrNull(R.id.item_list);
        if (itemList != null && itemList.getTag(R.id.item_list) != null) {
            itemList.setVisibility(View.VISIBLE);
            itemList.getLayoutParams().height = (int) itemList.getTag(R.id.item_list);
        }
        switch (level) {
            // Level 1 keeps the row visible but leaves the given control neither clickable nor
            // enabled.
            case 1:
                tv_input.setClickable(false);
                tv_input.setEnabled(false);
                break;
            case 2:
                // Level 2 hides the whole item_list row instead of only disabling the control.
                holder.setVisible(R.id.item_list,false);
                ViewGroup.LayoutParams params = holder.getView(R.id.item_list).getLayoutParams();
                // The original height is saved only once, before it is zeroed, so the restore step
                // above brings back the real height and not 0.
                if (holder.getView(R.id.item_list).getTag(R.id.item_list) == null)
                    holder.getView(R.id.item_list).setTag(R.id.item_list, params.height);
                params.height = 0;
                break;
            default:
                break;
        }

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions) {
        // Adds only a Timber log after the library has bound the row.
        super.onBindViewHolder(holder, positions);
        timber.log.Timber.e("onBind the view holder");
    }

    @Override
    protected void onItemViewHolderCreated(BaseViewHolder viewHolder, int viewType) {
        // Adds only a Timber log after the library has created the holder.
        super.onItemViewHolderCreated(viewHolder, viewType);
        timber.log.Timber.e("onCreate the view holder");
    }

    /**
     * 开始设置
     */
    @Override
    protected void convert(BaseViewHolder helper, SetUiModel.ParametersBean.PropertiesBean item) {
        // Logs each bound item's name and view type at error level.
        timber.log.Timber.e(item.getName());
        timber.log.Timber.e(String.valueOf(helper.getItemViewType()));
        // Type 4 rows (dividers) and any unlisted type bind nothing. The other cases set the left
        // label first, then their own control.
        switch (helper.getItemViewType()) {
            default:
                break;
            case 0:
                helper.setText(R.id.tv_left,item.getName());
                // Level 1 hides the execute button whatever executeHidden says; other levels
                // follow the flag. Select and checkbox rows use the same rule.
                if (item.getLevel() == 1) {
                    helper.getView(R.id.tv_execute).setVisibility(View.INVISIBLE);
                } else if (executeHidden) {
                    helper.getView(R.id.tv_execute).setVisibility(View.INVISIBLE);
                } else {
                    helper.getView(R.id.tv_execute).setVisibility(View.VISIBLE);
                }

                // The plain unit is set first; the range branch below may replace it.
                helper.setText(R.id.tv_right,item.getUnit());
                AppCompatEditText et_input = (AppCompatEditText) helper.getView(R.id.et_input);
                // The view and item_list are tagged with getItemPosition(item). Listeners that outlive a binding
                // then write back only while the tag still matches this item.
                et_input.setTag(getItemPosition(item));
                // Until a read has succeeded the field cannot take focus, so it cannot be typed
                // into, even at level 0.
                et_input.setFocusable(readSucceeded);
                LinearLayout item_list = (LinearLayout) helper.getView(R.id.item_list);
                // This untyped position tag is separate from the keyed item_list tag that
                // applyLevelStyle uses for the saved height.
                item_list.setTag(getItemPosition(item));
                // A new watcher is made on each bind. After each change it writes the text into
                // item.setValue as a string.
                TextWatcher tw = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Compares the tag as last set by a bind with this bean's position at the
                        // time of the edit.
                        if ((int) et_input.getTag() == getItemPosition(item)) {
                            item.setValue(s.toString());
                        }
                    }
                };
                et_input.removeTextChangedListener(tw);
                et_input.addTextChangedListener(tw);


                // The watcher is already attached, so setting the text triggers it. When the tags
                // match, the bean gets its own value back as a string, and a null value comes back
                // as an empty string.
                helper.setText(R.id.et_input,item.getValue());
                // The layout's own input type and hint are saved once per view under the et_input
                // and tv_right tag keys. Rows without a range then restore them after a ranged row
                // has changed this view.
                if (et_input.getTag(R.id.et_input) == null) {
                    et_input.setTag(R.id.et_input, et_input.getInputType());
                    et_input.setTag(R.id.tv_right, et_input.getHint());
                }
                // With an enabled range, bounds that print as 10 and 50 with unit "V" make the
                // right text "(10-50)V" and the hint "10-50", and the field takes signed decimals.
                if (item.getRange() != null && item.getRange().isEnable()) {
                    helper.setText(R.id.tv_right,"(" + item.getRange().getLo() + "-" + item.getRange().getHi() + ")" + item.getUnit());
                    et_input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    et_input.setHint(item.getRange().getLo() + "-" + item.getRange().getHi());
                } else {
                    et_input.setInputType((int) et_input.getTag(R.id.et_input));
                    et_input.setHint((CharSequence) et_input.getTag(R.id.tv_right));
                }
                // Styling runs after the text, input type and hint are set, so a level 1 field is
                // disabled with its value already showing.
                if (styleEnabled)
                    applyLevelStyle(helper,et_input, item.getLevel(), item);
                // The colour is set on every bind, grey for level 1 and white otherwise, so a
                // recycled field does not keep the grey.
                if (item.getLevel() == 1) {
                    ((AppCompatEditText) helper.getView(R.id.et_input)).setTextColor(getContext().getColor(R.color._666666));
                } else {
                    ((AppCompatEditText) helper.getView(R.id.et_input)).setTextColor(getContext().getColor(R.color._FFFFFF));
                }
                break;
            case 4:
                break;
            case 1:
                helper.setText(R.id.tv_left,item.getName());
                // Switch rows never show the execute button, whatever level or executeHidden.
                helper.getView(R.id.tv_execute).setVisibility(View.INVISIBLE);
                Switch switch_btn = (Switch) helper.getView(R.id.switch_btn);
                // A null or empty value clears the listener, turns the switch off and returns
                // before the tag and styling are set.
                if (TextUtils.isEmpty(item.getValue())) {
                    switch_btn.setOnCheckedChangeListener(null);
                    switch_btn.setChecked(false);
                    return;
                }
                switch_btn.setTag(getItemPosition(item));
                // As on checkbox rows, the listener is set before setChecked and stores the state
                // back as "true" or "false".
                switch_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if ((int) switch_btn.getTag() == getItemPosition(item)) {
                            item.setValue(isChecked ? "true" : "false");
                        }
                    }
                });
                // Only the exact string "true" turns the switch on; "TRUE" or "1" leave it off.
                switch_btn.setChecked(item.getValue().equals("true"));
                if (styleEnabled)
                    applyLevelStyle(helper,switch_btn, item.getLevel(), item);
                // Level 1 swaps in the grey thumb and track; other levels get the normal drawables
                // back.
                if (item.getLevel() == 1) {
                    switch_btn.setThumbDrawable(getContext().getDrawable(R.drawable.all_gray_thumb));
                    switch_btn.setTrackDrawable(getContext().getDrawable(R.drawable.all_gray_track));
                } else {
                    switch_btn.setThumbDrawable(getContext().getDrawable(R.drawable.switch_thumb));
                    switch_btn.setTrackDrawable(getContext().getDrawable(R.drawable.switch_track));
                }
                break;
            case 2:
                helper.setText(R.id.tv_left,item.getName());
                // The execute button follows the same level and executeHidden rule as input rows.
                if (item.getLevel() == 1) {
                    helper.getView(R.id.tv_execute).setVisibility(View.INVISIBLE);
                } else if (executeHidden) {
                    helper.getView(R.id.tv_execute).setVisibility(View.INVISIBLE);
                } else {
                    helper.getView(R.id.tv_execute).setVisibility(View.VISIBLE);
                }
               // A null or empty value sets the value name text and returns after the name and
               // execute button are set, but before styling.
               if (TextUtils.isEmpty(item.getValue())) {
                   helper.setText(R.id.tv_input,item.getValueName());
                   return;
               }
                TextView tv_input = ((AppCompatTextView) helper.getView(R.id.tv_input));
                // Select rows show getValueName, not the raw value; the value only decides whether
                // styling runs.
                helper.setText(R.id.tv_input,item.getValueName());
                // The tv_input view is styled, so at level 1 it can no longer be clicked.
                if (styleEnabled)
                    applyLevelStyle(helper,helper.getView(R.id.tv_input), item.getLevel(), item);
                // Grey for level 1 and white otherwise, set on each styled bind.
                if (item.getLevel() == 1) {
                    tv_input.setTextColor(getContext().getColor(R.color._666666));
                } else {
                    tv_input.setTextColor(getContext().getColor(R.color._FFFFFF));
                }
                break;
            case 3:
                helper.setText(R.id.tv_left,item.getName());
                if (item.getLevel() == 1) {
                    helper.getView(R.id.tv_execute).setVisibility(View.INVISIBLE);
                } else if (executeHidden) {
                    helper.getView(R.id.tv_execute).setVisibility(View.INVISIBLE);
                } else {
                    helper.getView(R.id.tv_execute).setVisibility(View.VISIBLE);
                }

                // The checkbox is both the displayed value and the control that edits the bean.
                CheckBox checkBox = (CheckBox) helper.getView(R.id.checkYes);
                // An empty or null value makes the box INVISIBLE and sets nothing else, so the row
                // keeps its space.
                if (TextUtils.isEmpty(item.getValue())) {
                    checkBox.setVisibility(View.INVISIBLE);
                }else {
                    checkBox.setTag(getItemPosition(item));
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if ((int) checkBox.getTag() == getItemPosition(item)) {
                                item.setValue(isChecked ? "true" : "false");
                            }
                        }
                    });
                    // Only the exact string "true" checks the box.
                    if (item.getValue().equals("true")) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                    // Level 1 tints the box grey with setButtonTintList; other levels tint it
                    // white.
                    if (item.getLevel() == 1) {
                        checkBox.setButtonTintList(ColorStateList.valueOf(getContext().getColor(R.color._666666)));
                    } else {
                        checkBox.setButtonTintList(ColorStateList.valueOf(getContext().getColor(R.color._FFFFFF)));
                    }
                    // Styling runs only for boxes with a value, so an empty-value row is never
                    // disabled or collapsed here.
                    if (styleEnabled)
                        applyLevelStyle(helper,checkBox, item.getLevel(), item);
                }
                break;
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Detaching a row leaves level styling on for every later bind of this adapter.
        timber.log.Timber.e("holder is been attached");
    }

    /**
     * Affects only later binds; rows already on screen keep their execute button until they are
     * rebound.
     */
    public void setExecuteHidden(boolean executeHidden) {
        this.executeHidden = executeHidden;
    }
}
