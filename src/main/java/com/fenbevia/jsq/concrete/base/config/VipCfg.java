/*
 * Stores one user's VIP state in a SharedPreferences file of its own and reads it back value by
 * value. The constructor replaces the inherited preferences with a file named "vip_" plus the user
 * id, so each account's values stay apart. initVip writes all six keys from a Vip bean, and the
 * getters read them back through the inherited helpers.
 */
package com.fenbevia.jsq.concrete.base.config;

import android.content.Context;

import com.fenbevia.jsq.concrete.base.bean.Vip;
import com.fenbevia.jsq.preference.BasePreference;

import java.util.Locale;

public class VipCfg extends BasePreference {
  private final String ONCE_VIP = "onceVip";
  private final String VIP_TRIED = "vipTried";
  private final String VIP = "vip";
  private final String VIP_END_DATE = "vipEndDate";
  private final String VIP_INFO = "vipInfo";
  private final String VIP_IFFIRSTYEAR = "ifFirstYear";

  public VipCfg(Context context, String userId) {
    super(context);
    String spName = String.format(Locale.CHINA, "vip_%s", userId);
    sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
  }

  public int getIfFirstYear() {
    return getInt(VIP_IFFIRSTYEAR);
  }

  public int getVip() {
    return getInt(VIP);
  }

  public String getVipEndDate() {
    return getString(VIP_END_DATE);
  }

  public String getVipInfo() {
    return getString(VIP_INFO);
  }

  /**
   * Puts all six values into one editor and calls apply, which updates the in-memory values at
   * once and writes to disk in the background.
   */
  public void initVip(Vip vip) {
    sharedPreferences
        .edit()
        .putBoolean(ONCE_VIP, vip.isOnceVip())
        .putBoolean(VIP_TRIED, vip.isVipTried())
        .putInt(VIP, vip.getVip())
        .putString(VIP_END_DATE, vip.getVipEndDate())
        .putString(VIP_INFO, vip.getVipInfo())
        .putInt(VIP_IFFIRSTYEAR, vip.getIfFirstYear())
        .apply();
  }

  public boolean isOnceVip() {
    return getBoolean(ONCE_VIP);
  }

  public boolean isVipTried() {
    return getBoolean(VIP_TRIED);
  }
}
