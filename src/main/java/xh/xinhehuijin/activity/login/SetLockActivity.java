/*
 * Has the user draw a gesture lock twice and stores it when both drawings match. The first valid
 * drawing is kept in sLock and set on the lock view. A matching second drawing saves the info
 * extra through InfoUtil, writes the pattern to lock/pwd with state "1" and opens HomeActivity. A
 * mismatch, or an invalid second drawing, shows the header reset control; clicking it clears sLock
 * and the view password so drawing starts over.
 */
package xh.xinhehuijin.activity.login;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import xh.xinhehuijin.R;
import xh.xinhehuijin.activity.HomeActivity;
import xh.xinhehuijin.library.base.MyActivity;
import xh.xinhehuijin.utils.IncludeUtil;
import xh.xinhehuijin.utils.InfoUtil;
import xh.xinhehuijin.utils.lockview.GestureLockView;

/**
 * 描述：手势密码设置
 */
public class SetLockActivity extends MyActivity {
    private String sLock;
    private TextView state;
    private GestureLockView lockView;


    @Override
    protected int setlayout() {
        return R.layout.activity_set_lock2;
    }

    @Override
    protected void initView() {
        IncludeUtil.include(IncludeUtil.LEFT2MIDDLE, this, "创建手势密码");
        lockView = $(R.id.lock);
        state = $(R.id.state);

    }

    @Override
    protected void initData() {
        IncludeUtil.reSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state.setText("请绘制新的手势密码");
                state.setTextColor(Color.parseColor("#55a4ff"));
                // Both the stored first pattern and the view's copy are cleared; if sLock kept its
                // value, the next drawing would be treated as the confirmation.
                lockView.setPassword(null);
                sLock = null;
            }
        });
        lockView.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {
            @Override
            public void OnFinish(int size, String pwd, boolean result) {
                if (result) {
                    if (sLock == null) {
                        sLock = pwd;
                        lockView.setPassword(sLock);
                        state.setText("再次绘制手势密码");
                    } else {
                        if (sLock.equals(pwd)) {
                            toast("设置成功");
                            // info is the raw login reply that LoginActivity passed in, so the
                            // session data is saved only once the lock is set.
                            InfoUtil.saveInfo(getIntent().getStringExtra("info"));
                            setSharedPreferences("lock", "pwd", sLock);
                            setSharedPreferences("lock", "state", "1");
                            intentNull(HomeActivity.class);
                        } else {
                            IncludeUtil.reSet.setVisibility(View.VISIBLE);
                            state.setText("与上次绘制不一致，请重新绘制！");
                            state.setTextColor(Color.parseColor("#f05a5a"));
                        }

                    }
                } else {
                    // A false result before any pattern is stored gets the message asking for at
                    // least four connected points.
                    if (sLock == null) {
                        state.setText("至少连接四个点，请重新绘制！");
                        state.setTextColor(Color.parseColor("#f05a5a"));
                    } else {
                        IncludeUtil.reSet.setVisibility(View.VISIBLE);
                        state.setText("与上次绘制不一致，请重新绘制！");
                        state.setTextColor(Color.parseColor("#f05a5a"));
                    }
                }
            }
        });
    }
}
