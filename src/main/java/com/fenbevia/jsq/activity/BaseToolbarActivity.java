/*
 * Reads the InitTitle annotation on the running activity class during onCreate and uses the
 * resource ids it carries to set up a shared header: background, back button, title, right text or
 * icon, and bottom line. The header views are looked up once, right after super.onCreate, and kept
 * in fields. If the class has no annotation the fields stay null, and every later setter then does
 * nothing. Clicks on the back button, right text and right icon all go through one listener. That
 * listener picks an overridable hook by view id, and the default back hook records a "back"
 * operation and finishes the activity.
 */
package com.fenbevia.jsq.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.InitTitle;

/**
 * 头部样式约定
 * <p>
 * 1. 如果右边是文字，id 为 common_header_right_text
 * 2. 如果右边是 图标，id 为 common_header_right_icon
 * 3. 如果左边是 后退按钮， id 为 common_back
 * 4. 如果中间是 标题， id 为 common_header_title
 */
@SuppressWarnings({"SameParameterValue", "unused"})
public abstract class BaseToolbarActivity extends BaseStatusBarActivity {

    // Header container found by the id appbar. Only its background colour is changed here.
    private View titleContainer;
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView ivRight;
    private ImageView ivBack;

    // Hides with GONE, so the icon leaves no gap. Showing it also attaches the shared listener,
    // because onCreate wires the icon only when the annotation supplies an icon.
    protected void setRightIconVisible(boolean show) {
        if (ivRight != null) {
            ivRight.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                ivRight.setOnClickListener(internalOnclickListener);
            }
        }
    }

    // Same as the icon version: showing the text attaches the shared listener so it can be clicked
    // even if onCreate did not wire it.
    protected void setRightTextVisible(boolean visible) {
        if (tvRight != null) {
            tvRight.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                tvRight.setOnClickListener(internalOnclickListener);
            }
        }
    }

    protected void setRightText(String text) {
        if (tvRight != null) {
            tvRight.setText(text);
        }
    }

    protected void setRightTextBackground(@DrawableRes int res) {
        if (tvRight != null) {
            tvRight.setBackgroundResource(res);
        }
    }

    // Takes a colour resource id and resolves it through ContextCompat. A raw ARGB value passed
    // here would be read as a resource id.
    protected void setRightTextColor(@ColorRes int res) {
        if (tvRight != null) {
            tvRight.setTextColor(ContextCompat.getColor(this, res));
        }
    }

    // Routes clicks by view id. Any view whose id is not one of the three header ids is ignored,
    // so the hooks fire only for views that follow the id convention above.
    private View.OnClickListener internalOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.common_back:
                    onBackClick(v);
                    break;
                case R.id.common_header_right_text:
                    onRightTextClick(v);
                    break;
                case R.id.common_header_right_icon:
                    onRightIconClick(v);
                    break;
                default:
                    break;
            }
        }
    };

    // Empty by default. Subclasses override it to react to the right text.
    protected void onRightTextClick(View view) {

    }

    protected void onRightIconClick(View view) {

    }

    // Records the back operation before finishing, so the tracking call runs while the activity is
    // still alive.
    protected void onBackClick(View view) {
        trackOperation("back");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checks the runtime class, so the check uses the concrete subclass being shown. Without
        // the annotation no header view is looked up at all.
        if (!getClass().isAnnotationPresent(InitTitle.class)) {
            return;
        }
        InitTitle initTitle = getClass().getAnnotation(InitTitle.class);
        // findViewById only finds these views if the content view is already in place by the time
        // super.onCreate returns. Any view missing from the layout stays null and is skipped
        // below.
        titleContainer = findViewById(R.id.appbar);
        ivBack = (ImageView) findViewById(R.id.common_back);
        tvTitle = (TextView) findViewById(R.id.common_header_title);
        tvRight = (TextView) findViewById(R.id.common_header_right_text);
        ivRight = (ImageView) findViewById(R.id.common_header_right_icon);

        // A value above -1 means "set". For example, a getTitleBgColor of -1 leaves the layout's
        // own background unchanged.
        if (titleContainer != null && initTitle.getTitleBgColor() > -1) {
            titleContainer.setBackgroundColor(ContextCompat.getColor(this, initTitle.getTitleBgColor()));
        }

        // When showBack is false the back button keeps whatever visibility the layout gives it and
        // gets no click listener.
        if (ivBack != null && initTitle.showBack()) {
            ivBack.setVisibility(View.VISIBLE);
            ivBack.setOnClickListener(internalOnclickListener);

            if (initTitle.getBackIcon() > -1) {
                ivBack.setImageResource(initTitle.getBackIcon());
            }
        }
        if (tvTitle != null && initTitle.getTitle() > -1) {
            tvTitle.setText(getString(initTitle.getTitle()));
            // A title colour is applied only together with a title. A colour given without a title
            // is ignored.
            if (initTitle.getTitleColor() > -1) {
                tvTitle.setTextColor(ContextCompat.getColor(this, initTitle.getTitleColor()));
            }
        }

        // The right text is made visible and clickable only when a string resource is given. Its
        // colour follows the same above -1 rule.
        if (tvRight != null && initTitle.getRightText() > -1) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(initTitle.getRightText());
            tvRight.setOnClickListener(internalOnclickListener);

            if (initTitle.getRightTitleColor() > -1) {
                tvRight.setTextColor(ContextCompat.getColor(this, initTitle.getRightTitleColor()));
            }
        }
        // The right icon needs an id above 0, unlike the other fields, which accept anything above
        // -1. A value of 0 leaves the icon untouched.
        if (ivRight != null && initTitle.getRightIcon() > 0) {
            ivRight.setImageResource(initTitle.getRightIcon());
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setOnClickListener(internalOnclickListener);
        }

        // Unlike the other parts, the bottom line's visibility is always set from showBottomLine
        // whenever the view exists.
        View vLine = findViewById(R.id.common_line_id);
        if (vLine != null) {
            vLine.setVisibility(initTitle.showBottomLine() ? View.VISIBLE : View.GONE);
        }
    }

    // Replaces the header title at runtime. The web activity uses it to show each page's title.
    protected void setTitleText(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    protected void setRightIconDrawable(Drawable drawable) {
        if (ivRight != null) {
            ivRight.setImageDrawable(drawable);
        }
    }

    protected void setBackIconDrawable(Drawable drawable) {
        if (ivBack != null) {
            ivBack.setImageDrawable(drawable);
        }
    }

    protected void setRightIconBitmap(Bitmap bitmap) {
        if (ivRight != null) {
            ivRight.setImageBitmap(bitmap);
        }
    }

}
