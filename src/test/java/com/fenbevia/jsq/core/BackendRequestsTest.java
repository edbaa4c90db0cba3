/*
 * Runs the app's request classes against BackendStub and reads their outcome through callbacks.
 * RestfulHttpFetcher is also tested, against a local JDK HttpServer. Each request starts with
 * startRequest, and its success or failure callback stores a value in an AtomicReference. waitFor
 * polls for that value before the assertions run. Before each test the session signs in as user
 * 1001 and the stub is then reset.
 */
package com.fenbevia.jsq.core;

import android.os.Looper;

import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.bean.DetectParam;
import com.fenbevia.jsq.concrete.base.bean.Login;
import com.fenbevia.jsq.concrete.base.bean.MealFoodImage;
import com.fenbevia.jsq.concrete.base.bean.MealPostParam;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.request.GetVerifyCodeReq;
import com.fenbevia.jsq.concrete.base.request.LoginVsCodeValidateReq;
import com.fenbevia.jsq.concrete.base.request.MealFoodListNewReq;
import com.fenbevia.jsq.concrete.base.request.SaveMealRequest;
import com.fenbevia.jsq.concrete.entrance.login.LoginActivityNew;
import com.fenbevia.jsq.preference.UserCfg;
import com.fenbevia.jsq.request.OnFailSessionObserver2;
import com.fenbevia.jsq.util.http.RestfulHttpFetcher;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.threeten.bp.LocalDate;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbevia.jsq.TestSession.waitFor;

/** The app's request classes against the backend stand-in, and their error paths. */
@RunWith(RobolectricTestRunner.class)
public class BackendRequestsTest {

    @Before
    public void fresh() {
        TestSession.signIn("1001");
        backendstub.BackendStub.resetAll();
    }

    @Test
    public void aSavedMealIsReadBack() {
        LocalDate day = LocalDate.of(2024, 3, 5);
        // One detected food, named 米饭 with id food-1, is saved; the total calories are set apart
        // to 174.
        MealPostParam param = new MealPostParam(new DetectParam(new DetectItem("米饭", "food-1", "")), 150, 100, 0, 1);
        param.setTotalCalories(new BigDecimal("174"));
        AtomicReference<Boolean> saved = new AtomicReference<>();
        // The fail observer stores false and the success callback true, so a null afterwards means
        // neither ran.
        new SaveMealRequest(day, MealType.LUNCH, param, (msg, code, id, l) -> saved.set(false), null,
                (data, id, l) -> saved.set(true)).startRequest();
        // The result of waitFor is not checked; the assertion below fails instead if no callback
        // came.
        waitFor(() -> saved.get() != null);
        assertEquals(Boolean.TRUE, saved.get());

        AtomicReference<MealFoodImage> read = new AtomicReference<>();
        // Reading back the same day and meal type must return the saved food, with 174 calories
        // compared within 0.01.
        new MealFoodListNewReq(day, MealType.LUNCH, (data, id, l) -> read.set(data)).startRequest();
        waitFor(() -> read.get() != null);
        assertEquals(1, read.get().getMealFoodList().size());
        assertEquals("米饭", read.get().getMealFoodList().get(0).getFoodName());
        assertEquals(174, read.get().getMealFoodList().get(0).getTotalCalories(), 0.01);
    }

    @Test
    public void aCreatedAnswerKeepsItsBody() throws Exception {
        // Port 0 lets the system pick a free port, which is then read from getAddress to build the
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = "{\"code\":0,\"id\":\"n1\"}".getBytes(StandardCharsets.UTF_8);
            // The answer is a 201 with a fixed body length; the fetcher must return that body the
            // same as for a 200.
            ex.sendResponseHeaders(201, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/api/v1/item";
            assertEquals("{\"code\":0,\"id\":\"n1\"}", RestfulHttpFetcher.post(url, null, null).getData());
        } finally {
            // The server is stopped in finally, so it stops even when the assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void aWrongVerificationCodeIsRefused() {
        AtomicReference<Boolean> sent = new AtomicReference<>();
        new GetVerifyCodeReq("13800000000", null, null, (data, id, l) -> sent.set(true)).startRequest();
        waitFor(() -> sent.get() != null);
        // The stub records the code it issued for the phone, and the wrong code is chosen to
        // differ from it, so a chance match is ruled out.
        String issued = backendstub.BackendStub.lastCode("13800000000");
        String wrong = "000000".equals(issued) ? "111111" : "000000";

        AtomicReference<String> failed = new AtomicReference<>();
        AtomicReference<Login> login = new AtomicReference<>();
        OnFailSessionObserver2 fail = (msg, code, id, l) -> failed.set(code + " " + msg);
        new LoginVsCodeValidateReq(wrong, "13800000000", fail, null, (data, id, l) -> login.set(data)).startRequest();
        // The wait ends on either callback, so a wrongly accepted login is caught rather than
        // timing out.
        waitFor(() -> failed.get() != null || login.get() != null);
        assertNull(login.get());
        // The failure is stored as the code, a space, then the message, so this checks both the
        // 400 status and the text.
        assertEquals("400 验证码错误", failed.get());
        // The stored uid is still 1001, so the refused login left the earlier session in place.
        assertEquals("1001", new UserCfg(AppManager.getInstance()).getUid());
    }

    @Test
    public void aRefusedTokenReachesTheFailObserverAndSignsOut() {
        // A token that the stub refuses makes the next request fail with 401.
        AppManager.getInstance().getUserInfoAgent().setToken("expired");
        AtomicReference<Integer> failed = new AtomicReference<>();
        new MealFoodListNewReq(LocalDate.of(2024, 3, 5), MealType.LUNCH, (msg, code, id, l) -> failed.set(code), null, null)
                .startRequest();
        waitFor(() -> failed.get() != null);
        assertEquals(Integer.valueOf(401), failed.get());
        // The login screen shows up as started only after the main looper's queued work runs, so
        // the looper is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivityNew.class.getName(),
                shadowOf(AppManager.getInstance()).getNextStartedActivity().getComponent().getClassName());
    }
}
