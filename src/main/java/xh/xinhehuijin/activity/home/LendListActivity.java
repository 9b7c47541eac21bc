/*
 * Lists loan products from Urls.PRODUCT_LIST through LendListAdapter. When it is started with a
 * "name" extra, setlayout also opens LendIntroductActivity with that name and code, while this
 * list still builds its own layout.
 */
package xh.xinhehuijin.activity.home;

import android.content.Intent;
import android.widget.ListView;

import java.util.HashMap;
import java.util.List;

import xh.xinhehuijin.R;
import xh.xinhehuijin.adapter.LendListAdapter;
import xh.xinhehuijin.bean.ProductList;
import xh.xinhehuijin.bean.Result;
import xh.xinhehuijin.library.base.MyActivity;
import xh.xinhehuijin.utils.IncludeUtil;
import xh.xinhehuijin.utils.Urls;

public class LendListActivity extends MyActivity {
    private ListView listView;
    @Override
    protected int setlayout() {
        Intent intent=getIntent();
        String name=intent.getStringExtra("name");
       if(name!=null){
           HashMap<String,String> h=new HashMap<>();
           h.put("name",name);
           h.put("code",intent.getStringExtra("code"));
           intentValue(LendIntroductActivity.class,h);
       }
        return R.layout.activity_lend_list;
    }
    @Override
    protected void initView() {
        IncludeUtil.include(IncludeUtil.LEFT2MIDDLE, this, "产品推荐");
        listView = $(R.id.lendList);
    }

    @Override
    protected void initData() {
        UrlGet(Urls.PRODUCT_LIST);
    }


    @Override
    public void onResult(String result) {
        // When the result flag is true, the product list is parsed from the same JSON. Otherwise
        // the server memo is shown as a toast.
        Result r=JsonToClass(result, Result.class);
        if(r.result){
            ProductList productList=JsonToClass(result,ProductList.class);
            List<ProductList.LoanAppProduct> list=productList.loanAppProductList;
            listView.setAdapter(new LendListAdapter(this,list));
        }else{
            toast(r.memo);
        }
    }
}
