/*
 * Collects tracked events in one place. Each call logs the event, builds a JSON line from the page
 * codes plus a shared BaseBehaviour, queues that line to be appended to the event file, and sends
 * the same codes to TCAgent. postAndCleanup asks EventFileManager to run the upload request once
 * the file reaches a given size, and then to empty the file.
 */
package com.fenbevia.jsq.behaviour;

import com.tendcloud.tenddata.TCAgent;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.BaseBehaviour;
import com.fenbevia.jsq.bean.Behaviour;
import com.fenbevia.jsq.request.UploadBehaviourReq;
import com.fenbevia.jsq.util.AppUtil;
import com.fenbevia.jsq.util.LogUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BehaviourManager {
    private static BehaviourManager manager;
    private BaseBehaviour baseBehaviour;
    private UploadBehaviourReq uploadRequest;
    private String filePath;

    public BehaviourManager() {
        // The same path is handed to the upload request and used for every write and cleanup here,
        // so writing and uploading act on one file.
        this.filePath = AppUtil.getLogPath().concat("bh_log");
        uploadRequest = new UploadBehaviourReq(filePath);
    }

    public static BehaviourManager getInstance() {
        if (manager == null) {
            synchronized (BehaviourManager.class) {
                // This second check inside the lock keeps two threads that both saw null from each
                // creating an instance.
                if (manager == null) {
                    manager = new BehaviourManager();
                }
            }
        }
        return manager;
    }

    /**
     * 事件上报
     *
     * @param fromPage 上个页面PageCode
     * @param pageCode 当前页面PageCode
     * @param opCode   操作码
     */
    public void OnEvent(String fromPage, String pageCode, String opCode) {
        try {
            LogUtil.d("onEvent : "
                    , String.format(Locale.CHINA, "from: %1$s\n" +
                            "pageCode: %2$s\n" +
                            "opCode: %3$s\n", fromPage, pageCode, opCode));
            // Created on first use and reused for later events until initBehaviour clears it;
            // after that, the next event builds a fresh one.
            if (baseBehaviour == null) {
                baseBehaviour = new BaseBehaviour();
            }
            JSONObject json = new Behaviour(fromPage, pageCode, opCode).getCompleteJsonObj(baseBehaviour);
            // The trailing newline keeps the file at one JSON object per line.
            String jsonStr = json.toString().concat("\n");
            EventFileManager.getInstance().onEvent(filePath, jsonStr, true);
            TCAgent.onEvent(AppManager.getInstance(), pageCode, opCode);
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void initBehaviour() {
        this.baseBehaviour = null;
    }

    public void postAndCleanup(long maxLen) {
        EventFileManager.getInstance().cleanup(filePath, maxLen, uploadRequest);
    }
}
