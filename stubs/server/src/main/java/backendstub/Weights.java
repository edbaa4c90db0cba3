/*
 * Part of the backend stand-in (backendstub.BackendStub): a route with "weights": {"start", "now",
 * "loss", "from"} answers the weight lost since the start, its field "loss" = "start" less "now"
 * (kg, one decimal). With "from", a read whose "content" lists the recorded weights ({date,
 * weight} in grams), "now" is first the latest day's weight in kg, or "start" while none is
 * recorded.
 */
package backendstub;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Weights {
    private Weights() {
    }

    @SuppressWarnings("unchecked")
    static Object loss(Map<String, Object> spec, Object out, Object recorded) {
        if (!(out instanceof Map)) return out;
        Map<String, Object> m = new LinkedHashMap<>((Map<String, Object>) out);
        Object start = m.get(spec.get("start"));
        if (recorded instanceof Map && ((Map<String, Object>) recorded).get("content") instanceof List) {
            String day = "";
            Object now = start;
            for (Object r : (List<Object>) ((Map<String, Object>) recorded).get("content")) {
                String date = String.valueOf(((Map<String, Object>) r).get("date"));
                if (date.compareTo(day) > 0) {
                    day = date;
                    now = DayRecords.num(((Map<String, Object>) r).get("weight")) / 1000;
                }
            }
            m.put((String) spec.get("now"), now);
        }
        m.put((String) spec.get("loss"), Math.round((DayRecords.num(start) - DayRecords.num(m.get(spec.get("now")))) * 10) / 10.0);
        return m;
    }
}
