/*
 * Part of the backend stand-in (backendstub.BackendStub): a route with "pick": {"param", "field"}
 * answers one item of its body's list, the one whose field equals the request's param, e.g. the
 * info of the one plan asked for out of the plans the seed lists. An item the list doesn't hold
 * gets {}.
 */
package backendstub;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Pick {
    private Pick() {
    }

    static Object one(Map<String, Object> pick, Object out, Map<String, Object> vals) {
        String wanted = String.valueOf(vals.get(pick.get("param")));
        if (out instanceof List) {
            for (Object item : (List<?>) out) {
                if (item instanceof Map && wanted.equals(String.valueOf(((Map<?, ?>) item).get(pick.get("field"))))) return item;
            }
        }
        return new LinkedHashMap<>();
    }
}
