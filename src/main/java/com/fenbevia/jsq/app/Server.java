/*
 * Holds the client's server addressing: a base URL built from host metadata, plus many endpoint
 * path constants. getPath calls getDomain, which calls getHost, which reads the SERVER_PATH
 * metadata entry through MetaUtil using the object from AppManager.getInstance(). The first
 * non-null result is cached in the static absolutePath field and returned on later calls. Endpoint
 * constants are relative paths starting with "/". Those containing %s or %d are format templates
 * that need the matching number of arguments before use.
 */
package com.fenbevia.jsq.app;

import com.fenbevia.jsq.util.MetaUtil;

/**
 * API
 */
public final class Server {
    /**
     * Metadata key that getHost looks up, not a URL itself; the host string comes from the
     * application's metadata stored under this name.
     */
    public static final String SERVER_PATH = "SERVER_PATH";
    public static final String PROTOCOL_HTTP = "http://";
    public static final String PROTOCOL = PROTOCOL_HTTP; //协议
    public static final String PROTOCOL_HTTPS = "https://";
    /**
     * getPath uses this twice: once between the domain and PATH, and once as the trailing
     * character.
     */
    public static final String SEPARATE = "/"; //分隔符
    /**
     * Version segments v1 to v6 are plain labels; getPath inserts none of them, so the base URL it
     * returns carries no version.
     */
    public static final String VERSION1 = "v1"; //api版本 v1
    /**
     * Single path segment that getPath places between the domain and the trailing separator.
     */
    public static final String PATH = "api"; //路径 api
    public static final String VERSION2 = "v2";
    public static final String VERSION3 = "v3";
    public static final String VERSION4 = "v4";
    public static final String VERSION5 = "v5";
    public static final String VERSION6 = "v6";

    /**
     * Cache for getPath's result, where null means not yet built; it is public and non-final, so
     * any code can overwrite it, and getPath returns whatever non-null value it holds without
     * rereading the host metadata.
     */
    public static String absolutePath;

    /**
     * Joins PROTOCOL_HTTPS and the host with String.concat and reads the host again on every call,
     * with no caching; if getHost returns null, concat throws NullPointerException.
     */
    public static String getDomain() {
        return PROTOCOL_HTTPS.concat(getHost());
    }

    /**
     * Passes the object returned by AppManager.getInstance() as context to MetaUtil.getString, so
     * the result depends on what those two calls yield at the moment of the call.
     */
    public static String getHost() {
        return MetaUtil.getString(AppManager.getInstance(), SERVER_PATH);
    }

    /**
     * Builds the base API URL once and returns the cached string afterwards.
     */
    public static String getPath() {
        // getDomain is reached only on the first call, or after absolutePath has been set back to
        // null, so later changes to the host metadata are not seen here.
        if (absolutePath != null) {
            return absolutePath;
        }
        absolutePath = getDomain().concat(SEPARATE).concat(PATH).concat(SEPARATE);
        return absolutePath;
    }

    //私信
    public static final String API_NEW_DISCUSS = "/msg/viewDisscuss";

    //关注
    public static final String API_NEW_FOCUS = "/msg/viewFocus";

    //上传日志列表
    public static final String API_UPLOAD_LOG_LIST = "/log/list";

    //公共参数
    public static final String API_COMMON_PARAMS = "/init/com-param";

    //计划打卡时间
    public static final String API_NEW_TIME = "/recommend/new-time";

    //转发帖子计数
    public static final String API_SHARE_EXP = "/recommend/forwardExperienceCount/%s";

    //获取分享图片和文本
    public static final String API_FETCH_SHARE_INFO = "";

    //打卡
    public static final String API_CHECK_IN = "/check-in";

    //获取用户注册状态
    public static final String API_REG_STATUS = "/user/reg-status/%s";

    //上传文件
    public static final String API_UPLOAD_FILE = "/base/file";

    //推荐内容
    public static final String API_RECOMMEND = "/recommend/recommendMain";

    //主推话题
    public static final String API_PRE_PICK_TOPIC_LIST = "/topic/topicList";

    //热门推荐话题
    public static final String API_DISCOVERY_TOP = "/recommend/recommendMainTopic";

    //按话题推荐
    public static final String API_TOPIC_EXP = "/recommend/recommendByTopic";

    //话题信息
    public static final String API_TOPIC_MESSAGE = "/recommend/recommendByTopicInfo";

    //收藏消息列表
    public static final String API_NEW_UP_COLLECT = "/msg/getCollectMsgList";

    //红点数量列表
    public static final String API_REDMESSAGE = "/msg/getRedPointCountList";

    //查看评论
    public static final String API_DISCUSS = "/discuss/checkDiscuss2";

    //删除收藏夹
    public static final String API_DELETE_COLLECT = "/homePage/deleteCollectFile";

    //获取收藏夹
    public static final String API_GET_COLLECT = "/homePage/personalCollect";

    //打开收藏夹
    public static final String API_COLLECT_EXP = "/homePage/openCollectFilesById";

    //转移收藏
    public static final String API_REMOVECOLLECT = "/homePage/moveCollectExperience";

    //新建收藏夹
    public static final String API_ADD_COLLECT = "/homePage/addCollectFile";

    //收藏帖子
    public static final String API_COLLECT = "/recommend/collectExperience";

    //点赞帖子
    public static final String API_ADD_EXP_PRAISE = "/recommend/praiseExperience";

    //获取点赞信息
    public static final String API_UP_EXP = "/homePage/PraiseExperienceByUserId";

    //关注列表
    public static final String API_PERSON_FOCUS = "/focus/AllBlogger";

    //关注动态列表
    public static final String API_GET_FOCUS_EXP = "/focus/focusExperience";

    //添加关注
    public static final String API_ADD_FOCUS = "/focus/addFins/%s";

    //取消关注
    public static final String API_DELETE_FOCUS = "/focus/deleteFins/%s";

    //推荐人
    public static final String API_GET_RECOMPERSON = "/focus/mayInterestPerson";

    //查询所有推荐人
    public static final String API_GET_RECOMPERSON_ALL = "/focus/recommendPerson";

    //粉丝
    public static final String API_PERSON_FANS = "/focus/selectMyFans";

    //其他人的帖子
    public static final String API_OTHER_EXP = "/homePage/userExperience";

    //打卡记录
    public static final String API_CHECK_RECORD = "/recommend/check-record";

    //用户信息
    public static final String API_OTHER_MESSAGE = "/homePage/userInformation";

    //添加或更新简介
    public static final String API_INTRODUCTION = "/homePage/addORUpdateIntroductionInfo";

    //营养师服务信息
    public static final String API_BUY_DIETICIAN_INFO = "/buy-dietician/info";

    //文章专题列表
    public static final String API_ARTICLE_TOPIC_LIST = "/article-topic/list/%s";

    //专题文章列表
    public static final String API_article_topic_article_list = "/article-topic/article-list/%s";

    //用户饮食来源与饮食方式
    public static final String API_user_dietary_sources_diet_method = "/user/dietary-sources-diet-method";

    //搜索用户
    public static final String API_SEARCH_PERSON = "/recommend/recommendMainUserSearch";

    //订阅公众号
    public static final String API_SUBSCRIBE_OFFICIAL_ACCOUNT = "/subscribe-official-account";

    //搜索帖子
    public static final String API_SEARCH_EXP = "/recommend/recommendMainExperienceSearch";

    //评论置顶
    public static final String API_EX_TOP = "/discuss/ex-top/%s/%s";

    //取消点赞
    public static final String API_DELETE_PRAISE = "/discuss/deletePraise";

    //发表评论
    public static final String API_ADD_DISCUSS = "/discuss/addCommond";

    //删除评论
    public static final String API_DELETE_EXP_DISCUSS = "/discuss/delDiscuss/%s/%s";

    //点赞
    public static final String API_ADD_PRAISE = "/discuss/addPraise";

    //干货列表
    public static final String API_DRY_CARGO = "/recommend/dry-cargo";

    public static final String API_COMBINE = "";

    //发布帖子
    public static final String API_ADD_EXP = "/recommend/addExperience";

    //删除帖子
    public static final String API_DELETE_EXP = "/recommend/delExperience";

    //举报标题列表
    public static final String API_GET_REPORT = "/tipOff/getAllTipOffTitle";

    //举报帖子
    public static final String API_REPORT = "/tipOff/tipOffExperience";

    //种草
    public static final String API_GRASS = "/recommend/grass";

    //推荐干货列表
    public static final String API_RECOMMEND_DRY_CARGO_LIST = "/recommend/dry-cargo-list";

    //微博激活
    @Deprecated
    public static final String API_WEIBO_ACTIVE = "/weibo/active";

    //帖子计划列表
    public static final String API_EXP_PLAN_LIST = "/recommend/experience-plan-list";

    //添加话题
    public static final String API_ADD_TOPIC = "/topic/addTopic";

    //注册
    public static final String API_REG = "/user/reg";

    //获取绑定状态
    public static final String API_BIND_STATUS = "/user/mobile-bind-info";

    //获取绑定手机验证码
    public static final String API_BIND_PHONE_GET_VERIFY = "/user/ver/code";

    //绑定手机
    public static final String API_BIND_PHONE = "/user/account/mobile";

    //强制绑定手机
    public static final String API_FORCE_BING_PHONE = "/user/account/mobile";

    //是否开启签到挑战
    public static final String API_SIGNIN_CHALLENGE_IFOPEN = "/signInChallenge/if-open";

    //微信登录
    public static final String API_WX_LOGIN = "/user/wx/%s";

    //检查当前版本
    public static final String API_CHECK_VERSION = "/app/ver/%s";
    
    //上传设备信息
    public static final String API_UPLOAD_DEVICE_INFO = "/init/device-info";
    
    //获取指定版本
    public static final String API_GET_LASTED = "/ver/%s";

    //检查更新
    public static final String API_CHECK_UPDATE = "/ver/%s/check";

    //初始化参数
    public static final String API_INIT_PARAMS = "/init";

    //获取基本信息
    public static final String API_BASIC_INFO = "/user/basic-info";

    //添加偏好
    public static final String API_SAVE_TASTE = "/user/taste";

    //获取偏好
    public static final String API_GET_USER_TASTE = "/user/taste";

    //获取所有偏好
    public static final String API_GET_TASTE_ALL = "/user/taste/all";

    //用户信息
    public static final String API_USER = "/user";

    //验证码
    public static final String API_VC_CODE = "/user/vcode";

    //退出登录
    public static final String API_LOGOUT = "/reg/logout";
    /**
     * Sits under /user, while API_LOGOUT sits under /reg, so the two logout constants are separate
     * paths rather than aliases.
     */
    public static final String API_LOG_OUT = "/user/logout";


    //轮播图
    public static final String API_BANNER = "/banner";
    //商城轮播图
    public static final String API_BANNER_MALL = "/banner/mall";
    //社区轮播图
    public static final String API_BANNER_COMMUNITY = "/banner/community";
    //轮播图
    public static final String API_BANNER_GOOD2 = "/banner/good2";
    //温馨提示
    public static final String API_BANNER_3 = "/banner/good3";

    //减肥小贴士分享计数
    public static final String API_WEIGHT_LOSS_SHARE_COUNT = "/weight-loss-tip/shareCount/%s";

    //轮播图点击统计
    public static final String API_BANNER_CLICK_NOTIFY = "/banner/click/%s";


    //通知
    public static final String API_MAIN_PAGE_NOTIFICATION = "/anno/latest";

    //消息通知
    public static final String API_MSG = "/msg";

    //热门商品
    @Deprecated
    public static final String API_HOT_GOODS = "/hot";

    // 商城商品
    public static final String API_GOODS = "/hot/goods";
    //商品详情
    public static final String API_GOODS_DETAIL = "/hot/goods/%s";
    // 商品分类
    public static final String API_HOT_GOODS_CLASSIFY = "/hot/goods/classify";

    // 首页橱窗
    public static final String API_HOME_PAGE_SHOP_WINDOW = "/homePage/shop-window";

    // 进入商城入口
    public static final String API_HOT_MALLENTRANCE = "/hot/mallEntrance";

    //商品八个入口
    public static final String API_HOT_GOODS_HW = "/hot/goods-hw";

    //预选食物列表
    public static final String API_PRE_PICK_FOOD_LIST = "/food/recommend";

    //搜索食物列表
    public static final String API_SEARCH_FOOD = "/food/search";

    //分析食物、及返回的食物详情列表
    public static final String API_DETECT_FOOD_IMG = "/detect/img/detect";

    //获取微信taobao列表
    public static final String API_TAOBAO_GOODS_WX = "/taobao/goods-wx";

    //商品列表
    public static final String API_TAOBAO_GOODS = "/taobao/goods";

    //购买商品
    public static final String API_TAOBAO_GOODS_TKL = "/taobao/goods-tkl";

    //淘宝绑定
    public static final String API_TAOBAO_BIND = "/taobao/bind/%s";

    //检查淘宝绑定
    public static final String API_TAOBAO_CHECK_BIND = "/taobao/check";


    //微信绑定
    public static final String API_BIND_WX = "/user/account/wx";
    //获取详情
    public static final String API_FETCH_INFO = "/doc/info";
    //已选食材列表
    public static final String API_CHANGE_FOODS_LIST = "/privatePlan/rep-food-list";
    //换一批
    public static final String API_REPLACE_FOOD = "/privatePlan/replace";


    //获取验证码
    public static final String API_FETCH_VALIDATION_CODE = "/reg/vcode";

    //获取票据
    public static final String API_FETCH_APP_TICKET = "/wm/ticket";

    //折线图数据
    public static final String API_LINE_DATA = "/cal/view/line";
    /**
     * Holds the same string as API_LINE_DATA, so the two constants give identical request paths,
     * and only the caller's usage tells them apart.
     */
    public static final String API_LINE_DATA_LIST = "/cal/view/line";

    // 创建一个新的私人订制计划
    public static final String API_POST_PRIVATE_PLAN = "/privatePlan";

    // 获取私人订制计划信息
    public static final String API_PERSONALIZED_PLAN_INFO = "/privatePlan/personalized-plan-info";

    public static final String API_AT_LEAST_SAVE_ONE = "/at-least-save-one";

    // 计划图片
    public static final String API_PLAN_RAF_IMAGE = "/planCommon/img";

    // 推荐营养摄入
    public static final String API_TARGET_DETAIL = "/user/recommend-nutrition";

    //修改用户信息
    public static final String API_MOD_INFO = "/user/info/wx";

    //更新头像
    public static final String API_UPDATE_ICON = "/user/icon";

    //打包食物列表
    public static final String API_PACKAGE_FOOD_LIST = "/user-food/package";

    //打包食物详情
    public static final String API_PACK_FOOD_DETAIL = "/user-food/package/%s";

    //修改打包食物
    public static final String API_MOD_PACK_DETAIL = "/cal/package-food/%s";

    //保存餐
    public static final String API_SAVE_MEAL = "/cal";

    //图片墙
    public static final String API_PIC_WALL_LIST = "/cal/view/tab";

    //获取每餐的营养列表
    public static final String API_MEAL_FOOD_LIST = "/cal/meal";

    //获取餐的详情
    public static final String API_GET_MEAL_FOOD_DETAIL = "/cal/meal/%s";

    //每日饮食分析
    public static final String API_DAILY_VIEW_DATA = "/analysis/date-cal-stat";

    /**
     * The weekly data path is under /cal, while the daily and monthly analysis constants are under
     * /analysis.
     */
    public static final String API_WEEKLY_ANALYZE = "/cal/weekly-data";

    //月度分析
    public static final String API_MONTHLY_ANALYZE = "/analysis/%d/%d";

    //查看餐图片信息
    public static final String API_MEAL_IMGE = "/cal/meal-type-info";

    //每日营养
    public static final String API_DAILY_VIEW__NUTRI_DATA = "/analysis/date-nutr-stat";

    //每日总体营养
    public static final String API_DAILY_MEAL_SUMMARY = "/cal/meal/date";

    //修改某餐的信息
    public static final String API_MODIFY_MEAL_FOOD_MEAL = "/cal/%s";


    //删除食物
    public static final String API_DELETE_MEAL_FOOD_RECORD = "/cal/%s";

    /**
     * Same string as API_SAVE_MEAL; the constant alone does not distinguish the two requests.
     */
    public static final String API_DAILY_MEAL = "/cal";

    //添加全天备餐
    public static final String API_ADD_ALL_DAY_MEAL = "/cal/meal-preparation";

    //体重列表
    public static final String API_MINE_WEIGHT = "/weight";

    //保存体重
    public static final String API_RECORD_WEIGHT = "/weight";

    //自定义营养参考
    public static final String API_CUSTOM_CALORIE_REFERENCE = "/user/custom-recommend-nutrition";

    //饮食参考
    public static final String API_CALORIE_REFERENCE = "/user/recommend-nutrition";

    //添加打包食物
    public static final String API_ADD_PACK_FOOD = "/user-food/package";

    //删除打包食物
    public static final String API_DELETE_PACK_FOOD = "/user-food/package/%s";

    //更新历史某日的体重
    public static final String API_update_WEIGHT = "/weight/update-by-date";

    //createUploadVideo接口
    public static final String API_VIDEO_UPLOAD_INFO = "/aliyunVideo/createUploadVideo";
    //getVideoPlayAuth接口
    public static final String API_VIDEO_PLAY_AUTH = "/aliyunVideo/getVideoPlayAuth";

    /**
     * Adds an /oss segment to the /base/file path held by API_UPLOAD_FILE and takes no
     * placeholders.
     */
    public static final String API_UPLOAD_FILE_OSS = "/base/file/oss";

    //记录计划体重
    public static final String API_RECORD_PLAN_WEIGHT = "/planCommon/weight";

    //ACS登录
    public static final String API_ACS = "/user/acs-login";

    //检查备餐
    public static final String API_CHECK_MEAL_PREP = "/user-food/check-meal-prep";

    //计划分享小程序码
    public static final String API_PLAN_SHARE_MINI_QRCODE = "/planCommon/share/%s";

    //打卡状态
    public static final String API_CHECK_IN_STATUS = "/check-in/status";

    //打卡分享
    public static final String API_CHECK_IN_SHARE = "/check-in/share/%s";

    //口令
    public static final String API_SECRET_CODE = "/secret-code";

    //计划任务（按类型）
    public static final String API_PLAN_TASK_TYPE = "/planCommon/task/%s/%s";

    /**
     * Takes no arguments, unlike API_PLAN_HOME_PAGE_HISTORY, which appends one %s to a similar
     * home-page path.
     */
    public static final String API_HOME_PAGE_PLAN = "/planCommon/home-page";
    //计划首页历史
    public static final String API_PLAN_HOME_PAGE_HISTORY = "/planCommon/home-page-history/%s";
    /**
     * Needs one %s argument: String.format(API_PLAN_TASK, "5") gives /planCommon/task/5.
     * API_PLAN_TASK_TYPE uses the same prefix with two arguments.
     */
    public static final String API_PLAN_TASK = "/planCommon/task/%s";
    /**
     * These planCommon constants share one prefix, and among them only API_PLAN_DAY_CAL takes
     * arguments.
     */
    public static final String API_PLAN_BODY_DATA = "/planCommon/user-weight";
    public static final String API_PLAN_CLOCK_CAL_DATA = "/planCommon/click-cal-data";
    public static final String API_PLAN_FOOD_WEIGHT = "/planCommon/food-weight";
    public static final String API_PLAN_ADD_CALORIE_AND_CLOCK = "/planCommon/cal";
    /**
     * Two %s placeholders are filled in order, so arguments "a" and "b" give
     * /planCommon/day-cal/a/b; supplying only one makes String.format throw
     * MissingFormatArgumentException.
     */
    public static final String API_PLAN_DAY_CAL = "/planCommon/day-cal/%s/%s";
    public static final String API_PLAN_DAY_FOOD_LIST = "/planCommon/day-food-list";
    //预览某天食物列表
    public static final String API_PREVIEW_DAY_FOOD_LIST = "/planCommon/preview-day-food-list";

    //打包食物预览
    public static final String API_PACK_FOOD_DETAIL_PREVIEW = "/user-food/package/preview";

    //计划打卡记录
    public static final String API_CHECK_IN_RECORD_OF_PLAN = "/planCommon/check-in-record-of-plan";

    //我的餐预览
    public static final String API_ADD_PREVIEW_MEAL_PLAN = "/user-food/meal-prep/preview";
    /**
     * The delete, fetch and modify meal-prep detail constants hold the identical string with one
     * %s, so the constant does not encode which operation is meant.
     */
    public static final String API_DELETE_MEAL_PLAN_DETAIL = "/user-food/meal-prep/%s";
    public static final String API_FETCH_MEAL_PLAN_DETAIL = "/user-food/meal-prep/%s";
    public static final String API_MOD_MEAL_PLAN_ = "/user-food/meal-prep/%s";
    /**
     * Takes no arguments, while the next, data-by-code and recommend-plan welfare paths each
     * append one %s.
     */
    public static final String API_WELFARE_SHOW_DATA = "/welfare/show-data";
    //福利弹窗下一步
    public static final String API_WELFARE_NEXT = "/welfare/next/%s";
    //根据码获取福利数据
    public static final String API_WELFARE_BY_CODE = "/welfare/data-by-code/%s";
    /**
     * Fixed path with no placeholder, unlike the neighbouring welfare constants.
     */
    public static final String API_WELFARE_QUIT = "/welfare/quit";
    /**
     * One argument goes after recommend-plan/, so 7 gives /welfare/recommend-plan/7.
     */
    public static final String API_WELFARE_RECOMMEND_PLAN = "/welfare/recommend-plan/%s";

    // 加入计划
    public static final String API_ADD_COMMON_PLAN = "/planCommon/addPlan";
    /**
     * The join paths for specific plans are top-level segments such as /copenhagenPlan, outside
     * the /planCommon prefix that API_ADD_COMMON_PLAN uses.
     */
    public static final String API_ADD_COPENHAGEN_PLAN = "/copenhagenPlan";
    public static final String API_ADD_GI_PLAN = "/GIPlan";
    public static final String API_ADD_JEJUNITAS_PLAN = "/jejunitasPlan";
    public static final String API_ADD_KETOGENIC_PLAN = "/ketogenicPlan";

    //获取我的餐列表
    public static final String API_MY_MEAL_PLAN_LIST = "/user-food/meal-prep";

    //食物详情
    public static final String API_FOOD_DETAIL_WITH_UUID = "/food/detail";
    //检测记录
    public static final String API_NON_VIP_GET_FOOD_DETAIL = "/detect/record/%s";

    //检测餐记录列表
    public static final String GET_MEAL_RECORD_LIST = "/detect/record";
    //删除检测单
    public static final String API_DELETE_DETECT_RECORD = "/detect/%s";

    //查询食物
    public static final String API_DETECTED_FOOD_DETAIL = "/food";

    //检查抽奖
    public static final String API_CHECK_UP_DRAW = "/draw/check-up-draw";

    //计划分享数据
    public static final String API_SHARE_PLAN_DATA = "/planCommon/data";

    //手动完成计划
    public static final String API_MANUAL_FINISH_PLAN = "/planCommon/accomplish/%s";
    /**
     * Only the /accomplish segment, without the /planCommon prefix and the id placeholder that
     * API_MANUAL_FINISH_PLAN carries.
     */
    public static final String API_PLAN_FINISH = "/accomplish";

    //备餐营养占比
    public static final String API_USER_FOOD_MEAL_PREP_NUTRITION_PERCENTAGE = "/user-food/meal-prep/nutrition-percentage";

    //计划数据
    public static final String API_PLAN_DATA = "/planCommon/data";

    /**
     * Takes no arguments and sits under /planCommon like the data, task and final-weight paths.
     */
    public static final String API_PLAN_HISTORY_LIST = "/planCommon/history";

    public static final String API_PLAN_FINAL_WEIGHT = "/planCommon/final-weight";

    public static final String API_COMMON_PLAN_CLASSIFY = "/planCommon/plan-classify";

    //计划H5信息
    public static final String API_PLANCOMMON_H5_PLAN_INFO = "/planCommon/h5-plan-info";

    public static final String API_PLANSERVE_SHOW_SERVE_DATA = "/planServe/show-serve-data";

    public static final String API_VIP_CHECK_SHOW = "/vip/check-show";

    public static final String API_PLANORDER_WX = "/planOrder/wx";

    //活动弹窗
    public static final String API_ACTIVE_POPUP = "/active-popup";
    /**
     * One %s argument: 12 gives /active-popup/click/12. API_ACTIVE_POPUP and API_ACTIVE_POPUP_ONE
     * take none.
     */
    public static final String API_ACTIVE_POPUP_CLICK = "/active-popup/click/%s";
    public static final String API_BUY_CHALLENGE_WX = "/buy-challenge/wx";
    public static final String API_ACTIVE_POPUP_ONE = "/active-popup/one";
    public static final String API_CONDITION_POPUP = "/condition-popup";
    public static final String API_SIGN_IN_CHALLENGE = "/signInChallenge";

    /* vip - start */
    public static final String API_WX_BUY_VIP_ORDER = "/vip/wx/%1$s/%2$s%3$s";
    /**
     * API_WX_BUY_VIP_ORDER is filled by position with three arguments, and the third is appended
     * to the second with no separator: a, b and c give /vip/wx/a/bc. This constant takes no
     * arguments and is always /vip/wx.
     */
    public static final String API_WX_BUY_VIP_ORDER_V4 = "/vip/wx";
    //购买营养师服务
    public static final String API_WX_BUY_DIETICIAN_ORDER = "/buy-dietician/wx";
    /* vip - end */

    public static final String API_NEW_USER_GIFTS_POPUP = "/condition-popup/new-user-gifts/popup";
    public static final String API_NEW_USER_GIFTS_SHUT_DOWN = "/condition-popup/new-user-gifts/shut-down";
    /**
     * Marked deprecated like API_WEIBO_ACTIVE and API_HOT_GOODS; the value stays available to
     * callers.
     */
    @Deprecated
    public static final String API_OCEAN_ENGINE_ACTIVE = "/ocean-engine/active";
    /**
     * Differs from API_LOG_OUT only by the -delete suffix on the last segment.
     */
    public static final String API_USER_LOGOUT_DELETE = "/user/logout-delete";

    /**
     * One argument goes after /planCommon/exit/, so 4 gives /planCommon/exit/4.
     */
    public static final String API_LEAVE_PLAN = "/planCommon/exit/%s";
    public static final String API_TRY_VIP = "/vip/try";

    public static final String API_ADVERTISING_ACTIVE = "/advertising/active";
    /**
     * Takes no argument, while API_MOD_PACK_DETAIL appends one %s to the same /cal/package-food
     * prefix.
     */
    public static final String API_ADD_MEAL_PACK_FOOD = "/cal/package-food";
    /**
     * Same string as API_MY_MEAL_PLAN_LIST.
     */
    public static final String API_ADD_MY_MEAL_PLAN = "/user-food/meal-prep";
    /**
     * Adds an add-record segment under the /share path held by API_SHARE_NOTIFIER.
     */
    public static final String API_SHARE_ADD_RECORD = "/share/add-record";
    public static final String API_SHARE_NOTIFIER = "/share";


    /* 激活码 start*/
    public static final String API_SEND_ACTIVE_CODE = "/vip/activate";
    public static final String API_GET_VIP_INFO = "/vip/status";
    /**
     * Bare /vip root; each other VIP constant in the class adds a segment beneath it.
     */
    public static final String API_ACTIVATE_VIP = "/vip";
    /* 激活码 end*/

    public static final String API_WEIGHT_LIST_BMI = "/weight/list-bmi";
    /* 信息流 - start */
    public static final String API_WEIGHT_LOSS_TIP = "/weight-loss-tip";
    /**
     * Adds a classify segment under the path held by API_WEIGHT_LOSS_TIP.
     */
    public static final String API_WEIGHT_LOSS_TIP_CLASSIFY = "/weight-loss-tip/classify";
    /* 信息流 - end */

    /* 食谱 */
    public static final String API_COOK_BOOK = "/cook-book";
    public static final String API_COOK_BOOK_CLASSIFY = "/cook-book/classify";
    public static final String API_COOK_BOOK_COLLECT = "/cook-book/collect";
    public static final String API_COOK_BOOK_COLLECT_LIST = "/cook-book/collect-list";
    /**
     * One %s argument after /cook-book/, so 3 gives /cook-book/3. The other cook-book constants
     * use fixed segments instead.
     */
    public static final String API_COOK_BOOK_DETAIL = "/cook-book/%s";

    
    public static final String API_GENERATION_APP_NUM = "/homePage/generation-appNum";


    //腿围
    public static final String API_THIGH_CIRCUMFERENCE = "/thigh-circumference";
    //胸围
    public static final String API_BUST = "/bust";
    //腰围
    public static final String API_WAIST = "/waist";
    //臀围
    public static final String API_BUTTOCK = "/buttock";
    //小腿围
    public static final String API_CALF_CIRCUMFERENCE = "/calf-circumference";

}
