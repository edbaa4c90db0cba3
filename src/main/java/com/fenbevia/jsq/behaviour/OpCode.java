/*
 * Names the operation codes that screens pass as opCode to trackOperation, trackPageOperation or
 * trackEvent. BehaviourManager writes the code into the JSON event line and passes it to
 * TCAgent.onEvent after the page code, so the string values, not the constant names, are what end
 * up recorded. BehaviourFragment logs OPERATION_CLOSE and BehaviourDialogFragment logs
 * OPERATION_BACK on every detach. The doc comments group the codes by flow: login and account
 * binding, VIP activation and upgrade, food photography and recognition, meal records, sharing,
 * and profile edits such as weight, height and birthday.
 */
package com.fenbevia.jsq.behaviour;

/**
 * Fields of an interface are implicitly public, static and final, so each code is a compile-time
 * String constant that callers read as OpCode.NAME without implementing the interface. Such
 * constants are copied into the class files that use them, so a changed value reaches a caller
 * only after that caller is recompiled. Renaming a constant leaves the recorded data alone.
 * Editing a value, including its spelling, letter case or underscores, changes the string written
 * to the event file and sent to TCAgent, so events from before and after the edit no longer match.
 */
public interface OpCode {

    /**
     * 启动
     */
    String OPERATION_START = "start";
    /**
     * 关闭
     */
    String OPERATION_CLOSE = "close";
    /**
     * 返回
     */
    String OPERATION_BACK = "back";
    /**
     * 点击手机登录
     */
    String OPERATION_PHONE_LOGIN = "phone_login";
    /**
     * 点击微信登录
     */
    String OPERATION_WECHAT_LOGIN = "wechat_login";
    /**
     * 输入手机号成功
     */
    String OPERATION_ENTER_PHONE_SUCCESS = "enter_phone_success";
    /**
     * 输入手机号失败
     */
    String OPERATION_ENTER_PHONE_FAILED = "enter_phone_falied";
    /**
     * 验证码验证成功
     */
    String OPERATION_VERIFICATION_SUCCESS = "verification_success";
    /**
     * 验证码验证失败
     */
    String OPERATION_VERIFICATION_FALIED = "verification_falied";
    /**
     * 微信授权失败
     */
    String OPERATION_WECHAT_AUTHORIZE_FAILED = "wechat_authorize_failed";
    /**
     * 微信授权成功
     */
    String OPERATION_WECHAT_AUTHORIZE_SUCCESS = "wechat_authorize_success";
    /**
     * 绑定微信失败
     */
    String OPERATION_BIND_WECHAT_FAILED = "bind_wechat_failed";
    /**
     * 绑定微信成功
     */
    String OPERATION_BIND_WECHAT_SUCCESS = "bind_wechat_success";
    /**
     * 录入或更改名字成功
     */
    String OPERATION_CHANGE_NAME_SUCCESS = "change_name_success";
    /**
     * 录入或更改名字失败
     */
    String OPERATION_CHANGE_NAME_FAILED = "change_name_failed";
    /**
     * 绑定手机号成功
     */
    String OPERATION_BIND_PHONE_NUMBER_SUCEESS = "bind_phone_number_suceess";
    /**
     * 绑定手机号失败
     */
    String OPERATION_BIND_PHONE_NUMBER_FAILED= "bind_phone_number_failed";
    /**
     * 自动激活VIP成功
     */
    String OPERATION_AUTO_ACTIVATE_VIP_SUCCESS = "auto_activate_vip_success";
    /**
     * 自动激活VIP失败
     */
    String OPERATION_AUTO_ACTIVATE_VIP_FALIED= "auto_activate_vip_falied";
    /**
     * 关闭公告
     */
    String CLOSE_NOTICE = "close_notice";
    /**
     * 点击问号
     */
    String CLICK_QUESTION = "click_question";
    /**
     * 点击继续
     */
    String CLICK_CONTINUE = "click_continue";
    /**
     * 点击自定义
     */
    String CLICK_CUSTOM = "click_custom";
    /**
     * 跳转VIP中心
     */
    String CLICK_VIPCENTER = "click_vipcenter";
    /**
     * 前往设置VIP
     */
    String GOTO_SET_VIP = "goto_set_vip";
    /**
     * 点击重置
     */
    String CLICK_RESET = "click_reset";
    /**
     * 评估体重
     */
    String ASSESS_WEIGHT = "assess_weight";
    /**
     * 下一步
     */
    String CLICK_NEXT = "click_next";
    /**
     * 点击app公告
     */
    String CLICK_NOTICE = "click_notice";
    /**
     * 开始
     */
    String CLICK_START = "click_start";
    /**
     * 拒绝升级
     */
    String UPGRADE_REJECT = "upgrade_reject";
    /**
     * 升级VIP
     */
    String UPGRADE_VIP = "upgrade_vip";
    /**
     * 下载图片失败
     */
    String OPERATION_DOWNLOAD_PICTUERS_FAILED = "download_pictuers_failed";
    /**
     * 下载图片成功
     */
    String OPERATION_DOWNLOAD_PICTUERS_SUCCESS = "download_pictuers_success";
    /**
     * 图片摄影失败
     */
    String OPERATION_PHOTOGRAPH_FAILED = "photograph_failed";
    /**
     * 图片摄影成功
     */
    String OPERATION_PHOTOGRAPH_SUCCESS = "photograph_success";
    /**
     * 点击搜索
     */
    String OPERATION_CLICK_SEARCH = "click_search";
    /**
     * 前往拍图识食
     */
    String OPERATION_GOTO_PHOTOGRAPH = "goto_photograph";
    /**
     * 前往VIP拍图识食
     */
    String OPERATION_GOTO_PHOTOGRAPH_VIP = "goto_photograph_vip";
    /**
     * 前往其他人都在搜
     */
    String OPERATION_GOTO_OTHER_FOOD_SEARCH = "goto_other_food_search";
    /**
     * 前往添加食物记录页面
     */
    String OPERATION_GOTO_ADD_MEAL_DETAIL = "goto_add_meal_detail";
    /**
     * 前往早餐记录页面
     */
    String OPERATION_GOTO_BREAKFAST_DETAIL = "goto_breakfast_detail";
    /**
     * 前往拍摄食物详情页面非会员
     */
    String OPERATION_GOTO_SHOOT_FOOD_DETAIL_NON_VIP = "goto_shoot_food_detail_non_vip";
    /**
     * Sharing counterpart of OPERATION_GOTO_SHOOT_FOOD_DETAIL_NON_VIP, with no doc comment of its
     * own. Its value inserts share_ after goto_ and keeps the _non_vip suffix. It differs from
     * OPERATION_GOTO_SHARE_SHOOT_FOOD_DETAIL_VIP below only by that suffix, so code telling the
     * two apart must compare whole values.
     */
    String OPERATION_GOTO_SHARE_SHOOT_FOOD_DETAIL_NON_VIP = "goto_share_shoot_food_detail_non_vip";
    /**
     * 前往拍摄食物详情页面VIP
     */
    String OPERATION_GOTO_SHOOT_FOOD_DETAIL_VIP = "goto_shoot_food_detail_vip";
    /**
     * 分享拍摄食物详情页面VIP
     */
    String OPERATION_GOTO_SHARE_SHOOT_FOOD_DETAIL_VIP = "goto_share_shoot_food_detail_vip";
    /**
     * 从拍摄食物详情页面升级为VIP非会员
     */
    String OPERATION_GOTO_UPGRADE_BY_SHOOT_FOOD_DETAIL_NON_VIP = "goto_upgrade_by_shoot_food_detail_non_vip";
    /**
     * 前往已添加食物详情页面VIP
     */
    String OPERATION_GOTO_ADDED_FOOD_DETAIL_VIP = "goto_added_food_detail_vip";
    /**
     * 分享已添加食物详情页面
     */
    String OPERATION_GOTO_SHARE_ADDED_FOOD_DETAIL_NON_YATEDISH = "goto_share_added_food_detail_non_yateDish";
    /**
     * 前往午餐记录页面
     */
    String OPERATION_GOTO_LUNCH_DETAIL = "goto_lunch_detail";
    /**
     * 前往拍图识食记录页面
     */
    String OPERATION_GOTO_SHOOT_FOOD_RECORD = "goto_shoot_food_record";
    /**
     * 前往晚餐记录页面
     */
    String OPERATION_GOTO_DINNER_DETAIL = "goto_dinner_detail";
    /**
     * 前往识别食物详情页面
     */
    String OPERATION_GOTO_RECOGNITION_FOOD_DETAIL = "goto_recognition_food_detail";
    /**
     * 分享识别食物详情页面非VIP
     */
    String OPERATION_GOTO_SHARE_RECOGNITION_FOOD_DETAIL_NON_VIP = "goto_share_recognition_food_detail_non_vip";
    /**
     * 从识别食物详情页面升级为VIP
     */
    String OPERATION_GOTO_UPGRADE_BY_RECOGNITION_FOOD_DETAIL_NON_VIP = "goto_upgrade_by_recognition_food_detail_non_vip";
    /**
     * 分享食物详情页面
     */
    String OPERATION_GOTO_SHARE_FOOD_DETAIL_YATEDISH= "goto_share_food_detail_yateDish";
    /**
     * Pairs with OPERATION_GOTO_SHARE_FOOD_DETAIL_YATEDISH above by adding non_ before yateDish.
     * Both the name and the value have a doubled underscore after SHARE, and the value keeps a
     * capital D in yateDish, so an exact text search or a case-sensitive comparison has to use
     * this exact form.
     */
    String OPERATION_GOTO_SHARE__FOOD_DETAIL_NON_YATEDISH = "goto_share__food_detail_non_yateDish";
    /**
     * 前往计算记录页面
     */
    String OPERATION_GOTO_CALCULATE_RECORD= "goto_calculate_record";
    /**
     * 分享计算记录页面
     */
    String OPERATION_GOTO_SHARE_CALCULATE_RECORD= "goto_share_calculate_record";
    /**
     * 日期向左滑动
     */
    String OPERATION_DRAW_TO_LEFT = "draw_to_left";
    /**
     * 日期向右滑动
     */
    String OPERATION_DRAW_TO_RIGHT = "draw_to_right";
    /**
     * 返回今日
     */
    String OPERATION_RETURN_TODAY = "return_today";
    /**
     * 更多元素非VIP
     */
    String OPERATION_GOTO_MORE_ELEMENTS_NON_VIP = "goto_more_elements_non_vip";
    /**
     * 更多元素
     */
    String OPERATION_GOTO_MORE_ELEMENTS = "goto_more_elements";
    /**
     * 滑尺向左移动
     */
    String OPERATION_MOVE_RULER_LEFT = "move_ruler_left";
    /**
     * 滑尺向右移动
     */
    String OPERATION_MOVE_RULER_RIGHT = "move_ruler_right";
    /**
     * 数字向上移动
     */
    String OPERATION_MOVE_NUMBER_UP = "move_number_up";
    /**
     * 数字向下移动
     */
    String OPERATION_MOVE_NUMBER_DOWN = "move_number_down";
    /**
     * 性别更改
     */
    String OPERATION_GENDER_CHANGE = "gender_change";
    /**
     * 生日更改
     */
    String OPERATION_BIRTHDAY_CHANGE = "birthday_change";
    /**
     * 身高更改
     */
    String OPERATION_HEIGHT_CHANGE = "height_change";
    /**
     * 目标体重更改
     */
    String OPERATION_TARGET_WEIGHT_CHANGE = "target_weight_change";
    /**
     * 当前体重更改
     */
    String OPERATION_CURRENT_WEIGHT_CHANGE = "current_weight_change";
    /**
     * 跳转曲线
     */
    String OPERATION_GOTO_CURVE= "goto_curve";
    /**
     * 跳转设置
     */
    String OPERATION_GOTO_SETTING= "goto_setting";
    /**
     * 出错
     */
    String OPERATION_ERROR= "error";
    /**
     * 识别失败
     */
    String OPERATION_DETECT_FAIL= "detect_fail";
    /**
     * 识别成功
     */
    String OPERATION_DETECT_SUCCESS= "detect_success";
    /**
     * 评价完成
     */
    String OPERATION_EVALUATE_FINISH= "evaluate_finish";
    /**
     * 重新拍摄
     */
    String OPERATION_CAPTURE_AGAIN= "capture_again";
    /**
     * 保存成功
     */
    String OPERATION_SAVE_SUCCESS= "save_success";
    /**
     * 保存失败
     */
    String OPERATION_SAVE_FAILED= "save_failed";
    /**
     * 上传失败
     */
    String OPERATION_UPLOAD_FAIL= "upload_fail";
    /**
     * 删除
     */
    String OPERATION_DELETE= "delete";
    /**
     * 保存
     */
    String OPERATION_SAVE= "save";
    /**
     * 微信好友分享
     */
    String OPERATION_WECHAT_FRIENDS_SHARE= "wechat_friends_share";
    /**
     * 微信朋友圈分享
     */
    String OPERATION_WECHAT_MOMENTS_SHARE = "wechat_moments_share";
    /**
     * 分享失败
     */
    String OPERATION_SHARE_FAILED = "share_failed";
    /**
     * 跳转分享页面
     */
    String OPERATION_GOTO_SHARE= "goto_share";
    /**
     * 重新上传
     */
    String OPERATION_UOLOAD_AGAIN= "uoload_again";
    /**
     * 跳转激活VIP
     */
    String OPERATION_GOTO_ACTIVATE_VIP= "goto_activate_vip";
    /**
     * 手动激活VIP失败
     */
    String OPERATION_MANUAL_ACTIVATE_VIP_FALIED= "manual_activate_vip_falied";
    /**
     * 手动激活VIP成功
     */
    String OPERATION_MANUAL_ACTIVATE_VIP_SUCCESS= "manual_activate_vip_success";
    /**
     * 取消手动激活VIP
     */
    String OPERATION_MANUAL_ACTIVATE_VIP_CANCEL= "manual_activate_vip_cancel";
    /**
     * 通过Banner跳转VIP升级
     */
    String OPERATION_GOTO_UPGRADE_BY_BANNER= "goto_upgrade_by_banner";
    /**
     * 通过升级跳转激活VIP
     */
    String OPERATION_GOTO_ACTIVATE_VIP_BY_UPGRADE= "goto_activate_vip_by_upgrade";
    /**
     * 跳转编写基本信息
     */
    String OPERATION_GOTO_WRITE_BASIC_INFORMATION= "goto_write_basic_Information";
    /**
     * 跳转我的
     */
    String OPERATION_GOTO_MY= "goto_my";
    /**
     * 跳转记录
     */
    String OPERATION_GOTO_RECORD= "goto_record";
    /**
     * 跳转记录非VIP
     */
    String OPERATION_GOTO_RECORD_NON_VIP= "goto_record_non_vip";
    /**
     * 跳转修改基本信息
     */
    String OPERATION_GOTO_CHANGE_BASIC_INFORMATION= "goto_change_basic_Information";
    /**
     * 跳转账号管理
     */
    String OPERATION_GOTO_ACCOUNT_MANAGEMENT= "goto_account_management";
    /**
     * 点击购买刀叉
     */
    String OPERATION_CLICK_BUY_CUTLERY= "click_buy_cutlery";
    /**
     * 点击不需要自定义
     */
    String OPERATION_CLICK_NOT_WANT_DEFINE= "click_not_want_define";
    /**
     * 点击不要取消
     */
    String OPERATION_CLICK_NO_WANT_CENCEL= "click_no_want_cencel";
    /**
     * 跳转拍摄食物
     */
    String OPERATION_GOTO_PIC_CAPTURE= "goto_pic_capture";
    /**
     * 取消获取VIP激活卡
     */
    String OPERATION_GET_ACTIVATE_VIP_CARD_CANCEL= "get_activate_vip_card_cancel";
    /**
     * 购买VIP激活卡
     */
    String OPERATION_GET_ACTIVATE_VIP_CARD_BUY= "get_activate_vip_card_buy";
    /**
     * 跳转获取VIP激活卡
     */
    String OPERATION_GOTO_GET_ACTIVIATE_VIP_CARD= "goto_get_activate_vip_card";
    /**
     * 退出登录成功
     */
    String OPERATION_SIGN_OUT_SUCCESS= "sign_out_success";
    /**
     * 退出登录失败
     */
    String OPERATION_SIGN_OUT_FAILED= "sign_out_failed";
    /**
     * 微信授权失败去登录
     */
    String OPERATION_AUTHORIZE_FALIED_TO_LOGIN= "authorize_falied_to_login";
    /**
     * 微信授权成功去记录
     */
    String OPERATION_AUTHORIZE_SUCCESS_TO_RECORD= "authorize_success_to_record";
    /**
     * 退出登录
     */
    String  OPRATION_SIGN_OUT= "sign_out";
    /**
     * Album result pair without doc comments: album_success here and album_failed below, using the
     * same success and failed endings as photograph_success and photograph_failed.
     */
    String OPERATION_ALBUM_SUCCESS = "album_success";
    /**
     * Values are not derived from constant names by a fixed rule: this one ends in failed, while
     * OPERATION_UPLOAD_FAIL ends in fail, so each value has to be copied exactly when it is
     * matched elsewhere.
     */
    String OPERATION_ALBUM_FAILED = "album_failed";
}
