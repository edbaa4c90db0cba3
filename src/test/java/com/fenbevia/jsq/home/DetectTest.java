package com.fenbevia.jsq.home;

import android.graphics.Bitmap;
import android.view.View;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.main.common.detect.vip.VipPicDetectingActivity;
import com.google.android.flexbox.FlexboxLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.LocalDate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertTrue;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class DetectTest {

    @Before
    public void signIn() {
        Home.signIn("2002");
    }

    @Test
    public void aFoodPhotoIsAnsweredWithTheKnownFoods() throws IOException {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "meal.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        VipPicDetectingActivity detecting = Robolectric.buildActivity(VipPicDetectingActivity.class,
                VipPicDetectingActivity.getDetectingIntent(RuntimeEnvironment.getApplication(), photo.getPath(),
                        LocalDate.now(), MealType.LUNCH)).setup().get();
        assertTrue("the detected foods are listed", waitFor(() -> {
            FlexboxLayout tags = detecting.findViewById(R.id.common_flex_box);
            return tags != null && tags.isShown() && Home.shows(tags, "米饭") && Home.shows(tags, "苹果");
        }));
    }
}
