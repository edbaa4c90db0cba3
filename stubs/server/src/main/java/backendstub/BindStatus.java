/*
 * Part of the backend stand-in (backendstub.BackendStub): the answer to whether the signed-in user
 * may bind a phone number, for a route with "bindStatus" (the request field that holds the number).
 * The number is free (status 0) unless another of the stand-in's users holds it in their user
 * record (read path "v4/user", field "mobile"); then binding it wipes that account's data
 * (status 1), as the app's BindStatusReq reads it.
 */
package backendstub;

import java.util.LinkedHashMap;
import java.util.Map;

final class BindStatus {
    static final int FREE = 0;
    static final int HELD_BY_ANOTHER = 1;

    private BindStatus() {
    }

    static Map<String, Object> answer(Map<String, Map<String, Object>> store, String uid, Object mobile) {
        int status = FREE;
        for (Map.Entry<String, Map<String, Object>> user : store.entrySet()) {
            Object record = user.getValue().get("v4/user");
            if (!user.getKey().equals(uid) && record instanceof Map && mobile != null && !"".equals(mobile)
                    && mobile.equals(((Map<?, ?>) record).get("mobile"))) {
                status = HELD_BY_ANOTHER;
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", status);
        return out;
    }
}
