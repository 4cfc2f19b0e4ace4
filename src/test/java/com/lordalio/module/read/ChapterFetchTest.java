/*
 * Runs BookApi's chapter, purchase and read-count calls against a local BookServer and checks both
 * the replies and the user record in its World. setUp starts the server, points BookApi at it and
 * saves a login for user 10001 with a new token through UserManager, so every request is made as
 * that user; tearDown stops the server. read follows the reader's path: it fetches a chapter,
 * stores it through CacheManager, reads the file back and decrypts it. subscribe and buyWholeBook
 * buy single chapters or all of book 1001.
 */
package com.lordalio.module.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixneren.reader.ReaderApplication;
import com.ixneren.reader.api.BookApi;
import com.ixneren.reader.gson.ApiCodeException;
import com.ixneren.reader.model.ChapterContent;
import com.ixneren.reader.model.ChapterSubscribeBean;
import com.ixneren.reader.model.SubscribeResult;
import com.ixneren.reader.model.UserLoginModel;
import com.ixneren.reader.module.BookApiModule;
import com.ixneren.reader.utils.AesUtil;
import com.ixneren.reader.utils.SignUtil;
import com.ixneren.reader.utils.UserManager;
import com.justwayward.reader.manager.CacheManager;
import com.justwayward.reader.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import bookserver.BookServer;
import bookserver.World;

/**
 * Chapters as ChapterHelper gets them: fetched, cached encrypted under "Free"/"Vip", read back and
 * decrypted with AesUtil; VIP chapters stay a preview until bought.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterFetchTest {

    private BookServer server;
    private BookApi api;
    private World.User user;

    @Before
    public void setUp() {
        server = BookServer.start();
        System.setProperty(BookApi.BASE_URL_PROPERTY, server.baseUrl());
        api = new BookApi(new BookApiModule().provideOkHttpClient());
        user = server.world.user(10001);
        UserLoginModel model = new UserLoginModel();
        model.token = server.world.newToken(user);
        model.data = new UserLoginModel.DataBean();
        model.data.uid = user.uid;
        UserManager.getInstance().saveLoginInfo(model, ReaderApplication.getInstance());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String read(long bookId, long chapterId) throws Exception {
        // toBlocking().single() waits for the one item or rethrows the call's error, which is how
        // ApiCodeException reaches the tests below.
        ChapterContent content = api.getChapterContent(bookId, chapterId, new HashMap<String, String>()).toBlocking().single();
        // A free value of 1 selects "Free" and any other value "Vip"; the same kind must go to
        // both save and getChapterFile, or the read misses the file.
        String kind = content.data.free == 1 ? "Free" : "Vip";
        CacheManager.getInstance().saveChapterFile(bookId + "", content.data, kind);
        byte[] data = FileUtils.readFileData(CacheManager.getInstance().getChapterFile(bookId + "", chapterId, kind));
        // The cached bytes must not contain the full stop 。 that plain chapter text would hold,
        // which shows the file is stored encrypted.
        assertFalse(new String(data, "UTF-8").contains("。"));
        return new String(AesUtil.decryptAes(data, "YOUR_CONTENT_KEY"), "UTF-8");
    }

    private SubscribeResult.DataBean subscribe(String chapterIds) {
        ChapterSubscribeBean bean = new ChapterSubscribeBean();
        bean.app_key = "YOUR_APP_KEY";
        bean.chapter_ids = chapterIds;
        return api.subscribe(1001, bean).toBlocking().single().data;
    }

    private void buyWholeBook() {
        Map<String, String> params = new HashMap<>();
        params.put("book_id", "1001");
        api.subscribeForSingleBook(params).toBlocking().single();
    }

    @Test
    public void freeChapterArrivesEncryptedAndReadsBack() throws Exception {
        assertEquals(server.world.chapter(10011).text, read(1001, 10011));
    }

    @Test
    public void lockedVipChapterGivesThePreviewUntilBought() throws Exception {
        String full = server.world.chapter(10013).text;
        String preview = read(1001, 10013);
        // Once its trailing …… is removed, the preview must be a strictly shorter prefix of the
        // full text.
        assertTrue(preview.length() < full.length() && full.startsWith(preview.replace("……", "")));
        assertEquals(10013, subscribe("10013").success_chapters.get(0).id);
        // 代金券先扣
        assertEquals(180, user.couponbalance);
        assertEquals(800, user.balance);
        // After the purchase the same read returns the full text, and buying again lists the
        // chapter under is_subscribed_chapters instead of success_chapters.
        assertEquals(full, read(1001, 10013));
        assertEquals(10013, subscribe("10013").is_subscribed_chapters.get(0).id);
    }

    @Test
    public void purchasesBeyondTheMoneyAreRefused() {
        user.couponbalance = 10;
        user.balance = 5;
        // Coupons 10 plus balance 5 make 15, and the unchanged total afterwards shows the refused
        // purchase took nothing; 10014 is listed as not_enough_kb_chapters and failed_chapters
        // holds one entry.
        SubscribeResult.DataBean result = subscribe("10014,99");
        assertEquals(10014, result.not_enough_kb_chapters.get(0).id);
        assertEquals(1, result.failed_chapters.size());
        assertEquals(15, user.couponbalance + user.balance);
        try {
            // The whole-book purchase is refused too, and the blocking call surfaces this as
            // ApiCodeException with code 31104.
            buyWholeBook();
            fail();
        } catch (ApiCodeException e) {
            assertEquals(31104, e.getErrorCode());
        }
    }

    @Test
    public void wholeBookPurchaseUnlocksEveryChapter() throws Exception {
        buyWholeBook();
        // After the whole-book purchase the balance reads 680, and chapter 10016 then reads in
        // full.
        assertEquals(680, user.balance);
        assertEquals(server.world.chapter(10016).text, read(1001, 10016));
    }

    @Test
    public void readCountIsTakenOnlyWithItsSignature() {
        Map<String, String> params = new HashMap<>();
        params.put("read_num", "500");
        // A token signed over uid 10001 and 400 is sent with read_num 500, so the server refuses
        // with 10001; re-signing over 500 lets it set read_num.
        params.put("token", SignUtil.signIds(10001, 400));
        params.put("access_token", null);
        try {
            api.postReadNum(params).toBlocking().single();
            fail();
        } catch (ApiCodeException e) {
            assertEquals(10001, e.getErrorCode());
        }
        params.put("token", SignUtil.signIds(10001, 500));
        api.postReadNum(params).toBlocking().single();
        assertEquals(500, user.read_num);
    }
}
