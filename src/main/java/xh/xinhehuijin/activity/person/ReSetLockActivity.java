/*
 * Changes the gesture password kept under "pwd" in the "lock" SharedPreferences. The user first
 * draws the current gesture. Once it matches, the lock view is cleared, and the new gesture must
 * be drawn twice identically before it is saved. Forgetting the gesture, or five wrong attempts,
 * removes it, clears InfoUtil and sends the user to login.
 */
package xh.xinhehuijin.activity.person;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import xh.xinhehuijin.R;
import xh.xinhehuijin.activity.login.LoginActivity;
import xh.xinhehuijin.library.base.MyActivity;
import xh.xinhehuijin.utils.IncludeUtil;
import xh.xinhehuijin.utils.InfoUtil;
import xh.xinhehuijin.utils.lockview.GestureLockView;

/**
 * Description: 重设手势密码
 */
public class ReSetLockActivity extends MyActivity implements GestureLockView.OnGestureFinishListener {

    private GestureLockView lockView;
    private TextView state;
    private TextView error;
    private TextView lockforget;

    /**
     * false while the old gesture is being checked, true once it has matched and a new one is
     * being set.
     */
    private boolean pwd = false;
    /**
     * First drawing of the new gesture, waiting for its confirmation; null until then.
     */
    private String pass;
    private SharedPreferences sp;
    /**
     * Attempts left as shown to the user. Wrong drawings display 4, 3, 2, 1, 0, and the fifth,
     * shown with 0, triggers the reset.
     */
    private int count = 4;

    @Override
    protected int setlayout() {
        return R.layout.activity_set_lock;
    }

    @Override
    protected void initView() {
        IncludeUtil.include(IncludeUtil.LEFT2MIDDLE, this, "更改手势密码");
        lockView = $(R.id.lock);
        state = $(R.id.state);
        error = $(R.id.error);
        lockforget = $(R.id.lockforget);
        sp = getSharedPreferences("lock", MODE_PRIVATE);
        // The saved gesture, or null if none is stored, is handed to the view before any drawing.
        lockView.setPassword(sp.getString("pwd", null));
    }

    @Override
    protected void initData() {
        lockView.setOnGestureFinishListener(this);
        lockforget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //忘记手势密码
                clearPwd();
                intentNull(LoginActivity.class);
            }
        });
        //重新绘制：
        IncludeUtil.reSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state.setText("请绘制新的手势密码");
                error.setText("");
                //首次绘制
                lockView.setPassword(null);
                pass = null;
            }
        });

    }

    @Override
    public void OnFinish(int count, String password, boolean isPw) {

        if (!pwd) {
            if (isPw) {
                pwd = true;
                state.setText("请绘制新的手势密码");
                error.setText("");
                lockView.setPassword(null);
            } else {
                error.setText("手机密码错误，还可以输入" + this.count + "次");
                if (this.count == 0) {
                    //手机密码输错五次
                    //跳转到登录界面，并且清空手势密码
                    clearPwd();
                    intentNull(LoginActivity.class);
                }
                this.count--;
            }
        } else {
            if (isPw) {
                if (pass == null) {
                    pass = password;
                    state.setText("请再次绘制手势密码");
                    error.setText("");
                } else {
                    if (pass.equals(password)) {
                        SharedPreferences.Editor e = sp.edit();
                        e.putString("pwd", pass);
                        // commit writes synchronously before finish, and "state" is set to "1"
                        // along with the new gesture.
                        e.putString("state", "1");
                        e.commit();
                        toast("设置成功");
                        finish();
                    } else {
                        IncludeUtil.reSet.setVisibility(View.VISIBLE);
                        error.setText("与上次绘制不一致，请重新绘制！");
                    }
                }

            } else {
                // Here count is the parameter, which shadows the field, not the number of attempts
                // left.
                if (count < 4) {
                    error.setText("至少连接四个点！");
                }
            }
        }
    }

    public void clearPwd() {
        SharedPreferences sharedPreferences = getSharedPreferences("lock", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("pwd");
        editor.commit();

        InfoUtil.clearInfo();
    }
}
