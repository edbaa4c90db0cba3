/*
 * Runs a three-page introduction pager with one button that advances through the pages and, on the
 * last page, routes the user onward. initView wires an adapter that builds and caches the page
 * views and a page listener that moves the indicator and relabels the button. onClick reads the
 * pager's current item to choose between advancing and leaving; leaving checks the stored uid and
 * token, then the stored register status, starts the next screen and finishes this activity.
 */
package com.fenbevia.jsq.concrete.entrance;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.concrete.entrance.login.LoginActivityNew;
import com.fenbevia.jsq.concrete.main.vip.VipMainActivity;
import com.fenbevia.jsq.concrete.mine.vip.BasicInfoActivity;
import com.fenbevia.jsq.preference.UserCfg;
import com.fenbevia.jsq.preference.UserInfoCfg;
import com.fenbevia.jsq.widget.MyIndicator;

import java.lang.ref.WeakReference;

public class ProductIntroductionActivity extends LoadingActivity implements View.OnClickListener {
    /**
     * Looked up in initView; the page listener reaches tvNext and indicator directly through its
     * weak reference to this activity.
     */
    private TextView tvNext;
    private ViewPager viewPager;
    private MyIndicator indicator;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.product_introduction_layout);
        tvNext = findViewById(R.id.tv_next);
        tvNext.setOnClickListener(this);
        indicator = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.view_pager);
        // The adapter and the listener both hold this activity only through a WeakReference.
        viewPager.setAdapter(new ViewPageAdapter(this));
        viewPager.addOnPageChangeListener(new PageChangerListener(this));
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // Positions 0 and 1 step forward one page; position 2 is the last page and leaves
                // the introduction.
                switch (viewPager.getCurrentItem()) {
                    case 0:
                    case 1:
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        break;
                    case 2:
                        UserCfg userCfg = new UserCfg(this);
                        // An empty uid or token means there is no stored session, so the login
                        // screen opens with FLAG_ACTIVITY_CLEAR_TOP.
                        if (TextUtils.isEmpty(userCfg.getUid()) || TextUtils.isEmpty(userCfg.getToken())) {
                            startActivity(new Intent(this, LoginActivityNew.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        } else {
                            UserInfoCfg userInfoCfg = new UserInfoCfg(getAppManager(), userCfg.getUid());
                            // Status 1 and status 3 open VipMainActivity when basic info is
                            // complete and BasicInfoActivity otherwise, both with the isNeed and
                            // login extras; status 2 opens VipMainActivity with only isNeed; any
                            // other value starts no screen.
                            int nRegisterStatus = userInfoCfg.getRegisterStatus();
                            switch (nRegisterStatus) {
                                case 1: {
                                    startActivity(new Intent(ProductIntroductionActivity.this, userInfoCfg.getBasicInfoStatus() ? VipMainActivity.class : BasicInfoActivity.class).putExtra("isNeed", "isNeed").putExtra("login", "login"));
                                    break;
                                }
                                case 2: {
                                    startActivity(new Intent(ProductIntroductionActivity.this, VipMainActivity.class).putExtra("isNeed", "isNeed"));
                                    break;
                                }
                                case 3: {
                                    startActivity(new Intent(ProductIntroductionActivity.this, userInfoCfg.getBasicInfoStatus() ? VipMainActivity.class : BasicInfoActivity.class).putExtra("isNeed", "isNeed").putExtra("login", "login"));
                                    break;
                                }
                            }
                        }
                        // Every branch of the last page ends here, so the introduction is removed
                        // from the back stack once the user moves on.
                        finish();
                        break;
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_TRANSLUCENT_STATUS is OR-ed into the window's existing flags so flags already set
        // are kept, and only on KitKat or later, where that flag exists; it is set before
        // super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Adapter for the fixed three pages; each page view is inflated once, cached in mViews by
     * position, and re-added to the container on later instantiations.
     */
    private static class ViewPageAdapter extends PagerAdapter {
        private final WeakReference<ProductIntroductionActivity> weakReference;
        /**
         * Sized for the three pages; entries are never removed, so destroyItem only detaches a
         * view from the pager and the cached copy is reused.
         */
        private final SparseArray<View> mViews;

        ViewPageAdapter(ProductIntroductionActivity activity) {
            weakReference = new WeakReference<>(activity);
            mViews = new SparseArray<>(3);
        }

        /**
         * Inflates the shared item layout and fills the title, subtitle and image for positions 0
         * to 2; any other position returns the inflated layout without filling it.
         */
        @SuppressLint("UseCompatLoadingForDrawables")
        private View newView(int position) {
            ProductIntroductionActivity productIntroductionActivity = weakReference.get();
            // Inflated with no parent; the view gets its layout params when instantiateItem adds
            // it to the container.
            View view = productIntroductionActivity.getLayoutInflater().inflate(R.layout.product_introduction_pager_item_layout, null);
            switch (position) {
                case 0:
                    ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.tips217);
                    ((TextView) view.findViewById(R.id.tv_title_1)).setText(R.string.tips218);
                    ImageView imageView = view.findViewById(R.id.iv_image);
                    imageView.setImageDrawable(productIntroductionActivity.getResources().getDrawable(R.drawable.product_introduction_0));
                    break;
                case 1:
                    ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.tips219);
                    ((TextView) view.findViewById(R.id.tv_title_1)).setText(R.string.tips220);
                    ImageView imageView1 = view.findViewById(R.id.iv_image);
                    imageView1.setImageDrawable(productIntroductionActivity.getResources().getDrawable(R.drawable.product_introduction_1));
                    break;
                case 2:
                    ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.tips221);
                    ((TextView) view.findViewById(R.id.tv_title_1)).setText(R.string.tips222);
                    ImageView imageView2 = view.findViewById(R.id.iv_image);
                    imageView2.setImageDrawable(productIntroductionActivity.getResources().getDrawable(R.drawable.product_introduction_2));
                    break;
            }
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A cached view can be added again here because destroyItem removed it from the
            // container first; adding a view that still has a parent throws an
            // IllegalStateException.
            View view = mViews.get(position);
            if (view == null) {
                view = newView(position);
                mViews.put(position, view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            // Fixed at 3, matching the positions 0 to 2 that newView, onClick and the page
            // listener handle.
            return 3;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return view == o;
        }


    }

    /**
     * Keeps the indicator and the button in step with the selected page.
     */
    private static class PageChangerListener extends ViewPager.SimpleOnPageChangeListener {
        private final WeakReference<ProductIntroductionActivity> weakReference;

        PageChangerListener(ProductIntroductionActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onPageSelected(int position) {
            ProductIntroductionActivity productIntroductionActivity = weakReference.get();
            productIntroductionActivity.indicator.setCurrentItem(position);
            // Positions 0 and 1 show the active_hint7 label, unselected, in dark blue; position 2
            // shows tips223, selected, in white, matching the last-page branch in onClick.
            switch (position) {
                case 0:
                case 1: {
                    productIntroductionActivity.tvNext.setText(R.string.active_hint7);
                    productIntroductionActivity.tvNext.setSelected(false);
                    productIntroductionActivity.tvNext.setTextColor(productIntroductionActivity.getResources().getColor(R.color.blue_292C56));
                    break;
                }
                case 2: {
                    productIntroductionActivity.tvNext.setText(R.string.tips223);
                    productIntroductionActivity.tvNext.setSelected(true);
                    productIntroductionActivity.tvNext.setTextColor(productIntroductionActivity.getResources().getColor(R.color.colorWhite));
                    break;
                }
            }

        }
    }
}
