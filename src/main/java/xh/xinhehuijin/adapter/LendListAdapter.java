/*
 * Adapter showing loan products with name, suitable text, introduction, quota, term and an image.
 * Tapping a row opens LendIntroductActivity with the product's name and code; no server reply is
 * handled here.
 */
package xh.xinhehuijin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import xh.xinhehuijin.R;
import xh.xinhehuijin.activity.home.LendIntroductActivity;
import xh.xinhehuijin.bean.ProductList;
import xh.xinhehuijin.library.base.MyAdapter;
import xh.xinhehuijin.utils.Urls;

public class LendListAdapter extends MyAdapter<ProductList.LoanAppProduct> {
    private List<ProductList.LoanAppProduct> datas;
    private TextView name, tedian, jieshao, edu,qixian;
    private LinearLayout linearLayout;

    private ImageView tubiao;
    private Context context;








    public LendListAdapter(Context context, List<ProductList.LoanAppProduct> datas) {
        super(context, datas);
        this.context = context;
        this.datas = datas;

    }

    @Override
    public int setItemLayout() {
        return R.layout.item_lend_list;
    }

    @Override
    public void getViewId() {
        linearLayout = $(R.id.jingpintuijian);
        name = $(R.id.name);
        tedian = $(R.id.tedian);
        jieshao = $(R.id.chanpinjieshao);
        edu = $(R.id.edu);
        qixian= $(R.id.qixian);
        tubiao= $(R.id.lendIcon);
    }

    @Override
    public void setData(ProductList.LoanAppProduct loanAppProduct, final int i) {
        name.setText(loanAppProduct.productName);
        tedian.setText(loanAppProduct.suitable);
        jieshao.setText(loanAppProduct.introduction);
        edu.setText(loanAppProduct.quota);
        qixian.setText(loanAppProduct.term);
        // The image address is Urls.IMAGE with the product's productImageUrl appended to it.
        Bitmap(tubiao, Urls.IMAGE+loanAppProduct.productImageUrl);


        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The map is built from datas at click time and handed to intentValue together
                // with the target activity.
                HashMap<String, String> h = new HashMap<>();
                // Concatenating with "" turns a null field into the text "null" rather than
                // storing null in the map.
                h.put("name", "" + datas.get(i).productName);
                h.put("code", "" + datas.get(i).productCode);

                intentValue(LendIntroductActivity.class, h);


            }
        });
    }


}
