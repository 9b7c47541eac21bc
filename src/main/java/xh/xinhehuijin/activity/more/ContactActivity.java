/*
 * Shows the contact details of the customer manager and store held in InfoUtil.info and lets the
 * user call a number. initView binds the views after the shared header is included. initData then
 * fills them and hooks the call label to a confirm dialog whose button places the call.
 */
package xh.xinhehuijin.activity.more;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import xh.xinhehuijin.R;
import xh.xinhehuijin.library.base.MyActivity;
import xh.xinhehuijin.utils.DialogUtils;
import xh.xinhehuijin.utils.IncludeUtil;
import xh.xinhehuijin.utils.InfoUtil;

/**
 * Description: 联系我们
 */
public class ContactActivity extends MyActivity {

    private TextView address;
    private TextView mendian;
    private TextView name;
    private TextView phone;
    private TextView email;
    private TextView callour;

    @Override
    protected int setlayout() {
        return R.layout.activity_contact;
    }

    @Override
    protected void initView() {
        IncludeUtil.include(IncludeUtil.LEFT2MIDDLE, this, "联系我们");
        address = $(R.id.address);
        mendian = $(R.id.mendian);
        name = $(R.id.name);
        phone = $(R.id.phone);
        email = $(R.id.email);
        callour = $(R.id.callour);
    }

    @Override
    protected void initData() {
        // Without InfoUtil.info the text views keep whatever the layout provides; the click
        // listener is set in either case.
        if (InfoUtil.info != null) {
            email.setText(InfoUtil.info.getCustomerManagerEmail());
            name.setText(InfoUtil.info.getCustomerManagerName());
            phone.setText(InfoUtil.info.getCustomerManagerTelephone());
            mendian.setText(InfoUtil.info.getStoreName());
            address.setText(InfoUtil.info.getStoreAddress());
        }

        callour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDialog(callour.getText().toString());
            }
        });
    }

    /**
     * 拨号电话
     *
     * @param phoneNo
     */
    public void setDialog(String phoneNo) {
        DialogUtils dialogUtils = new DialogUtils(this);
        dialogUtils.setValue("" + phoneNo, 4);
        dialogUtils.setDialogButtonClickListener(new DialogUtils.DialogButtonClickListener() {
            @Override
            public void DialogButton() {
                // The tel: URI is built from the callour label's current text. ACTION_CALL places
                // the call directly instead of opening the dialer, which Android allows only with
                // the CALL_PHONE permission.
                Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + callour.getText().toString()));
                //启动
                startActivity(phoneIntent);
            }
        });
        dialogUtils.show();

    }
}
