/*
 * Part of the backend stand-in (see BackendStub): the answer of a food's detail read for a food
 * of the stand-in's food list (seed.json "data.foods"), found by the request's uuid: its name,
 * its calories per 100 g, and a gram unit holding the calories of one gram, so that the amount
 * picked on the food's screen weighs and counts. A uuid that the list doesn't hold keeps the
 * route's own answer.
 */
package backendstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FoodDetail {
    private FoodDetail() {
    }

    @SuppressWarnings("unchecked")
    static Object answer(Map<String, Object> data, Object uuid, Object body) {
        Object foods = data == null ? null : data.get("foods");
        if (!(foods instanceof List)) return body;
        for (Object f : (List<Object>) foods) {
            Map<String, Object> food = (Map<String, Object>) f;
            if (!String.valueOf(food.get("uuid")).equals(String.valueOf(uuid))) continue;
            double per100 = ((Number) food.get("calories")).doubleValue();
            Map<String, Object> gram = new LinkedHashMap<>();
            gram.put("unitId", 1L);
            gram.put("name", "克");
            gram.put("weight", 1L);
            gram.put("calories", per100 / 100);
            List<Object> units = new ArrayList<>();
            units.add(gram);
            Map<String, Object> out = body instanceof Map ? new LinkedHashMap<>((Map<String, Object>) body) : new LinkedHashMap<>();
            out.put("uuid", food.get("uuid"));
            out.put("foodName", food.get("name"));
            out.put("img", food.get("img"));
            out.put("calories", per100);
            out.put("scalories", per100);
            out.put("quantity", 100L);
            out.put("msUnit", gram);
            out.put("unitList", units);
            return out;
        }
        return body;
    }
}
