/*
 * Shows a recommended loan product and a banner carousel on the home screen by chaining two GET
 * requests through one result callback. initData sets index to 2 and requests the recommended
 * product; onResult fills the product views, switches index to 1 and requests the banner list,
 * whose reply fills and starts the ViewPager. index is the only state telling the two replies
 * apart, so the requests must stay in this order. Both entry buttons open LendListActivity, the
 * recommendation one passing the product name and code.
 */
package xh.xinhehuijin.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import xh.xinhehuijin.R;
import xh.xinhehuijin.activity.home.LendListActivity;
import xh.xinhehuijin.bean.BanList;
import xh.xinhehuijin.bean.ProductList;
import xh.xinhehuijin.bean.Result;
import xh.xinhehuijin.library.base.MyFragment;
import xh.xinhehuijin.utils.Urls;

public class HomeFragment extends MyFragment implements View.OnClickListener {
    private ViewPager mViewPager;
    private LinearLayout tuijian;
    private RadioButton liRadioButton[];
    /**
     * 2 means the product reply is awaited and any other value means the banner reply; it is set
     * in initData and onResult.
     */
    private int index;
    private Button lendBtn;
    /**
     * Stays null until the product reply arrives, which gates the recommendation click.
     */
    private ProductList.LoanAppProduct loanAppProduct;
    private TextView name, tedian, jieshao, edu, qixian;
    private ImageView tubiao, imgg;

    @Override
    public int setlayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView() {
        mViewPager = $(R.id.viewPager);
        tuijian = $(R.id.jingpintuijian);
        lendBtn = $(R.id.lendBtn);
        name = $(R.id.name);
        tedian = $(R.id.tedian);
        jieshao = $(R.id.chanpinjieshao);
        edu = $(R.id.edu);
        qixian = $(R.id.qixian);
        tubiao = $(R.id.lendIcon);
        imgg = $(R.id.imgg);
        tuijian.setOnClickListener(this);
        lendBtn.setOnClickListener(this);
        setHeight();
    }

    @Override
    public void initData() {
        // Three indicator buttons, one per carousel page; the array is only filled here, so it
        // must exist before viewPagerIndex is called.
        liRadioButton = new RadioButton[]{$(R.id.one), $(R.id.two), $(R.id.three)};
        index = 2;
        UrlGet(Urls.RECOMMENDED_PRODUCT);


    }

    @Override
    public void viewPagerIndex(int index) {
        super.viewPagerIndex(index);
        // The parameter shadows the index field, so this leaves the request state alone; a page
        // index above 2 would overrun the three-button array.
        liRadioButton[index].setChecked(true);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jingpintuijian:
                if (loanAppProduct != null) {
                    HashMap<String, String> h = new HashMap<>();
                    // Prefixing an empty string turns a null product field into the text null
                    // instead of passing null.
                    h.put("name", "" + loanAppProduct.productName);
                    h.put("code", "" + loanAppProduct.productCode);
                    intentValue(LendListActivity.class, h);
                }
                break;
            case R.id.lendBtn:
                intentNull(LendListActivity.class);
                break;
        }
    }

    @Override
    public void onResult(String result) {
        super.onResult(result);
        // Every reply is first read as Result; when result is false neither branch runs, so a
        // failed product reply also stops the banner request.
        if (JsonToClass(result, Result.class).result) {
            if (index == 2) {
                loanAppProduct = JsonToClass(result, ProductList.class).loanAppProduct;
                name.setText("" + loanAppProduct.productName);
                tedian.setText("" + loanAppProduct.suitable);
                jieshao.setText("" + loanAppProduct.introduction);
                edu.setText("" + loanAppProduct.quota);
                qixian.setText("" + loanAppProduct.term);
                tubiao.setScaleType(ImageView.ScaleType.FIT_XY);
                Bitmap(tubiao, Urls.IMAGE + loanAppProduct.productImageUrl);
                // State switches before the request so that the banner reply lands in the else
                // branch.
                index = 1;
                UrlGet(Urls.BANNER_LIST);
            } else {
                List<BanList.LoanAppCarouselImage> carouselImageList = JsonToClass(result, BanList.class).carouselImageList;
                splashViewpageUrlList(Urls.IMAGE, carouselImageList, mViewPager);
                startPlayViewPager();

            }
        }

    }

    public void setHeight() {

        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Banner image height is width over 2.29; for example, a width of 1080 gives 471.6, cast
        // to 471.
        double v = width / 2.29;
        ViewGroup.LayoutParams layoutParams = imgg.getLayoutParams();
        layoutParams.height = (int) v;
        layoutParams.width = width;
        imgg.setLayoutParams(layoutParams);

        // The ViewPager uses ratio 2.09; a width of 1080 gives 516.7, truncated to 516.
        int v1 = (int) (width / 2.09);
        ViewGroup.LayoutParams layoutParams1 = mViewPager.getLayoutParams();
        layoutParams1.height = v1;
        layoutParams1.width = width;
        mViewPager.setLayoutParams(layoutParams1);
    }


}
