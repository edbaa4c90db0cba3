/*
 * Wraps one user's SharedPreferences file, named from the uid, with a typed getter and setter per
 * key constant below. init copies a sign-in answer in one call; the other setters are written one
 * at a time as the user changes things. Defaults differ by type: ints and longs read 0, booleans
 * false. All reads and writes go through BasePreference's getX and editX helpers on the
 * sharedPreferences field set in the constructor.
 */
package com.fenbevia.jsq.preference;

import android.content.Context;
import android.text.TextUtils;

import com.fenbevia.jsq.concrete.base.bean.Login;

import java.util.List;

/**
 * One user's profile and state, in the private file "user_info_&lt;uid&gt;". Weight, height and
 * birthday read null until stored; other texts read "".
 */
public final class UserInfoCfg extends BasePreference {

    /**
     * These strings are the keys in the stored file; renaming one leaves values already stored
     * behind under the old name.
     */
    private static final String TOKEN = "token";
    private static final String VIP = "vip";
    private static final String CALORIES_ADVICE = "calories_advice";
    /**
     * Written only by init, through editString directly, and read by getCalorieAdviceUnit; there
     * is no setter of its own.
     */
    private static final String CALORIE_ADVICE_UNIT = "calorie_advice_unit";
    private static final String EXPECT_WEIGHT = "expect_weight";
    private static final String GENDER = "gender";
    private static final String HEIGHT = "height";
    private static final String CURRENT_WEIGHT = "current_weight";
    private static final String BIRTHDAY = "birthday";
    private static final String AVATAR = "avatar";
    private static final String NAME = "name";
    private static final String PHONE = "phone";
    private static final String WX_NICK_NAME = "wx_nick_name";
    private static final String PLAN_TYPE = "plan_type";
    private static final String CARBON_ADVICE_PCT = "carbon_advice_pct";
    private static final String PROTEIN_ADVICE_PCT = "protein_advice_pct";
    private static final String FAT_ADVICE_PCT = "fat_advice_pct";
    private static final String LOSS_WEIGHT = "loss_weight";
    private static final String NOW_WEIGHT = "now_weight";
    private static final String IF_JOINED_CHALLENGE_CAMP = "if_joined_challenge_camp";
    private static final String DIETARY_SOURCES = "dietary_sources";
    private static final String CREATE_TIME = "create_time";
    /**
     * Written only by init, through editLong directly, and read by getRegTime.
     */
    private static final String REG_TIME = "reg_time";
    private static final String REGISTER_STATUS = "register_status";
    private static final String BASIC_INFO_STATUS = "basic_info_status";
    private static final String DIET_METHOD = "diet_method";
    /**
     * This key and the next are one-way flags: their setters only ever write true.
     */
    private static final String VIP_TRIAL_FINISH = "vip_trial_finish";
    private static final String UPLOAD_DEVICE_INFO_FINISHED = "upload_device_info_finished";

    /**
     * One file per uid, so an instance built for one user never sees another's values; a null uid
     * is concatenated as "null", giving the file "user_info_null".
     */
    public UserInfoCfg(Context context, String uid) {
        super(context);
        sharedPreferences = context.getSharedPreferences("user_info_" + uid, Context.MODE_PRIVATE);
    }

    /**
     * Stores what the sign-in answer carries.
     */
    public void init(Login login) {
        // Each setter writes on its own, in this order, overwriting whatever was stored, the token
        // included; the unit and registration time use editString and editLong directly because
        // they have no setters.
        setToken(login.getToken());
        setName(login.getName());
        setAvatar(login.getIcon());
        setPhone(login.getMobile());
        setPlanType(login.getPlanType());
        setVip(login.isVip());
        setCaloriesAdvice(login.getCaloriesAdvice());
        editString(CALORIE_ADVICE_UNIT, login.getUnit());
        setBasicInfoStatus(login.isBasicInfoStatus());
        setRegisterStatus(login.getStatus());
        editLong(REG_TIME, login.getRegTime());
        setCreateTime(login.getCreateTime());
    }

    public String getToken() {
        return getString(TOKEN, "");
    }

    public void setToken(String value) {
        editString(TOKEN, value);
    }

    public boolean isVip() {
        // False until stored, so a user never signed in here reads as non-vip.
        return getBoolean(VIP, false);
    }

    public void setVip(boolean value) {
        editBoolean(VIP, value);
    }

    public int getCalorisesAdvice() {
        // 0 until an advice value has been stored.
        return getInt(CALORIES_ADVICE, 0);
    }

    public void setCaloriesAdvice(int value) {
        editInt(CALORIES_ADVICE, value);
    }

    public String getCalorieAdviceUnit() {
        return getString(CALORIE_ADVICE_UNIT, "");
    }

    public String getExpectWeight() {
        // A null default, unlike most texts here, lets callers tell a value that was never set
        // from an empty one.
        return getString(EXPECT_WEIGHT, null);
    }

    public void setExpectWeight(String value) {
        editString(EXPECT_WEIGHT, value);
    }

    public String getGender() {
        return getString(GENDER, "");
    }

    public void setGender(String value) {
        editString(GENDER, value);
    }

    public String getHeight() {
        return getString(HEIGHT, null);
    }

    public void setHeight(String value) {
        editString(HEIGHT, value);
    }

    public String getCurrentWeight() {
        return getString(CURRENT_WEIGHT, null);
    }

    public void setCurrentWeight(String value) {
        editString(CURRENT_WEIGHT, value);
    }

    public String getBirthday() {
        return getString(BIRTHDAY, null);
    }

    public void setBirthday(String value) {
        editString(BIRTHDAY, value);
    }

    public String getAvatar() {
        return getString(AVATAR, "");
    }

    public void setAvatar(String value) {
        editString(AVATAR, value);
    }

    public String getName() {
        return getString(NAME, "");
    }

    public void setName(String value) {
        editString(NAME, value);
    }

    public String getPhone() {
        return getString(PHONE, "");
    }

    public void setPhone(String value) {
        editString(PHONE, value);
    }

    public String getWxNickName() {
        return getString(WX_NICK_NAME, "");
    }

    public void setWxNickName(String value) {
        editString(WX_NICK_NAME, value);
    }

    public int getPlanType() {
        // 0 until stored, which reads the same as a stored plan type of 0.
        return getInt(PLAN_TYPE, 0);
    }

    public void setPlanType(int value) {
        editInt(PLAN_TYPE, value);
    }

    /**
     * Carbon, protein and fat percentages are three separate ints, each 0 until stored; nothing
     * here makes them add up to 100.
     */
    public int getCarbonAdvicePct() {
        return getInt(CARBON_ADVICE_PCT, 0);
    }

    public void setCarbonAdvicePct(int value) {
        editInt(CARBON_ADVICE_PCT, value);
    }

    public int getProteinAdvicePct() {
        return getInt(PROTEIN_ADVICE_PCT, 0);
    }

    public void setProteinAdvicePct(int value) {
        editInt(PROTEIN_ADVICE_PCT, value);
    }

    public int getFatAdvicePct() {
        return getInt(FAT_ADVICE_PCT, 0);
    }

    public void setFatAdvicePct(int value) {
        editInt(FAT_ADVICE_PCT, value);
    }

    public void setLossWeight(String value) {
        editString(LOSS_WEIGHT, value);
    }

    public void setNowWeight(String value) {
        editString(NOW_WEIGHT, value);
    }

    public boolean getIfJoinedChallengeCamp() {
        // False until stored.
        return getBoolean(IF_JOINED_CHALLENGE_CAMP, false);
    }

    public void setIfJoinedChallengeCamp(boolean value) {
        editBoolean(IF_JOINED_CHALLENGE_CAMP, value);
    }

    public void setDietarySources(int value) {
        editInt(DIETARY_SOURCES, value);
    }

    public void setCreateTime(long value) {
        editLong(CREATE_TIME, value);
    }

    public long getRegTime() {
        // 0 until a sign-in has written it through init.
        return getLong(REG_TIME, 0);
    }

    public int getRegisterStatus() {
        return getInt(REGISTER_STATUS, 0);
    }

    public void setRegisterStatus(int value) {
        editInt(REGISTER_STATUS, value);
    }

    public boolean getBasicInfoStatus() {
        return getBoolean(BASIC_INFO_STATUS, false);
    }

    public void setBasicInfoStatus(boolean value) {
        editBoolean(BASIC_INFO_STATUS, value);
    }

    /**
     * Stored as the ids joined with ",".
     */
    public void setDietMethod(List<Integer> dietMethod) {
        // Example: [1, 3, 5] is stored as "1,3,5"; an empty list and null are both stored as "",
        // so they read back alike.
        editString(DIET_METHOD, dietMethod == null ? "" : TextUtils.join(",", dietMethod));
    }

    public void setVipTrialFinish() {
        // Only ever writes true; nothing in this class sets it back.
        editBoolean(VIP_TRIAL_FINISH, true);
    }

    public boolean isUploadDeviceInfoFinished() {
        return getBoolean(UPLOAD_DEVICE_INFO_FINISHED, false);
    }

    public void setUploadDeviceInfoFinished() {
        // Only ever writes true; nothing in this class sets it back.
        editBoolean(UPLOAD_DEVICE_INFO_FINISHED, true);
    }
}
