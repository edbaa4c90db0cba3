/*
 * Turns one main-page plan record into an immutable snapshot. The constructor reads scalar fields
 * with defaults, resolves the start and end strings into LocalDate values, and builds the
 * challenge, sign-in challenge and dietician objects from nested JSON. All fields are final and
 * set only there. The getters return them as stored, including the raw date strings next to their
 * parsed forms.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class MainPagePlan implements Serializable{
    private final String id;
    private final String name;
    private final Integer weekPlan;
    private final String startDate;
    private final String endDate;
    private final int progress;
    private final  int progressMax;
    private final String systemPlanId;
    private final int ifTime;
    private final boolean ifVip;
    private final String img;
    private final int checkInNum;
    private final int sumCheckInNum;
    private final String personalizedPlanId;
    private final BigDecimal lossWeight;
    private final boolean ifCheck;
    private final boolean ifBought;
    private final String signInChallengeCode;
    private final String challengeCode;
    private final boolean ifJoinChallenge;
    private final LocalDate startLocalDate;
    private final LocalDate endLocalDate;
    private final List<WelfareData> challengeList;
    private final List<SignInChallenge> signInChallengeList;
    private final WelfareData dieticianService;

    public MainPagePlan(JSONObject data){
        id = data.optString("id", "");
        name = data.optString("name", "");
        weekPlan = data.optInt("weekPlan", 0);
        startDate = data.optString("startDate", "");
        endDate = data.optString("endDate", "");
        progress = data.optInt("progress",0);
        // The upper bound of progress comes from the sumDay key, not from a key named after the
        // field.
        progressMax = data.optInt("sumDay",0);
        systemPlanId = data.optString("systemPlanId","");
        ifTime = data.optInt("ifTime",0);
        // Unlike the other flags, ifVip defaults to true when the key is missing.
        ifVip = data.optBoolean("ifVip", true);
        img = data.optString("img","");
        checkInNum = data.optInt("checkInNum", 0);
        sumCheckInNum = data.optInt("sumCheckInNum", 0);
        personalizedPlanId = data.optString("personalizedPlanId","");
        // BigDecimal.valueOf goes through the double's shortest decimal string, so 2.3 becomes 2.3
        // rather than its long binary expansion. A missing key gives 0.0.
        lossWeight = BigDecimal.valueOf(data.optDouble("lossWeight",0d));
        ifCheck = data.optBoolean("ifCheck",false);
        ifBought = data.optBoolean("ifBought",false);
        signInChallengeCode = data.optString("signInChallengeCode","");
        challengeCode = data.optString("challengeCode","");
        ifJoinChallenge = data.optBoolean("ifJoinChallenge",false);
        // An empty start date means today. A non-empty one must match uuuu-MM-dd exactly, with
        // two-digit month and day, or DateTimeParseException escapes the constructor.
        if(startDate.equals("")) {
            startLocalDate = LocalDate.now();
        }else {
            startLocalDate = LocalDate.parse(startDate, DateTimeFormatter.ofPattern("uuuu-MM-dd"));
        }
        // This must follow the start date assignment. An empty end date is derived as the start
        // plus six days, a seven-day span counted inclusively, so a start on a Monday ends on the
        // following Sunday.
        if (endDate.equals("")){
            endLocalDate =  startLocalDate.plusDays(6);
        }else {
            endLocalDate = LocalDate.parse(endDate, DateTimeFormatter.ofPattern("uuuu-MM-dd"));
        }
        // Both challenge lists stay empty, never null, when their arrays are absent, and their
        // entries keep the JSON order.
        challengeList = new ArrayList<>(0);
        JSONArray challengeListKey = data.optJSONArray("challengeList");
        if (challengeListKey != null){
            for (int i = 0; i < challengeListKey.length(); i++) {
                challengeList.add(new WelfareData(challengeListKey.optJSONObject(i)));
            }
        }
        signInChallengeList = new ArrayList<>(0);
        JSONArray signInChallengeKey = data.optJSONArray("signInChallengeList");
        if (signInChallengeKey != null){
            for (int i = 0; i < signInChallengeKey.length(); i++) {
                signInChallengeList.add(new SignInChallenge(signInChallengeKey.optJSONObject(i)));
            }
        }
        // The WelfareData is built even when the key is absent, so getDieticianService never
        // returns null. In that case it receives the null from optJSONObject.
        JSONObject dieticianServiceObject = data.optJSONObject("dieticianService");
        dieticianService = new WelfareData(dieticianServiceObject);
    }

    public String getChallengeCode() {
        return challengeCode;
    }

    public List<WelfareData> getChallengeList() {
        return challengeList;
    }

    public int getCheckInNum() {
        return checkInNum;
    }

    public WelfareData getDieticianService() {
        return dieticianService;
    }

    /**
     * Returns the raw string, which may be empty even though getEndLocalDate always holds a date.
     */
    public String getEndDate() {
        return endDate;
    }

    public LocalDate getEndLocalDate() {
        return endLocalDate;
    }

    public String getId() {
        return id;
    }

    public int getIfTime() {
        return ifTime;
    }

    public String getImg() {
        return img;
    }

    public BigDecimal getLossWeight() {
        return lossWeight;
    }

    public String getName() {
        return name;
    }

    public String getPersonalizedPlanId() {
        return personalizedPlanId;
    }

    public int getProgress() {
        return progress;
    }

    public int getProgressMax() {
        return progressMax;
    }

    public String getSignInChallengeCode() {
        return signInChallengeCode;
    }

    public List<SignInChallenge> getSignInChallengeList() {
        return signInChallengeList;
    }

    public String getStartDate() {
        return startDate;
    }

    public LocalDate getStartLocalDate() {
        return startLocalDate;
    }

    public int getSumCheckInNum() {
        return sumCheckInNum;
    }

    public String getSystemPlanId() {
        return systemPlanId;
    }

    public Integer getWeekPlan() {
        return weekPlan;
    }

    public boolean isIfBought() {
        return ifBought;
    }

    public boolean isIfCheck() {
        return ifCheck;
    }

    public boolean isIfJoinChallenge() {
        return ifJoinChallenge;
    }

    public boolean isIfVip() {
        return ifVip;
    }
}
