/*
 * Turns one JSON object into a serializable bean with final fields holding prices, counts, dates,
 * links, texts and flags, and exposes each value through a getter. All parsing happens once in the
 * constructor with the lenient opt* readers, so a missing key never throws and leaves 0, false or
 * an empty string instead. The nested enums list fixed codes that callers can compare with
 * getType() and getStatus(), and map a customer-service URL type string to a constant.
 */
package com.fenbevia.jsq.concrete.base.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelfareData implements Serializable {

  private final boolean joinFlag;
  private final String backgroundImg;
  private final String challengeName;
  private final int price;
  private final int originalPrice;
  private final int initCount;
  private final String secretCode;
  private final String customerServiceUrl;
  private final String customerServiceUrlType;
  private final int vipPrice;
  private final String introduction;
  private final int type;
  private final String startDate;
  private final String openCampDate;
  private final String jumpUrl;
  private final int articleNum;
  private final String articleTopicId;
  private final String articleTopicImg;
  private final String articleTopicName;
  private final String asCustomerServiceUrl;
  private final String asCustomerServiceUrlType;
  private final String periodName;
  private final String customerServiceImg;

  private final List<String> joinUserImg;
  private final List<String> text;
  private final int clockNum;

  private final String code;
  private final String endDate;
  private final String id;
  private final boolean ifDayClock;
  private final String planName;
  private final int status;
  private final int sumDay;

  private final String desc;

  /**
   * Reads every field from jsonObject with opt* calls, so absent keys, or values that can't be
   * coerced to the wanted type, fall back to the default instead of throwing. The object itself
   * must be non-null, since a null argument fails on the first call.
   */
  public WelfareData(JSONObject jsonObject) {
    clockNum = jsonObject.optInt("clockNum", 0);
    code = jsonObject.optString("code", "");
    endDate = jsonObject.optString("endDate", "");
    id = jsonObject.optString("id", "");
    ifDayClock = jsonObject.optBoolean("ifDayClock", false);
    planName = jsonObject.optString("planName", "");
    status = jsonObject.optInt("status", 0);
    sumDay = jsonObject.optInt("sumDay", 0);
    desc = jsonObject.optString("desc", "");

    joinFlag = jsonObject.optBoolean("joinFlag", false);
    backgroundImg = jsonObject.optString("backgroundImg", "");
    challengeName = jsonObject.optString("challengeName", "");
    price = jsonObject.optInt("price", 0);
    originalPrice = jsonObject.optInt("originalPrice", 0);
    initCount = jsonObject.optInt("initCount", 0);
    secretCode = jsonObject.optString("secretCode", "");
    customerServiceImg = jsonObject.optString("customerServiceImg", "");
    customerServiceUrl = jsonObject.optString("customerServiceUrl", "");
    customerServiceUrlType = jsonObject.optString("customerServiceUrlType", "");
    vipPrice = jsonObject.optInt("vipPrice", 0);
    introduction = jsonObject.optString("introduction", "");
    type = jsonObject.optInt("type", 0);
    startDate = jsonObject.optString("startDate", "");
    openCampDate = jsonObject.optString("openCampDate", "");
    jumpUrl = jsonObject.optString("jumpUrl", "");
    // These reads pass no fallback. org.json's single-argument optInt and optString return 0 and
    // an empty string for a missing key, which matches the explicit defaults above.
    articleNum = jsonObject.optInt("articleNum");
    articleTopicId = jsonObject.optString("articleTopicId");
    articleTopicImg = jsonObject.optString("articleTopicImg");
    articleTopicName = jsonObject.optString("articleTopicName");
    asCustomerServiceUrl = jsonObject.optString("asCustomerServiceUrl");
    asCustomerServiceUrlType = jsonObject.optString("asCustomerServiceUrlType");
    periodName = jsonObject.optString("periodName", "");

    // Both lists are always created, even when the key is absent or is not an array (optJSONArray
    // then returns null), so the getters never hand out null. Each element is converted with
    // optString, so a number such as 3 is stored as "3".
    joinUserImg = new ArrayList<>();
    JSONArray array = jsonObject.optJSONArray("joinUserImg");
    if (array != null) {
      for (int i = 0; i < array.length(); ++i) {
        joinUserImg.add(array.optString(i));
      }
    }

    text = new ArrayList<>();
    array = jsonObject.optJSONArray("text");
    if (array != null) {
      for (int i = 0; i < array.length(); ++i) {
        text.add(array.optString(i));
      }
    }
  }

  public int getArticleNum() {
    return articleNum;
  }

  public String getArticleTopicId() {
    return articleTopicId;
  }

  public String getArticleTopicImg() {
    return articleTopicImg;
  }

  public String getArticleTopicName() {
    return articleTopicName;
  }

  public String getAsCustomerServiceUrl() {
    return asCustomerServiceUrl;
  }

  public String getAsCustomerServiceUrlType() {
    return asCustomerServiceUrlType;
  }

  public String getBackgroundImg() {
    return backgroundImg;
  }

  public String getChallengeName() {
    return challengeName;
  }

  public int getClockNum() {
    return clockNum;
  }

  public String getCode() {
    return code;
  }

  public String getCustomerServiceImg() {
    return customerServiceImg;
  }

  public String getCustomerServiceUrl() {
    return customerServiceUrl;
  }

  public String getCustomerServiceUrlType() {
    return customerServiceUrlType;
  }

  public String getDesc() {
    return desc;
  }

  public String getEndDate() {
    return endDate;
  }

  public String getId() {
    return id;
  }

  public int getInitCount() {
    return initCount;
  }

  public String getIntroduction() {
    return introduction;
  }

  /**
   * Returns the bean's own list rather than a copy, so changes a caller makes are seen by every
   * other holder of this object.
   */
  public List<String> getJoinUserImg() {
    return joinUserImg;
  }

  public String getJumpUrl() {
    return jumpUrl;
  }

  public String getOpenCampDate() {
    return openCampDate;
  }

  public int getOriginalPrice() {
    return originalPrice;
  }

  public String getPeriodName() {
    return periodName;
  }

  public String getPlanName() {
    return planName;
  }

  public int getPrice() {
    return price;
  }

  public String getSecretCode() {
    return secretCode;
  }

  public String getStartDate() {
    return startDate;
  }

  public int getStatus() {
    return status;
  }

  public int getSumDay() {
    return sumDay;
  }

  public List<String> getText() {
    return text;
  }

  public int getType() {
    return type;
  }

  public int getVipPrice() {
    return vipPrice;
  }

  public boolean isIfDayClock() {
    return ifDayClock;
  }

  public boolean isJoinFlag() {
    return joinFlag;
  }

  /**
   * Codes are the fixed ints 0 to 2, and nothing here maps an int back to a constant, so compare
   * getType() with getCode() of the wanted constant.
   */
  public static enum Type {
    TYPE_CAMP(0),
    TYPE_DIETITIAN(1),
    TYPE_VIP_GROUP(2);
    private final int code;

    private Type(int code) {
      this.code = code;
    }

    public int getCode() {
      return code;
    }
  }

  /**
   * Same pattern as Type: compare getStatus() with getCode(), which gives 0, 1 or 2.
   */
  public static enum Status {
    STATUS_READY(0),
    STATUS_PLAYING(1),
    STATUS_FINISHED(2);
    private final int code;

    private Status(int code) {
      this.code = code;
    }

    public int getCode() {
      return code;
    }
  }

  /**
   * These constants carry no code value. Turning a code string into one with valueOf needs an
   * exact, case-sensitive spelling and throws for anything else.
   */
  public enum WelfareDataCode {
    sevenDayNewUserGroup,
    twentyEightReducingFatGroup,
    fourteenReducingFatGroup
  }

  public enum CustomerServiceUrlType {
    NULL("NULL"),
    TYPE_WX_MINI("WX_MINI"),
    TYPE_H5("H5");

    private final String type;

    CustomerServiceUrlType(String type) {
      this.type = type;
    }

    /**
     * Scans the constants in declaration order and compares without regard to case, so "h5" gives
     * TYPE_H5 and "wx_mini" gives TYPE_WX_MINI. A null, empty or unknown string matches nothing
     * and falls back to NULL, so callers always get a constant and never null.
     */
    public static CustomerServiceUrlType matchOpCode(String op) {
      for (CustomerServiceUrlType opCode : values()) {
        if (opCode.type.equalsIgnoreCase(op)) {
          return opCode;
        }
      }
      return NULL;
    }
  }
}
