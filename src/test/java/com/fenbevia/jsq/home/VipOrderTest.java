/*
 * Walks a signed-in user from the buy guide for today's lunch to the VIP shop web page, then asks
 * that page to buy VIP level 1 with autoRenewal "0". Robolectric records the shop page's start
 * instead of running it, so the test builds the page from the recorded intent itself. The order
 * must reach the WeChat payment step, and a VipReq query afterwards must still report the account
 * as unpaid.
 */
package com.fenbevia.jsq.home;

import android.content.Intent;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseWebActivity;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.bean.Vip;
import com.fenbevia.jsq.concrete.base.request.VipReq;
import com.fenbevia.jsq.concrete.jsq.buy.NewBuyGuideActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.LocalDate;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

@RunWith(RobolectricTestRunner.class)
public class VipOrderTest {

    @Before
    public void signIn() {
        Home.signIn("2012");
    }

    @Test
    public void theReckonerOrderIsPlacedAndStaysUnpaid() throws Exception {
        NewBuyGuideActivity guide = Robolectric.buildActivity(NewBuyGuideActivity.class,
                NewBuyGuideActivity.newBuyIntent(RuntimeEnvironment.getApplication(), LocalDate.now(), MealType.LUNCH)).setup().get();
        // Drops any activity starts recorded while the guide was set up, so the next started
        // activity read below is the one the click opens.
        shadowOf(guide).clearNextStartedActivities();
        guide.findViewById(R.id.common_left).performClick();
        Intent shop = shadowOf(guide).getNextStartedActivity();
        BaseWebActivity page = Robolectric.buildActivity(BaseWebActivity.class, shop).setup().get();

        page.buyVip(new JSONObject().put("vipLevel", "1").put("autoRenewal", "0").put("from", "buy-plate"));
        // The toast text is the one shown when no WeChat client is installed; String.valueOf turns
        // a missing toast into the text "null", so the check stays false until a toast appears.
        assertTrue("the order comes back and goes to WeChat pay, which is not here", waitFor(() ->
                "请安装微信客户端以完成支付流程".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));

        // Holds the VipReq answer, because the lambda cannot assign a local variable; null means
        // no answer has arrived yet.
        AtomicReference<Vip> status = new AtomicReference<>();
        new VipReq((vip, id, loader) -> status.set(vip)).startRequest();
        assertTrue(waitFor(() -> status.get() != null));
        assertEquals("the order is unpaid", 0, status.get().getVip());
    }
}
