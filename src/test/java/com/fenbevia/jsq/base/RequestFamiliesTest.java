/*
 * Exercises several request classes against the backend stub. Each test builds a request with
 * lambda observers that store results in atomic references, starts it, and polls with waitFor
 * until a value appears. fresh signs in user 1001 and resets the stub before every test, so packs
 * saved by one test never show up in another. addPack and readPacks are shared by the pack tests:
 * one saves a lunch pack, the other loads the first lunch page and returns only a remotely loaded
 * result.
 */
package com.fenbevia.jsq.base;

import com.fenbevia.jsq.TestSession;
import com.fenbevia.jsq.concrete.base.bean.AddPackParams;
import com.fenbevia.jsq.concrete.base.bean.DetectItem;
import com.fenbevia.jsq.concrete.base.bean.FoodType;
import com.fenbevia.jsq.concrete.base.bean.MealType;
import com.fenbevia.jsq.concrete.base.bean.PackFood;
import com.fenbevia.jsq.concrete.base.request.AddPackFoodReq;
import com.fenbevia.jsq.concrete.base.request.BindPhoneReq;
import com.fenbevia.jsq.concrete.base.request.DeleteMyProductReq;
import com.fenbevia.jsq.concrete.base.request.DeletePackFoodReq;
import com.fenbevia.jsq.concrete.base.request.GetAllTasteReq;
import com.fenbevia.jsq.concrete.base.request.PackFoodReq;
import com.fenbevia.jsq.concrete.base.request.SearchFoodReq;
import com.fenbevia.jsq.request.OnParseObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.fenbevia.jsq.TestSession.waitFor;

/** The request families of concrete/base against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RequestFamiliesTest {

    @Before
    public void fresh() {
        TestSession.signIn("1001");
        backendstub.BackendStub.resetAll();
    }

    private static AddPackFoodReq addPack(String name, AtomicReference<Boolean> saved) {
        // Only the name varies between callers; the first number, 250, is what
        // aSavedPackIsReadBack reads back as the weight.
        AddPackParams params = new AddPackParams("", "", name, new BigDecimal("250"), new BigDecimal("480"),
                new BigDecimal("12"), new BigDecimal("8"), new BigDecimal("60"), "牌子", new BigDecimal("25"),
                new BigDecimal("300"), null);
        // The fail observer stores false and the success observer true, so saved stays null until
        // one of them answers and callers wait on non-null.
        return new AddPackFoodReq(params, new ArrayList<>(), (msg, code, id, l) -> saved.set(false), null,
                (data, id, l) -> saved.set(true));
    }

    private static List<PackFood> readPacks() {
        AtomicReference<List<PackFood>> read = new AtomicReference<>();
        PackFoodReq req = new PackFoodReq(MealType.LUNCH);
        // Parses where isRemote() is false are skipped, so only data from a remote load ends the
        // wait below.
        req.registerParserObserver((OnParseObserver<List<PackFood>>) data -> {
            if (req.isRemote()) {
                read.set(data);
            }
        });
        // The observer is registered before the load starts, so no delivery can be missed.
        req.loadFirstPage(MealType.LUNCH);
        waitFor(() -> read.get() != null);
        return read.get();
    }

    @Test
    public void aListReadParsesEachElement() {
        AtomicReference<List<FoodType>> tastes = new AtomicReference<>();
        new GetAllTasteReq((data, id, l) -> tastes.set(data)).startRequest();
        waitFor(() -> tastes.get() != null);
        // The stub answers with three tastes; the element at index 1 is checked for both its name
        // and its id.
        assertEquals(3, tastes.get().size());
        assertEquals("辣", tastes.get().get(1).getName());
        assertEquals(1, tastes.get().get(1).getId());
    }

    @Test
    public void aPageReadTakesTheContentAndStopsAtTheLastPage() {
        AtomicReference<List<DetectItem>> page = new AtomicReference<>();
        AtomicInteger loads = new AtomicInteger();
        SearchFoodReq req = new SearchFoodReq("", SearchFoodReq.CHANNEL_SUGGEST, null, null,
                (data, id, l) -> {
                    loads.incrementAndGet();
                    page.set(data);
                });
        req.loadFirstPage("米");
        waitFor(() -> page.get() != null);
        assertEquals(1, page.get().size());
        assertEquals("米饭", page.get().get(0).getName());
        assertEquals(116, page.get().get(0).getCalories(), 0.01);
        // Loading the first page leaves the legacy page counter at 0.
        assertEquals(0, req.getLegacyPage());

        // The first page was also the last, so these further calls must neither advance the
        // counter nor reach the observer again: after three calls, loads is still 1.
        req.loadNextPage();
        req.loadNextPage();
        waitFor(() -> false);
        assertEquals(0, req.getLegacyPage());
        req.loadNextPage();
        waitFor(() -> false);
        assertEquals(1, loads.get());
    }

    @Test
    public void aSavedPackIsReadBack() {
        AtomicReference<Boolean> saved = new AtomicReference<>();
        addPack("我的午餐", saved).startRequest();
        waitFor(() -> saved.get() != null);
        assertEquals(Boolean.TRUE, saved.get());

        List<PackFood> packs = readPacks();
        assertEquals(1, packs.size());
        assertEquals("我的午餐", packs.get(0).getName());
        assertEquals(250, packs.get(0).getWeight());
    }

    @Test
    public void aDeletedPackIsGoneAndAProductDeleteIsAnswered() {
        AtomicReference<Boolean> saved = new AtomicReference<>();
        addPack("待删", saved).startRequest();
        waitFor(() -> saved.get() != null);
        // The pack's id is taken from a fresh read because the add request's success observer does
        // not store one.
        String id = readPacks().get(0).getId();

        AtomicReference<String> deleted = new AtomicReference<>();
        new DeletePackFoodReq(id, (msg, code, rid, l) -> deleted.set("fail " + code), null,
                (data, rid, l) -> deleted.set("ok")).startRequest();
        waitFor(() -> deleted.get() != null);
        assertEquals("ok", deleted.get());
        // readPacks builds a new request each time, so this read reflects the stub's state after
        // the delete.
        assertTrue(readPacks().isEmpty());

        AtomicReference<Boolean> productGone = new AtomicReference<>();
        // Deleting two product ids at once is expected to reach the success observer.
        new DeleteMyProductReq(Arrays.asList("11", "12"), (data, rid, l) -> productGone.set(true)).startRequest();
        waitFor(() -> productGone.get() != null);
        assertEquals(Boolean.TRUE, productGone.get());
    }

    @Test
    public void aRefusedSaveReachesTheFailObserver() {
        AtomicReference<String> failed = new AtomicReference<>();
        AtomicReference<Boolean> bound = new AtomicReference<>();
        // The wait ends on either observer, so an unexpected success fails the assertions instead
        // of stalling the test.
        new BindPhoneReq("000000", "13900000000", (msg, code, id, l) -> failed.set(code + " " + msg), null,
                (data, id, l) -> bound.set(true)).startRequest();
        waitFor(() -> failed.get() != null || bound.get() != null);
        assertNull(bound.get());
        // The fail observer joins the code and the message with one space, giving the 400 prefix.
        assertEquals("400 验证码错误", failed.get());
    }
}
