/*
 * Collects a packaged food's two photos, brand, name and nutrition values, checks them, and sends
 * them to a preview screen. initView sets up each labeled input row through initItemLayout. Both
 * image views share one photo flow: tapping an image marks it selected, the upload fragment calls
 * back onclick, takePhoto or pickPhoto starts a request, and onActivityResult stores the chosen
 * file path as a tag on whichever image is selected. Extra nutrients are kept as a list tagged on
 * the "more" row, filled from MoreNutrientActivity's result. The title's right button validates
 * the form and opens PackPreviewActivity; an OK result from the preview finishes this screen with
 * OK.
 */
package com.fenbevia.jsq.concrete.jsq.pack;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.annotation.PermissionAnnotation;
import com.fenbevia.jsq.concrete.base.bean.AddPackParams;
import com.fenbevia.jsq.concrete.base.bean.Nutrient;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.fragment.BaseUploadFragment;
import com.fenbevia.jsq.fragment.UploadAvatarFragment;
import com.fenbevia.jsq.imageLoader.ImageUtil;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.widget.DecimalInputTextWatcher;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@InitTitle(getTitle = R.string.meal_plan_hint9, getRightText = R.string.next_step)
public class AddPackFoodActivity extends LoadingActivity implements View.OnClickListener, BaseUploadFragment.OnBtnClickListener {
    /**
     * Integer-digit limits passed to DecimalInputTextWatcher: net content, energy, protein, fat
     * and carbs allow four integer digits, while unit weight, sodium and fiber allow three.
     */
    public static final int INT_LEN = 4;
    public static final int INT_LEN_THREE = 3;
    /**
     * Every numeric row allows two decimal digits, so with INT_LEN the largest accepted entry is
     * 9999.99.
     */
    public static final int DECIMAL_LEN = 2; // 小数位数
    /**
     * Request code for MoreNutrientActivity; it must stay distinct from 0, 100 and 101, which
     * onActivityResult handles differently.
     */
    private static final int TAG_NUTRIENT = 8;
    //上传图片
    private ImageView aboveIv, belowIv;
    /**
     * Each is an included row holding a required star, a title, a unit and an input with id
     * common_right, which getItemValue reads.
     */
    private View nameLayout, weightLayout, unitWeightLayout, calorieLayout, proteinLayout, fatLayout, carbLayout, brandLayout, sodiumLayout, dietaryFiberLayout;

    @Override
    protected void onRightTextClick(View view) {
        // Image paths come from the common_data tag that onActivityResult sets; a missing tag
        // becomes "" so the empty check below rejects it.
        String picAbove = aboveIv.getTag(R.id.common_data) == null ? "" : aboveIv.getTag(R.id.common_data).toString(), picBelow = belowIv.getTag(R.id.common_data) == null ? "" : belowIv.getTag(R.id.common_data).toString();
        String name = getItemValue(nameLayout), weight = getItemValue(weightLayout), unitWeight = getItemValue(unitWeightLayout), calorie = getItemValue(calorieLayout), protein = getItemValue(proteinLayout), fat = getItemValue(fatLayout), carb = getItemValue(carbLayout), brand = getItemValue(brandLayout), sodium = getItemValue(sodiumLayout), fiber = getItemValue(dietaryFiberLayout);
        // Each failed check throws a RuntimeException whose message the catch shows as a toast, so
        // only the first failing field in this order is reported. A NumberFormatException from
        // parsing non-numeric text with BigDecimal is also a RuntimeException, so it lands in the
        // same catch and its message is toasted.
        try {
            // 非空校验
            if (TextUtils.isEmpty(picAbove)) {
                throw new RuntimeException("请选择营养成分表图片");
            }
            if (TextUtils.isEmpty(picBelow)) {
                throw new RuntimeException("请选择食品正面图片");
            }
            if (TextUtils.isEmpty(brand)) {
                throw new RuntimeException("请输入品牌名称");
            }
            if (TextUtils.isEmpty(name)) {
                throw new RuntimeException("请输入食物名称");
            }
            if (TextUtils.isEmpty(weight)) {
                throw new RuntimeException("请输入净含量数值");
            }
            if (TextUtils.isEmpty(unitWeight)) {
                throw new RuntimeException("请输入单位重量数值");
            }
            if (TextUtils.isEmpty(calorie)) {
                throw new RuntimeException("请输入能量数值");
            }
            if (TextUtils.isEmpty(protein)) {
                throw new RuntimeException("请输入蛋白质含量数值");
            }
            if (TextUtils.isEmpty(fat)) {
                throw new RuntimeException("请输入脂肪含量数值");
            }
            if (TextUtils.isEmpty(carb)) {
                throw new RuntimeException("请输入碳水化合物含量数值");
            }
            if (TextUtils.isEmpty(sodium)) {
                throw new RuntimeException("请输入钠含量数值");
            }
            // 数值校验
            BigDecimal proteinValue = new BigDecimal(protein), fatValue = new BigDecimal(fat), carbValue = new BigDecimal(carb);
            // Only protein, fat and carbs are capped, and the test is strictly greater, so 100.00
            // passes while 100.01 is rejected.
            if (proteinValue.doubleValue() > 100) {
                throw new RuntimeException("蛋白质含量不能超过100克");
            }
            if (fatValue.doubleValue() > 100) {
                throw new RuntimeException("脂肪含量不能超过100克");
            }
            if (carbValue.doubleValue() > 100) {
                throw new RuntimeException("碳水化物含量不能超过100克");
            }
            ArrayList<Nutrient> nutrients = new ArrayList<>();
            // Copies the extra nutrients tagged on the more row into a fresh list; when none were
            // chosen the list stays empty.
            Object o = findViewById(R.id.ll_more).getTag(R.id.common_data);
            if (o != null && o instanceof ArrayList) {
                for (Nutrient n : (List<Nutrient>) o) {
                    nutrients.add(n);
                }
            }
            // Fiber is the only optional value and is passed as null when blank, which matches the
            // hidden star on its row.
            AddPackParams params = new AddPackParams(picAbove, picBelow, name, new BigDecimal(weight), new BigDecimal(calorie), proteinValue, fatValue, carbValue,
                    brand, new BigDecimal(unitWeight), new BigDecimal(sodium), TextUtils.isEmpty(fiber) ? null : new BigDecimal(fiber));
            // Request code 0 makes onActivityResult finish this screen once the preview returns
            // OK.
            startActivityForResult(PackPreviewActivity.newPreviewIntent(this, params, nutrients), 0);
        } catch (RuntimeException e) {
            showShortToast(e.getMessage());
        }
    }

    @Override
    protected void onBackClick(View view) {
        // Routes the title back button through the confirmation dialog in onBackPressed.
        onBackPressed();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout must be set before the findViewById calls below can find any row.
        setContentView(R.layout.add_pack_food_layout);
        // 找到一切view
        findViewById(R.id.above_example).setOnClickListener(this);
        findViewById(R.id.below_example).setOnClickListener(this);
        findViewById(R.id.ll_more).setOnClickListener(this);
        aboveIv = (ImageView) findViewById(R.id.above_img);
        aboveIv.setOnClickListener(this);
        belowIv = (ImageView) findViewById(R.id.below_img);
        belowIv.setOnClickListener(this);
        nameLayout = findViewById(R.id.food_name);
        weightLayout = findViewById(R.id.common_weight);
        unitWeightLayout = findViewById(R.id.unitWeight);
        calorieLayout = findViewById(R.id.common_calories);
        proteinLayout = findViewById(R.id.protein);
        fatLayout = findViewById(R.id.fat);
        carbLayout = findViewById(R.id.carb);
        brandLayout = findViewById(R.id.brand_name);
        sodiumLayout = findViewById(R.id.sodium);
        dietaryFiberLayout = findViewById(R.id.dietary_fiber);

        // All numeric rows share this hint. The two text rows get an example instead and a plain
        // length limit of 30 characters for the name and 20 for the brand.
        String hint = getResources().getString(R.string.login_ready_hint39);
        initItemLayout(nameLayout, "食物名称", "如：可口可乐", InputType.TYPE_CLASS_TEXT, 30);
        initItemLayout(weightLayout, "净含量", hint, "克/毫升", InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER, INT_LEN, DECIMAL_LEN);
        initItemLayout(unitWeightLayout, "单位重量", hint, "克/毫升", InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER, INT_LEN_THREE, DECIMAL_LEN);
        initItemLayout(calorieLayout, "能量", hint, "千焦", InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER, INT_LEN, DECIMAL_LEN);
        initItemLayout(proteinLayout, "蛋白质", hint, "克", InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER, INT_LEN, DECIMAL_LEN);
        initItemLayout(fatLayout, "脂肪", hint, "克", InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER, INT_LEN, DECIMAL_LEN);
        initItemLayout(carbLayout, "碳水化合物", hint, "克", InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER, INT_LEN, DECIMAL_LEN);
        initItemLayout(brandLayout, "品牌名", "如：嘉顿", InputType.TYPE_CLASS_TEXT, 20);
        initItemLayout(sodiumLayout, "钠", hint, "毫克", InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER, INT_LEN_THREE, DECIMAL_LEN);
        initItemLayout(dietaryFiberLayout, "膳食纤维", hint, "克", InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER, INT_LEN_THREE, DECIMAL_LEN);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the pending camera path and which image is selected, because after the activity is
        // recreated the camera result needs both to find the file and the target view.
        super.onSaveInstanceState(outState);
        outState.putString("avatar", (String) getWindow().getDecorView().getTag(R.id.avatar));
        outState.putBoolean("above", aboveIv.isSelected());
        outState.putBoolean("below", belowIv.isSelected());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the camera path and the selection before onActivityResult delivers the result.
        super.onRestoreInstanceState(savedInstanceState);
        getWindow().getDecorView().setTag(R.id.avatar, savedInstanceState.getString("avatar"));
        aboveIv.setSelected(savedInstanceState.getBoolean("above"));
        belowIv.setSelected(savedInstanceState.getBoolean("below"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request, including the preview and the nutrient
        // list.
        if (resultCode != RESULT_OK) {
            return;
        }
        File file;
        Object tag;
        switch (requestCode) {
            // The camera writes to the path that takePhoto stored on the decor view, so the intent
            // data is not used here; a missing or zero-length file is ignored.
            case 100:
                tag = getWindow().getDecorView().getTag(R.id.avatar);
                if (tag == null) {
                    return;
                }
                file = new File(tag.toString());
                if (file.exists() && file.length() > 0) {
                    getWindow().getDecorView().setTag(R.id.avatar, file.getAbsolutePath());
                    // Only the image marked selected in onClick receives the path; if neither is
                    // selected, the photo is dropped.
                    if (aboveIv.isSelected()) {
                        aboveIv.setTag(R.id.common_data, file.getAbsolutePath());
                        ImageUtil.getInstance().loadImage("file://" + file.getAbsolutePath(), R.drawable.place_holder, aboveIv);
                    } else if (belowIv.isSelected()) {
                        belowIv.setTag(R.id.common_data, file.getAbsolutePath());
                        ImageUtil.getInstance().loadImage("file://" + file.getAbsolutePath(), R.drawable.place_holder, belowIv);
                    }
                }
                break;
            // The gallery returns a content URI, which AppUtil.getImagePath turns into a file path
            // that is then handled like a camera photo.
            case 101:
                if (null == data) {
                    return;
                }
                Uri originalUri = data.getData();
                if (null == originalUri) {
                    return;
                }
                String path = AppUtil.getImagePath(this, originalUri);
                file = new File(path);
                if (file.exists() && file.length() > 0) {
                    getWindow().getDecorView().setTag(R.id.avatar, path);
                    if (aboveIv.isSelected()) {
                        aboveIv.setTag(R.id.common_data, path);
                        ImageUtil.getInstance().loadImage("file://" + path, R.drawable.place_holder, aboveIv);
                    } else if (belowIv.isSelected()) {
                        belowIv.setTag(R.id.common_data, path);
                        ImageUtil.getInstance().loadImage("file://" + path, R.drawable.place_holder, belowIv);
                    }
                }
                break;
            // The preview finished with OK, so this screen passes OK to its caller and closes.
            case 0:
                setResult(RESULT_OK);
                finish();
                break;
            case TAG_NUTRIENT:
                // Replaces any earlier nutrient list on the more row; onClick and onRightTextClick
                // both read it from there.
                findViewById(R.id.ll_more).setTag(R.id.common_data, data.getParcelableArrayListExtra("data"));
                break;
        }
    }

    /**
     * Leaving always asks for confirmation: the positive button is "exit" and the negative one
     * "cancel".
     */
    @Override
    public void onBackPressed() {
        // The negative button only dismisses the dialog. The positive button calls the
        // superclass's back handling directly, skipping this override so the dialog does not open
        // again.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        AddPackFoodActivity.super.onBackPressed();
                        break;
                }
            }
        };

        new AlertDialog.Builder(this)
                .setTitle("确认退出并不保存？")
                .setPositiveButton("退出", listener)
                .setNegativeButton("取消", listener)
                .show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.above_img:
            case R.id.below_img:
                // Exactly one image is marked selected, which tells onActivityResult where to put
                // the picture produced by the upload fragment's choice.
                aboveIv.setSelected(view == aboveIv);
                belowIv.setSelected(view == belowIv);

                // The fragment reports the tapped button back through onclick.
                UploadAvatarFragment fragment = new UploadAvatarFragment();
                fragment.show(getSupportFragmentManager(), null);
                break;
            case R.id.above_example:
                // The two example buttons show a sample nutrition label and a sample food front.
                ExampleImgFragment.newImgFragment(R.drawable.pic_chart1).show(getSupportFragmentManager(), null);
                break;
            case R.id.below_example:
                ExampleImgFragment.newImgFragment(R.drawable.pic_food1).show(getSupportFragmentManager(), null);
                break;
            case R.id.ll_more:
                // Passes any earlier list so MoreNutrientActivity starts from it; the tag is
                // copied only when it is an ArrayList.
                if (view.getTag(R.id.common_data) != null) {
                    ArrayList<Nutrient> nutrients = new ArrayList<>();
                    Object o = view.getTag(R.id.common_data);
                    if (o != null && o instanceof ArrayList) {
                        for (Nutrient n : (List<Nutrient>) o) {
                            nutrients.add(n);
                        }
                    }
                    startActivityForResult(new Intent(this, MoreNutrientActivity.class)
                            .putParcelableArrayListExtra("data", nutrients), TAG_NUTRIENT);
                } else {
                    startActivityForResult(new Intent(this, MoreNutrientActivity.class), TAG_NUTRIENT);
                }
                break;
        }
    }

    @Override
    public void onclick(int id) {
        try {
            switch (id) {
                case R.id.btn_id_0:
                    takePhoto();
                    break;
                case R.id.btn_id_2:
                    pickPhoto();
                    break;
            }
        } catch (PermissionMissingException e) {
            showShortToast(e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    @PermissionAnnotation(requestCode = 101)
    public void pickPhoto() throws PermissionMissingException {
        checkAndRequestPermission(101, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 101);
    }

    @PermissionAnnotation(requestCode = 100)
    public void takePhoto() throws PermissionMissingException {
        checkAndRequestPermission(100, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String picPath = AppUtil.getSdImgCache().concat(String.format(Locale.CHINA, "%d.jpg", System.nanoTime()));
        getWindow().getDecorView().setTag(R.id.avatar, picPath);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtil.getAndroidN_Uri(intent, new File(picPath)));
        startActivityForResult(intent, 100);
    }

    @SuppressWarnings({"PointlessBitwiseExpression"})
    private void initItemLayout(View layout, String title, String hint, String unit, int inputType, int intLen, int decimalLen) {
        View view = layout.findViewById(R.id.tv_star);
        if (layout.getId() == R.id.dietary_fiber) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        ((TextView) layout.findViewById(R.id.common_left)).setText(title);
        TextView unitView = (TextView) layout.findViewById(R.id.common_unit);
        if (!TextUtils.isEmpty(unit)) {
            unitView.setText(unit);
        } else {
            unitView.setVisibility(View.INVISIBLE);
        }

        TextView hintView = (TextView) layout.findViewById(R.id.common_right);
        hintView.setInputType(inputType);
        hintView.setHint(hint);
        if (decimalLen <= 0) {
            hintView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(intLen)});
        } else {
            // The cast requires common_right to be an EditText in every numeric row.
            hintView.addTextChangedListener(new DecimalInputTextWatcher((android.widget.EditText) hintView, intLen, decimalLen));
        }
        // 单位重量默认100
        if (layout.getId() == R.id.unitWeight) {
            hintView.setText(String.valueOf(100));
        }
    }

    /**
     * Used by the text rows: no unit and decimalLen 0, so the plain length filter applies.
     */
    private void initItemLayout(View layout, String title, String hint, int inputType, int len) {
        initItemLayout(layout, title, hint, "", inputType, len, 0);
    }

    /**
     * Returns the trimmed input, so whitespace-only text counts as empty during validation; a row
     * without an input view yields "".
     */
    private String getItemValue(View layout) {
        TextView hintView = (TextView) layout.findViewById(R.id.common_right);
        return null == hintView ? "" : hintView.getText().toString().trim();
    }
}
