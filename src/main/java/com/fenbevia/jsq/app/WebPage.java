/*
 * Holds string constants naming the in-app web pages, shop routes, mini-program pages and outside
 * links the app opens. Most are paths relative to a host the code does not show, and a few are
 * absolute URLs. Entries containing %s, %d or %1$d are templates that must be filled with
 * String.format, while the rest contain no placeholders. Some values are shared by two names, so
 * changing one leaves its twin unchanged.
 */
package com.fenbevia.jsq.app;

/**
 * Every field is a compile-time constant String, so javac copies the value into each class that
 * reads it; after changing a value, recompile those classes or they keep the old text.
 */
public class WebPage {

    public static final String SHARE_WITH_REWARD = "/share-with-reward/my.html";
    public static final String SHARE_WITH_REWARD_2 = "/share-with-reward/withdrawal.html";
    public static final String INVITATION_REWARDS = "/invitation/rewards.html";

    public static final String DIET_GUIDANCE = "/diet-guidance/intro.html";

    // 计算热量
    public static final String CALORIE_CALCULATION_INTRO = "/calorie-calculation-intro/index.html";

    public static final String CHALLENGE_28_DAYS = "/challenge-v2/28-days.html";
    public static final String CHALLENGE_7_DAYS = "/challenge-v2/7-days.html";
    public static final String CHALLENGE_14_DAYS = "/challenge-v2/14-days.html";

    /**
     * The url parameter holds a whole address percent-encoded, so its colon and slashes stay
     * inside the parameter instead of ending the path; any replacement address must be encoded the
     * same way.
     */
    public static final String WX_MINIPROGREM_CLOCK_GROUP = "/package-independent/pages/link/index?url=https%3A%2F%2Fmp.weixin.qq.com%2Fs%2F3p_UmRV6W5Vx9s2qxBYLWQ"; // 加群打卡（小程序用）路径

    public static final String DIET_GUIDANCE_QUESTIONNAIRE = "/diet-guidance/questionnaire.html";

    /**
     * Single-argument templates: String.format(WEB_PAGE_STRATEGY, 42) gives
     * "/article/weight-loss/index.html?id=42"; a null argument is written as the text null, and
     * calling format with no argument throws MissingFormatArgumentException.
     */
    public static final String WEB_PAGE_STRATEGY = "/article/weight-loss/index.html?id=%s";
    public static final String API_CLOCK_DONE = "/my-catering-plan/my-catering-plan.html?id=%s";
    public static final String API_SHARE_EXP = "/h5-activity-page/community/share.html?id=%s";
    /**
     * Absolute URL with scheme and host, unlike the relative paths around it.
     */
    public static final String WX_MINIPROGRAM_CL_ = "https://mp.weixin.qq.com/s/CL-p4kuoC55jv82g7q8TvA";
    /**
     * Mini-program routes end in a directory and index with no .html, unlike the H5 pages.
     */
    public static final String CHALLENGE_ORGANIZE_DETAIL = "/package-welfare/pages/challenge-organize-detail/index";

    // 提现
    public static final String NEW_USER_WITHDRAWAL_NEW = "/my-score/point-conversion.html";

    /**
     * Everything after # is a fragment route inside the single shop page, so a server only
     * receives /h5-shop/index.html; the same two values are repeated below as VALID_COUPON and
     * VALID_GIFT_COUPON.
     */
    public static final String H5_VALID_COUPON = "/h5-shop/index.html#/valid-coupon"; // 有效优惠券路径
    public static final String H5_VALID_GIFT_CERTIFICATE = "/h5-shop/index.html#/valid-gift-certificate"; // 有效礼券路径

    public static final String NEW_USER_WITHDRAWAL = "/my-score/withdrawal.html";

    public static final String VIP_PRAISE = "/app-activity-page/app-store-review.html";


    public static final String VIP_COMMUNITIES = "/vip/communities.html";

    public static final String MEMBERS_ONLY = "/app-activity-page/members-only.html";

    // 商城路由
    public static final String WX_MINIPROGRAM_INVALIDGIFTCERTIFICATE = "/pages/ticket/invalid-gift-certificate/index"; // 无效礼券路径
    public static final String WX_MINIPROGRAM_VALIDGIFTCERTIFICATE = "/pages/ticket/valid-gift-certificate/index"; // 有效礼券路径
    public static final String WX_MINIPROGRAM_VALIDCOUPON = "/pages/ticket/valid-coupon/index"; // 商城优惠券路径
    public static final String WX_MINIPROGRAM_INVALIDCOUPON = "/pages/ticket/invalid-coupon/index"; // 无效优惠券路径
    /**
     * The goods id is fixed in the literal, so each product needs its own constant here, whereas
     * SHOP_DETAIL_ID below accepts any id.
     */
    public static final String WX_MINIPROGRAM_GOODS_14 = "/pages/goods/index?id=14"; // 商品路径
    public static final String WX_MINIPROGRAM_GOODS_35 = "/pages/goods/index?id=35"; // 商品路径

    // 商城跳转路径
    public static final String VALID_GIFT_COUPON   = "/h5-shop/index.html#/valid-gift-certificate"; // 商城礼券路径
    public static final String VALID_COUPON   = "/h5-shop/index.html#/valid-coupon"; // 商城优惠券路径
    public static final String SHOP_HOME       = "/h5-shop/index.html#/shop-home"; // 商城首页
    public static final String SHOP_ORDER_LIST = "/h5-shop/index.html#/order-list"; // 商城订单列表
    /**
     * The id query sits inside the fragment, so the page script can read it but it is not sent to
     * the server.
     */
    public static final String SHOP_DETAIL_ID_14 = "/h5-shop/index.html#/goods-detail?id=14"; // 商品详情
    public static final String SHOP_DETAIL_ID_35 = "/h5-shop/index.html#/goods-detail?id=35"; // 商品详情
    /**
     * String.format(SHOP_DETAIL_ID, 35) yields exactly the same text as SHOP_DETAIL_ID_35.
     */
    public static final String SHOP_DETAIL_ID  = "/h5-shop/index.html#/goods-detail?id=%s"; // 商品详情

    /**
     * Two placeholders filled in order, code then shareId: String.format(WELFARE_SHARE, "a1", 9)
     * gives "package-welfare/pages/fat-detail/index?code=a1&shareId=9".
     */
    public static final String WELFARE_SHARE = "package-welfare/pages/fat-detail/index?code=%s&shareId=%s";

    /**
     * These five are bare plan-type tokens, not paths; for example String.format(DIET_PLAN_PAGE,
     * WEB_PAGE_PLAN_TYPE_CUSTOM) would give "/diet-plan/custom/intro.html".
     */
    public static final String WEB_PAGE_PLAN_TYPE_KETOGENIC  = "ketogenic";
    public static final String WEB_PAGE_PLAN_TYPE_COPENHAGEN = "copenhagen";
    public static final String WEB_PAGE_PLAN_TYPE_GI         = "low-gi";
    public static final String WEB_PAGE_PLAN_TYPE_JEJUNITAS  = "5plus2";
    public static final String WEB_PAGE_PLAN_TYPE_CUSTOM     = "custom";

    public static final String USER_AGREEMENT      = "/protocol/protocol.html"; // 用户协议路径
    public static final String USER_PRIVACY        = "/privacy/privacy.html"; // 隐私政策路径
    /**
     * Absolute URL to an outside feedback service rather than a path under the page host.
     */
    public static final String USER_FEEDBACK       = "https://support.qq.com/product/38968"; // 用户反馈路径
    /**
     * NEW_USER_INTEGRAL is the same page without the score query; %d accepts only integer types,
     * so formatting this with a String throws IllegalFormatConversionException.
     */
    @Deprecated
    public static final String USER_INTEGRAL       = "/my-score/my-score.html?score=%d"; // 用户积分路径
    public static final String NEW_USER_INTEGRAL   = "/my-score/my-score.html"; // 用户积分路径
    public static final String ABOUT_US            = "/about/about.html"; // 关于我们路径
    /**
     * UPGRADE_VIP and BUY_INTRODUCE hold the same path, as do VIP_TASTE and NEW_USER_COUPON below.
     */
    public static final String UPGRADE_VIP         = "/flow-intro/flow-intro.html"; // 会员升级路径
    public static final String GOODS_LIST          = "/buy-plate/buy-plate.html";
    public static final String ADDRESS_PAGE        = "/my-address/my-address.html";
    public static final String BUY_INTRODUCE       = "/flow-intro/flow-intro.html";
    public static final String VIP_CENTER          = "/vip-center-3/vip-center-3.html"; // 会员中心路径
    @Deprecated
    public static final String VIP_FACE_TO_FACE        = "/app-activity-page/one-on-one.html"; // 人工点评
    public static final String VIP_INVITE_FRIEND   = "/invitation/invite.html"; // 邀请好友
    public static final String VIP_LOSING_GROUP    = "/app-activity-page/fat-loss-camp.html"; // 变美减脂瘦身营
    public static final String VIP_TASTE           = "/app-activity-page/wechat-vip-group.html"; // 会员体验
    public static final String VIP_TASTE_TURE      = "/app-activity-page/wechat-vip-group.html?to=vip"; // 会员体验
    public static final String VIP_GUIDE           = "/identify-heat-intro-2/identify-heat-intro-2.html";
    public static final String BECOME_VIP          = "/plate-intro/plate-intro.html"; // 轻享套餐
    public static final String NEW_USER_COUPON     = "/app-activity-page/wechat-vip-group.html";


    public static final String CLOCK_PAGE          = "/check-in/check-in.html"; // 去打卡
    /**
     * Explicit indexes fix the order: y takes the first int and w the second, so
     * String.format(WEEKLY_SUMMARY, 7, 12) ends in "?y=7&w=12"; swapping the arguments swaps the
     * values.
     */
    public static final String WEEKLY_SUMMARY      = "/healthy-push-detail/healthy-push-detail.html?y=%1$d&w=%2$d"; // 一周摄入
    public static final String WIKI                = "/common-question/common-question.html"; // 帮助中心
    public static final String IDENTITY_MY         = "/identity/my.html"; // 我要认证
    public static final String DRY_TEST            = "/test/test-article.html"; // 面包学院首页
    public static final String DRY_CARGO           = "/experience-recommend-render/index.html?id=%s"; // 查看体验推荐
    public static final String WEB_PAGE_ENTRY      = "/test/entry.html";
    public static final String NEWCOMER_BENEFITS   = "/app-activity-page/newcomer-benefits.html"; // 新人福利页面
    /**
     * from is filled first and systemPlanId second: String.format(JOIN_GUIDE, "home", 3) gives
     * "/vip/join-guide.html?from=home&systemPlanId=3"; %s inserts text without URL-encoding, so a
     * value containing & or = would split into extra parameters.
     */
    public static final String JOIN_GUIDE          = "/vip/join-guide.html?from=%s&systemPlanId=%s"; // 入会引导页面
    public static final String WEB_PAGE_2ND_ANNIVERSARY = "/app-activity-page/2nd-anniversary.html"; // 会员2周年回馈页
    public static final String PRODUCT_RECOM_DETAIL= "/goods-recommend/intro.html?id=%s"; // 商品推荐详细页面
    public static final String DIET_PLAN_DIETICIAN_RECOMMENDATION= "/diet-plan/dietician-recommendation.html"; // 营养师推荐
    public static final String DIET_PLAN_RECOMMENDATION = "/diet-plan/recommendation.html"; // 方案推荐
    public static final String DIET_PLAN_SHARE          = "/diet-plan/h5-share.html?systemPlanId=%s"; // 饮食计划分享
    /**
     * This deprecated form takes type then systemId; the V2 form below drops type and takes
     * systemId alone.
     */
    @Deprecated
    public static final String DIET_PLAN_JOIN_GROUP     = "/diet-plan/join-group.html?type=%s&systemId=%s"; // 加入营养师交流群
    public static final String DIET_PLAN_JOIN_GROUP_V2     = "/diet-plan/join-group.html?systemId=%s"; // 加入营养师交流群
    /**
     * Here the argument becomes a path segment, while DIET_PLAN_PAGE_V2 passes it as the
     * systemPlanId query.
     */
    @Deprecated
    public static final String DIET_PLAN_PAGE           = "/diet-plan/%s/intro.html"; // 方案页面
    public static final String DIET_PLAN_PAGE_V2           = "/diet-plan/plan-intro.html?systemPlanId=%s"; // 新的方案页面

    /**
     * The WM_ entries are absolute shop URLs with fixed ids and no placeholders.
     */
    public static final String WM_MAIN_PAGE = "https://shop.example/saas/retail/shop/index"; // 商城主页
    public static final String WM_TABLEWARE = "https://shop.example/saas/retail/goods/list?id=2001"; // 餐具列表
    public static final String WM_GI        = "https://shop.example/saas/retail/goods/detail?id=1002"; // GI汉堡
    public static final String WM_GBHG      = "https://shop.example/saas/retail/goods/detail?id=1001"; // 高蛋白盒饭
    /**
     * Fill systemId first, then id: String.format(PLAN_SHOPPING_LIST, 4, 8) ends in
     * "?systemId=4&id=8".
     */
    public static final String PLAN_SHOPPING_LIST = "/diet-plan/shopping-list.html?systemId=%s&id=%s";

    /**
     * These link routes differ only in the encoded article address carried in url.
     */
    public static final String WX_MINIPROGRAM_LINK = "/package-independent/pages/link/index?url=https%3A%2F%2Fmp.weixin.qq.com%2Fs%2FKGEl45BfhzWlYgoD4n9MFA"; // 公众号路径
    public static final String WX_MINIPROGRAM_LINK_2 = "/package-independent/pages/link/index?url=https%3A%2F%2Fmp.weixin.qq.com%2Fs%2FT_4cvSKeTy5h8g-duvwCTA"; // 公众号路径
    public static final String WX_MINIPROGRAM_WELFARE_FLOW = "/package-independent/pages/link/index?url=https%3A%2F%2Fmp.weixin.qq.com%2Fs%2FlEOBoUfQM1nLol_BBgbbMg";
    public static final String WX_MINIPROGRAM_FOLLOW = "/package-independent/pages/link/index?url=https%3A%2F%2Fmp.weixin.qq.com%2Fs%2FMLIud0zu2c0odtlA9fJWug";
    public static final String WX_MINIPROGRAM_ACTIVATION_ = "/package-independent/pages/link/index?url=https%3A%2F%2Fmp.weixin.qq.com%2Fs%2FMH6N3T34yqmrHzy2NPrGqw"; // 激活会员路径
    public static final String WX_MINIPROGRAM_CALL_ME = "/package-independent/pages/call-me/index"; // 联系我路径
    public static final String WX_MINIPROGREM_NEWCOMER_AREA = "/package-welfare/pages/newcomer-area/index?shareId=%s"; // 新人专享路径
    public static final String CHALLENGE_7_DAYS_PROCESS = "/challenge/7-days-process.html"; // 7日挑战跳转路径
    public static final String CHALLENGE_28_DAYS_PROCESS = "/challenge/28-days-process.html"; // 28天挑战进行中页面
    public static final String PUNCH_IN_CHALLENGE = "/app-activity-page/21-day-challenge.html";
    /**
     * The code placeholder sits after the # route, so the challenge page reads it from the
     * fragment; the punch-in-progress route below works the same way.
     */
    public static final String SLIMMING_CHALLENGE_SIGN_UP = "/app-activity-page/slimming-challenge/template/index.html#/sign-up?code=%s"; // 瘦身营报名页面
    public static final String H5_SLIMMING_CHALLENGE_BONUS = "/app-activity-page/slimming-challenge/template/index.html#/bonus-page"; // 瘦身营红包页
    public static final String CLOCK_21_DAILY_ATTENDANCE = "/app-activity-page/21-daily-attendance/index.html#/punch-in-progress"; // 21天打卡挑战
    public static final String CLOCK_21_DAILY_ATTENDANCE_SIGN_UP = "/app-activity-page/21-daily-attendance/index.html#/sign-up"; // 21天打卡挑战报名
    public static final String FREE_GROUP = "/app-activity-page/join-free-punching-group.html"; // 免费打卡群报名页面
    public static final String SLIMMING_CHALLENGE_PUNCH_IN_PROGRESS = "/app-activity-page/slimming-challenge/template/index.html#/punch-in-progress?code=%s"; // 瘦身营打卡进行中
    public static final String CHALLENGE_TEMPLATE = "/challenge/template.html?code=%s"; // 瘦身营模版页面
    /**
     * Takes code then systemPlanId, while CHALLENGE_TEMPLATE takes code alone.
     */
    public static final String CHALLENGE_TEMPLATE_2 = "/challenge/template.html?code=%s&systemPlanId=%s"; // 瘦身营模版页面

    // 我要领取部分路径
    public static final String FOOD_JSQ = "/cookbook/1/intro.html"; // 吃货必备的吃饭神器介绍页
    public static final String FOOD_JSQ_BUY = "/cookbook/1/detail.html"; // 吃货必备的吃饭神器购买页
    public static final String FOOD_JSQ_CHAT = "/cookbook/1/add-wechat.html"; // 吃货必备的吃饭神器加微信页

    public static final String FOOD_GBHG = "/cookbook/2/intro.html"; // 聪明的吃货都过高蛋白盒饭介绍页
    public static final String FOOD_GBHG_BUY = "/cookbook/2/detail.html";
    public static final String FOOD_GBHG_CHAT = "/cookbook/2/add-wechat.html";

    public static final String FOOD_YST = "/cookbook/3/intro.html"; // 放弃一生相伴，就是与健康背道而驰
    public static final String FOOD_YST_BUY = "/cookbook/3/detail.html";
    public static final String FOOD_YST_CHAT = "/cookbook/3/add-wechat.html";

    /**
     * One-argument template: String.format(COOK_BOOK_SHARE, 2) gives
     * "/cookbook/h5-share.html?id=2".
     */
    public static final String COOK_BOOK_SHARE = "/cookbook/h5-share.html?id=%s";

}
