package com.fenbevia.jsq.behaviour;

/**
 * 页面代码规范： {功能_作用}
 */
public interface PageCode {
    /**
     * 我的页面
     */
    String MY_PAGE = "my_page";
    /**
     * 统计页
     */
    String STATISTICS = "statistics";
    /**
     * 目标体重
     */
    String TARGET_WEIGHT = "target_weight";
    /**
     * 基本信息
     */
    String BASIC_INFORMATION = "basic_Information";

    /**
     * 评估体重
     */
    String ASSESS_WEIGHT= "assess_weight";
    /**
     * 活动水平
     */
    String ACTIVITY_LEVELS = "activity_levels";
    /**
     * 推荐热量
     */
    String RECOMMEND_CALORIE= "recommend_calorie";
    /**
     * 自定义推荐热量
     */
    String RECOMMEND_CALORIE_CUSTOM= "recommend_calorie_custom";



    /**
     * 应用首页
     */
    String PAGE_CODE_HOME = "home";

    /**
     * 营养内页-蛋白质
     */
    String NUTRITION_SCALE = "nutrition_scale";

    /**
     * 营养内页 能量摄入
     */
    String INPUT_CALORIE = "input_calorie";

    /**
     * 搜索页
     */
    String PAGE_OTHER_FOOD_SEARCH = "other_food_search";

    /**
     * 扫码激活
     */
    String PAGE_SCAN_CODE_TO_ACTIVATE = "scan_code_to_activate";

    /**
     * 输入手机号
     */
    String PAGE_ENTER_PHONE = "enter_phone";

    /**
     * app页
     */
    String PAGE_MAIN = "main";

    /**
     * 启动页
     */
    String PAGE_START = "start";

    /**
     * 激活会员
     */
    String PAGE_ACTIVATE_TO_VIP = "activate_to_vip";

    /**
     * 微信授权页面
     */
    String PAGE_WECHAT_AUTHORIZE = "wechat_authorize";


    /**
     * 早餐详情
     */
    String PAGE_BREAKFAST_DETAIL = "breakfast_detail";
    /**
     * 午餐详情
     */
    String PAGE_LUNCH_DETAIL = "lunch_detail";
    /**
     * 晚餐详情
     */
    String PAGE_DINNER_DETAIL = "dinner_detail";


    /**
     * 摄入统计页
     */
    String PAGE_FOOD_RECORD = "food_record";

    /**
     * 自有营养菜谱编辑页
     */
    String PAGE_FOOD_DETAIL_YATEDISH = "food_detail_yateDish";
    /**
     * 非自有营养菜谱编辑页
     */
    String PAGE_FOOD_DETAIL_NON_YATEDISH = "food_detail_non_yateDish";

    /**
     * 非会员首页
     */
    String PAGE_RECORD_NON_VIP = "record_non_vip";
    /**
     * 会员首页
     */
    String PAGE_RECORD_VIP = "record_vip";


    /**
     * 拍摄食物详情-非会员
     */
    String PAGE_SHOOT_FOOD_DETAIL_NON_VIP = "shoot_food_detail_non_vip";

    /**
     * 识别食物详情-非会员
     */
    String PAGE_RECOGNITION_FOOD_DETAIL_NON_VIP = "recognition_food_detail_non_vip";
    
    /**
     *  激活码激活
     */
    String PAGE_VERIFICATION_CODE = "verification_code";

    /**
     *  vip介绍页
     */
    String PAGE_VIP_INTRODUCTION = "vip_introduction";

    /**
     * vip详情页 非会员点击食物记录能量摄入跳转页面
     */
    String PAGE_FOOD_RECORDDETAIL = "food_recorddetail";

    /**
     * 拍摄食物
     */
    String PAGE_PIC_CAPTURE = "pic_capture";

    /**
     * 图像识别
     */
    String PAGE_PIC_DETECTING = "pic_detecting";
    /**
     * 食物识别成功
     */
    String PAGE_RECOGNITION_SUCCESS = "recognition_success";

    /**
     * 计算器记录详情摄入tab
     */
    String PAGE_CALCULATE_RECORD = "calculate_record";

    /**
     * 设置页
     */
    String PAGE_SETTING = "setting";

    /**
     * 登录页
     */
    String PAGE_LOGIN = "login";

    /**
     * 记录详情页
     */
    String PAGE_FOOD_RECORD_DETAIL = "food_record_detail";

    /**
     * 添加餐数详情页
     */
    String PAGE_ADD_MEAL_DETAIL = "add_meal_detail";

    /**
     * 我的tab，合并统计和食物记录
     */
    String PAGE_MINE = "mine";

    /**
     * 基本信息-修改基本信息页
     */
    String PAGE_CHANGE_BASIC_INFORMATION = "change_basic_Information";
    /**
     * 账号管理
     */
    String PAGE_ACCOUNT_MANAGEMENT = "account_management";
    /**
     * 分享饮食图片
     */
    String PAGE_SHARE_FOOD_PIC = "share_food_pic";

    /**
     * 添加记录页-自有菜品识别/记录
     */
    String PAGE_ADDED_FOOD_DETAIL_YATEDISH = "added_food_detail_yateDish";

    /**
     * 添加记录页-非自有菜品识别/记录
     */
    String PAGE_ADDED_FOOD_DETAIL_NON_YATEDISH = "added_food_detail_non_yateDish";
}
