/*
 * Hosts three tab fragments in fl_layout and picks the middle tab from the stored access level: 1
 * gives the plant list, any other value gives the power view. It opens on index 1 and switches
 * tabs by hiding and showing, so each fragment keeps its state once added. A tab click first
 * switches and then calls the fragment's TabSelectListener. Back needs two presses within 2
 * seconds to finish. A tap outside a focused EditText hides the keyboard.
 */
package com.valroto.foxapp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valroto.foxapp.R;
import com.valroto.foxapp.api.model.LoginModel;
import com.valroto.foxapp.ui.fragment.OverViewFragment;
import com.valroto.foxapp.ui.fragment.PersonalFragment;
import com.valroto.foxapp.ui.fragment.PowerFragment;
import com.valroto.foxapp.ui.fragment.plant.UserPlantFragment;
import com.valroto.foxapp.utils.SharePrefUtil;
import com.valroto.foxapp.utils.ToastUtils;
import com.valroto.foxapp.wideget.IconRadioButton;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {

    @BindView(R.id.fl_layout)
    FrameLayout mFlLayout;
    @BindView(R.id.rb_power)
    IconRadioButton mRbPower;
    @BindView(R.id.rb_self)
    IconRadioButton mRbSelf;
    @BindView(R.id.rg_list)
    RadioGroup mRgList;
    @BindView(R.id.rb_over_view)
    IconRadioButton mRbOverView;

    /**
     * Starts at 1 to match the fragment that initFragments adds, which makes the switchFragment(1)
     * call there a no-op.
     */
    private int currentIndex = 1;

    /**
     * The order is fixed as overview, middle tab, personal; indexes 0 to 2 are used directly by
     * the click handler.
     */
    private Fragment[] fragments;

    /**
     * The click handler casts each fragment to this interface, so any fragment placed in the array
     * must implement it or the click throws ClassCastException.
     */
    public interface TabSelectListener {
        void onTabSelected(int index);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initFragments();
    }

    @OnClick({R.id.rb_over_view, R.id.rb_power, R.id.rb_self})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_over_view:
                switchFragment(0);
                ((TabSelectListener) fragments[0]).onTabSelected(0);
                break;

            case R.id.rb_power:
                switchFragment(1);
                ((TabSelectListener) fragments[1]).onTabSelected(1);
                break;

            case R.id.rb_self:
                switchFragment(2);
                ((TabSelectListener) fragments[2]).onTabSelected(2);
                break;
        }
    }

    private void initFragments() {
        OverViewFragment overViewFragment = new OverViewFragment();
        PowerFragment powerFragment = new PowerFragment();
        UserPlantFragment userPlantFragment = new UserPlantFragment();
        PersonalFragment personalFragment = new PersonalFragment();
        // Access 1 selects the plant fragment and anything else selects the power fragment; for
        // example, access 2 gives the power fragment.
        LoginModel user = (LoginModel) SharePrefUtil.getObj(this, "user");
        if (user != null) {
            if (user.getAccess() == 1) {
                fragments = new Fragment[]{overViewFragment, userPlantFragment, personalFragment};
            } else {
                fragments = new Fragment[]{overViewFragment, powerFragment, personalFragment};
            }
        } else {
            // 没有保存的用户对象时按保存的权限选择
            int userAccess = SharePrefUtil.getInt(this, "user_access", 1);
            if (userAccess == 1) {
                fragments = new Fragment[]{overViewFragment, userPlantFragment, personalFragment};
            } else {
                fragments = new Fragment[]{overViewFragment, powerFragment, personalFragment};
            }
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Fragments left in fl_layout by an earlier instance, for example after recreation, are
        // removed in the same transaction that adds the new one.
        for (Fragment restored : manager.getFragments()) {
            if (restored.getId() == R.id.fl_layout) {
                transaction.remove(restored);
            }
        }
        // 默认显示第二个fragment
        transaction.add(R.id.fl_layout, fragments[1]).commit();
        switchFragment(1);
    }

    private void switchFragment(int index) {
        // Selecting the current tab returns early, so no empty transaction is committed.
        if (currentIndex == index) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The current tab is always hidden first. Going from 1 to 0 the first time hides the
        // middle fragment and adds overview, and later switches only show it.
        transaction.hide(fragments[currentIndex]);
        if (!fragments[index].isAdded()) {
            transaction.add(R.id.fl_layout, fragments[index]).show(fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }

        transaction.commit();
        currentIndex = index;
    }

    /**
     * Volatile because the Timer thread resets it while the main thread reads it.
     */
    private volatile boolean exitPending;

    private void handleBackPress() {
        // The first press sets the flag and shows a toast, and a timer clears the flag after 2000
        // ms. A second press before then finishes the activity.
        if (!exitPending) {
            exitPending = true;
            ToastUtils.show(getString(R.string.touch_exit));
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                    // The timer is cancelled after its single run, so its thread ends.
                    timer.cancel();
                }
            }, 2000);

        } else {
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }


    // 点击输入框以外的区域时隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN checks the keyboard; the event then goes through normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (shouldHideKeyboard(view, ev)) {
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im != null) {
                    im.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and fall back to onTouchEvent when the window does
        // not consume them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only for an EditText touched outside its window bounds. The checks are strict,
     * so edges count as outside: with left 100 and width 200, right is 300 and x = 300 hides the
     * keyboard.
     */
    public boolean shouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                // Making the field unfocusable clears its focus; making it focusable in touch mode
                // again lets a later tap refocus it.
                v.setFocusable(false);
                v.setFocusableInTouchMode(true);
                return true;
            }
        }
        return false;
    }

}
