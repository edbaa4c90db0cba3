/*
 * Captures a snapshot of device and user context when constructed: channel, device identifiers,
 * network type, OS, app version and VIP flag. toJsonObj turns it into the shared base of an event
 * record, which Behaviour then extends with per-event keys. Most values are read from the
 * AppManager singleton, so that singleton must be usable before any instance is built. toJsonObj
 * writes ten keys and leaves out ext and ip, while toString prints every field.
 */
package com.fenbevia.jsq.bean;

import android.os.Build;

import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseBehaviour {

    /**
     * Computed once when the class loads, as SDK level and device model joined by "|". For
     * example, level 33 with model M gives "33|M".
     */
    private static String os = Build.VERSION.SDK_INT + "|" + Build.MODEL;//操作系统版本

    private String ch = "o";//渠道
    private String cl = "0";
    private String ext = "";
    private String imei;//IMEI号
    private String ip = "";//IP地址
    private String mac;//mac地址
    private String net;//网络类型
    private String pf = "1";//平台
    private String uuid;//用户id
    /**
     * Field initializers run on every construction before the constructor body, so the version
     * code and VIP state are read again for each instance.
     */
    private String ver = String.valueOf(AppUtil.getVersionCode());//应用版本号
    private int vip = AppManager.getInstance().getUserInfoAgent().isVip() ? 1 : 0;//vip 1 是会员 0 是非会员

    /**
     * Values are copied at construction time, so later changes to network, identity or VIP state
     * are not reflected in an existing instance.
     */
    public BaseBehaviour() {
        imei = AppManager.getInstance().getImei();
        mac = AppManager.getInstance().getMacAddress();
        net = NetworkUtil.getNetworkType(AppManager.getInstance());
        uuid = AppManager.getInstance().getUid();
    }

    public String getCh() {
        return ch;
    }

    public String getCl() {
        return cl;
    }

    public String getExt() {
        return ext;
    }

    public String getImei() {
        return imei;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getNet() {
        return net;
    }

    public String getOs() {
        return os;
    }

    public String getPf() {
        return pf;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVer() {
        return ver;
    }

    public int getVip() {
        return vip;
    }

    /**
     * Builds a new JSONObject on each call, so callers such as Behaviour.getCompleteJsonObj can
     * add keys without altering any shared state.
     */
    public JSONObject toJsonObj() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("ch", ch);
        jo.put("cl", cl);
        jo.put("imei", imei);
        jo.put("mac", mac);
        jo.put("net", net);
        jo.put("os", os);
        jo.put("pf", pf);
        jo.put("uuid", uuid);
        jo.put("ver", ver);
        jo.put("vip", vip);
        return jo;
    }

    @Override
    public String toString() {
        return "BaseBehaviour{" +
                "ch='" + ch + '\'' +
                ", cl='" + cl + '\'' +
                ", ext='" + ext + '\'' +
                ", imei='" + imei + '\'' +
                ", ip='" + ip + '\'' +
                ", mac='" + mac + '\'' +
                ", net='" + net + '\'' +
                ", pf='" + pf + '\'' +
                ", uuid='" + uuid + '\'' +
                ", ver='" + ver + '\'' +
                ", os='" + os + '\'' +
                ", vip=" + vip +
                '}';
    }
}
