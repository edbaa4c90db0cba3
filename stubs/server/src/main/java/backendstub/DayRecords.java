/*
 * Part of the backend stand-in (see BackendStub): the user's food diary. Every save that records
 * a food (a searched, detected or cookbook food, a packaged food, a meal plan added to a day, a
 * diet plan's meal clocked in) keeps one record per food; a change or a delete edits it. The day,
 * meal (a plan's clocked-in meal too), record, summary, check-in share and analysis reads are
 * computed from these records and the user's targets (caloriesAdvice and the nutrient shares of
 * GET v4/user). A food is looked up by its uuid in the seed's data.foods (values per 100 g), the
 * cookbooks (values per serving) and the user's packaged foods (energy in kJ per 100 g). A plan
 * meal's food that is clocked in carries its record's uuid as "calId" on the plan's day. A seed
 * route names its part here with "days".
 */
package backendstub;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class DayRecords {
    private static final String[] TYPES = {"BREAKFAST", "LUNCH", "DINNER", "SNACK"};
    /** Each meal's share of the day's calorie target. */
    private static final double[] SHARES = {0.3, 0.4, 0.25, 0.05};
    private static final String[] NUTRIENTS = {"carb", "protein", "fat"};
    private static final String[] NAMES = {"碳水化合物", "蛋白质", "脂肪"};
    /** Energy of a gram of carb, protein and fat (kcal). */
    private static final double[] KCAL = {4, 4, 9};

    private final BackendStub stub;
    private final Map<String, Object> mine;
    private final Map<String, Object> data;
    private final Map<String, Object> vals;
    private int added;

    DayRecords(BackendStub stub, Map<String, Object> mine, Map<String, Object> data, Map<String, Object> vals) {
        this.stub = stub;
        this.mine = mine;
        this.data = data;
        this.vals = vals;
    }

    /** Does what the route's "days" names: a save answers null, a read its computed answer. */
    @SuppressWarnings("unchecked")
    Object answer(String op) {
        switch (op) {
            case "save": {
                Map<String, Object> food = food(str("foodUuid"));
                if (food == null) food = food(str("foodName"), num(vals.get("ateCalories")), num(vals.get("ateWeight")));
                Map<String, Object> r = add(str("date"), str("type"), food, num(vals.get("ateWeight")), num(vals.get("ateCalories")));
                r.put("foodName", str("foodName").isEmpty() ? food.get("name") : str("foodName"));
                for (String k : new String[]{"percentage", "msUnitId", "quantity", "img", "detectId"}) {
                    if (vals.get(k) != null) r.put(k, vals.get(k));
                }
                return null;
            }
            case "savePack": {
                Map<String, Object> food = food(str("packageFoodId"));
                if (food != null) add(str("date"), str("type"), food, num(vals.get("ateWeight")), num(food.get("calories")) * num(vals.get("ateWeight")) / 100);
                return null;
            }
            case "mod":
            case "modPack":
                for (Map<String, Object> r : records()) {
                    if (!r.get("uuid").equals(str(op.equals("mod") ? "id" : "mealUUid"))) continue;
                    for (String k : new String[]{"percentage", "msUnitId", "quantity", "img", "type", "ateWeight", "ateCalories"}) {
                        if (vals.get(k) != null) r.put(k, vals.get(k));
                    }
                    if (op.equals("modPack")) r.put("ateCalories", r1(num(food(r).get("calories")) * num(r.get("ateWeight")) / 100));
                }
                return null;
            case "delete":
                records().removeIf(r -> r.get("uuid").equals(str("id")));
                return null;
            case "savePlan": {
                vals.put("planId", str("mealPreparationId"));
                Map<String, Object> plan = (Map<String, Object>) stub.current(mine, "GET v1/user-food/meal-prep/{planId}", vals);
                String[] lists = {"breakFoodList", "lunchFoodList", "dinnerFoodList", "snackFoodList"};
                for (int t = 0; t < TYPES.length; t++) {
                    for (Map<String, Object> item : maps(plan.get(lists[t]))) {
                        addItem(str("date"), TYPES[t], item);
                    }
                }
                return null;
            }
            case "saveClock": {
                Map<String, Object> day = dayPlan(str("id"), str("day"));
                String meal = str("type").equals("BREAKFAST") ? "breakFast" : str("type").toLowerCase(Locale.ROOT);
                Object foods = day.get(meal) instanceof Map ? ((Map<String, Object>) day.get(meal)).get("food") : null;
                List<Object> ids = vals.get("f_Ids") instanceof List ? (List<Object>) vals.get("f_Ids") : new ArrayList<>();
                for (Map<String, Object> item : maps(foods)) {
                    if (!ids.contains(item.get("id"))) continue;
                    Map<String, Object> r = addItem(str("day"), str("type"), item);
                    r.put("planId", str("id"));
                    item.put("calId", r.get("uuid"));
                }
                images().put(str("day") + " " + str("type"), str("img"));
                return null;
            }
            case "mealImg":
                images().put(str("date") + " " + str("type"), str("img"));
                return null;
            case "checkIn":
                ((Map<String, Object>) mine.computeIfAbsent("#checkIns", k -> new LinkedHashMap<>())).put(str("newId"), str("today"));
                return null;
            case "plan":
                plan();
                return null;
            case "pack": {
                double kcal = r1(num(vals.get("kj")) / 4.184);
                for (Map<String, Object> m : new Map[]{vals, vals.get("body") instanceof Map ? (Map<String, Object>) vals.get("body") : new LinkedHashMap<>()}) {
                    m.put("calories", kcal);
                    m.put("totalCalories", r1(kcal * num(vals.get("weight")) / 100));
                }
                return null;
            }
            case "food": {
                Map<String, Object> food = food(str("uuid"));
                return food == null ? new LinkedHashMap<>(Map.of("uuid", str("uuid"))) : foodDetail(food, num(food.get("serving")));
            }
            case "day":
                return day(str("date"));
            case "meal":
                return meal(str("date"), str("type"), on(str("date"), str("type")));
            case "clockMeal": {
                List<Map<String, Object>> meal = on(str("day"), str("type"));
                meal.removeIf(r -> !str("id").equals(r.get("planId")));
                return meal(str("day"), str("type"), meal);
            }
            case "record":
                return record(str("uuid"));
            case "summary": {
                Map<String, Object> out = new LinkedHashMap<>();
                for (String type : TYPES) {
                    List<Object> items = new ArrayList<>();
                    for (Map<String, Object> r : on(str("date"), type)) items.add(item(r));
                    out.put(type.toLowerCase(Locale.ROOT), items);
                    out.put(type.toLowerCase(Locale.ROOT) + "Cal", Math.round(calories(on(str("date"), type))));
                }
                return out;
            }
            case "tab":
            case "line":
                return pages(op);
            case "calStat":
                return calStat(str("d"));
            case "nutrStat":
                return nutrStat(str("d"));
            case "week":
                return week();
            case "month":
                return month();
            case "share":
                return share();
            default:
                throw new IllegalArgumentException("days: " + op);
        }
    }

    // ---- records ----

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> records() {
        return (List<Map<String, Object>>) mine.computeIfAbsent("#records", k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> images() {
        return (Map<String, Object>) mine.computeIfAbsent("#mealImages", k -> new LinkedHashMap<>());
    }

    private List<Map<String, Object>> on(String date, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : records()) {
            if (r.get("date").equals(date) && (type == null || r.get("type").equals(type))) out.add(r);
        }
        return out;
    }

    private Map<String, Object> add(String date, String type, Map<String, Object> food, double weight, double calories) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("uuid", vals.get("newId") + (added++ == 0 ? "" : "-" + added));
        r.put("date", date);
        r.put("type", type);
        r.put("foodUuid", food.get("uuid"));
        r.put("foodName", food.get("name"));
        r.put("img", food.get("img"));
        r.put("from", food.get("from"));
        r.put("ateCalories", r1(calories));
        r.put("ateWeight", r1(weight));
        r.put("percentage", 100L);
        r.put("createTime", String.format(Locale.ROOT, "%tR", vals.get("now")));
        r.put("per100", food);
        records().add(r);
        return r;
    }

    /** A plan's food ({uuid, name, weight, calories}) recorded at its weight and calories. */
    private Map<String, Object> addItem(String date, String type, Map<String, Object> item) {
        Map<String, Object> food = food(String.valueOf(item.get("uuid")));
        if (food == null) food = food(String.valueOf(item.get("name")), num(item.get("calories")), num(item.get("weight")));
        Map<String, Object> r = add(date, type, food, num(item.get("weight")), num(item.get("calories")));
        if (item.get("name") != null && !"".equals(item.get("name"))) r.put("foodName", item.get("name"));
        return r;
    }

    /** The grams a record stands for (a save that sends no weight: from its calories). */
    private double grams(Map<String, Object> r) {
        double w = num(r.get("ateWeight")), per = num(food(r).get("calories"));
        return w > 0 ? w : per > 0 ? num(r.get("ateCalories")) * 100 / per : 0;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> food(Map<String, Object> r) {
        return (Map<String, Object>) r.get("per100");
    }

    /** Carb, protein and fat (g) of these records. */
    private double[] nutrients(List<Map<String, Object>> rs) {
        double[] n = new double[3];
        for (Map<String, Object> r : rs) {
            for (int i = 0; i < 3; i++) n[i] += num(food(r).get(NUTRIENTS[i])) * grams(r) / 100;
        }
        return n;
    }

    private static double calories(List<Map<String, Object>> rs) {
        double c = 0;
        for (Map<String, Object> r : rs) c += num(r.get("ateCalories"));
        return c;
    }

    // ---- foods ----

    /** A food by uuid, values per 100 g: {uuid, name, img, from, calories, carb, protein, fat, serving}. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> food(String uuid) {
        if (uuid == null || uuid.isEmpty()) return null;
        for (Map<String, Object> f : maps(data.get("foods"))) {
            if (uuid.equals(f.get("uuid"))) return food(f, "SYSTEM", 100, 100, num(f.get("calories")));
        }
        Object books = ((Map<String, Object>) stub.current(mine, "GET v1/cook-book", vals)).get("content");
        for (Map<String, Object> b : maps(books)) {
            if (uuid.equals(b.get("uuid"))) return food(b, "COOKBOOK", num(b.get("weight")), num(b.get("weight")), num(b.get("calories")));
        }
        Map<String, Object> p = (Map<String, Object>) stub.current(mine, "GET v1/user-food/package/" + uuid, vals);
        if (p.get("name") == null) return null;
        Map<String, Object> f = food(p, "PACKAGE", 100, num(p.get("weight")), num(p.get("calories")));
        f.put("uuid", uuid);
        f.put("nutritionImg", p.get("nutritionImg"));
        f.put("nutrition", p.get("baseNutrition"));
        for (Map<String, Object> n : maps(p.get("baseNutrition"))) {
            for (int i = 0; i < 3; i++) if (NAMES[i].equals(n.get("name"))) f.put(NUTRIENTS[i], num(n.get("num")));
        }
        return f;
    }

    /** A food that only its saver knows: its name and the calories of a weight. */
    private static Map<String, Object> food(String name, double calories, double weight) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("uuid", "");
        f.put("name", name);
        f.put("img", "");
        f.put("from", "CUSTOM");
        f.put("calories", weight > 0 ? r1(calories * 100 / weight) : 0.0);
        f.put("serving", weight > 0 ? weight : 100.0);
        return f;
    }

    /** f's values, given for `per` grams, scaled to 100 g; `serving` its usual portion. */
    private static Map<String, Object> food(Map<String, Object> f, String from, double per, double serving, double calories) {
        Map<String, Object> out = new LinkedHashMap<>();
        double k = per > 0 ? 100 / per : 0;
        out.put("uuid", f.get("uuid"));
        out.put("name", f.get("name"));
        out.put("img", f.get("img") == null ? "" : f.get("img"));
        out.put("from", from);
        out.put("calories", r1(calories * k));
        for (String n : NUTRIENTS) out.put(n, r1(num(f.get(n)) * k));
        out.put("serving", serving > 0 ? serving : 100.0);
        return out;
    }

    /** The detail of a food as the food pages read it: a serving unit first, grams the default. */
    private static Map<String, Object> foodDetail(Map<String, Object> food, double serving) {
        double per = num(food.get("calories"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("uuid", food.get("uuid"));
        out.put("foodName", food.get("name"));
        out.put("img", food.get("img"));
        out.put("calories", per);
        out.put("scalories", per);
        out.put("quantity", 100L);
        Map<String, Object> gram = unit(1, "克", 1, per);
        out.put("msUnit", gram);
        List<Object> units = new ArrayList<>();
        units.add(unit(2, "份", serving, per));
        units.add(gram);
        out.put("unitList", units);
        out.put("nutritionData", materials(food, 100));
        out.put("detailList", new ArrayList<>());
        return out;
    }

    private static Map<String, Object> unit(long id, String name, double weight, double per100) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("unitId", id);
        u.put("name", name);
        u.put("weight", r1(weight));
        u.put("calories", weight * per100 / 100);
        return u;
    }

    /** Carb, protein and fat of `grams` of a food, with each one's share of their energy. */
    private static List<Object> materials(Map<String, Object> food, double grams) {
        double[] n = new double[3];
        for (int i = 0; i < 3; i++) n[i] = num(food.get(NUTRIENTS[i])) * grams / 100;
        return materials(n);
    }

    private static List<Object> materials(double[] n) {
        double energy = n[0] * KCAL[0] + n[1] * KCAL[1] + n[2] * KCAL[2];
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", NAMES[i]);
            m.put("num", r1(n[i]));
            m.put("unit", "克");
            m.put("percentage", energy > 0 ? r1(n[i] * KCAL[i] * 100 / energy) : 0.0);
            out.add(m);
        }
        return out;
    }

    // ---- reads ----

    /** The user's targets: calories, then carb, protein and fat in grams. */
    @SuppressWarnings("unchecked")
    private double[] targets() {
        Map<String, Object> user = (Map<String, Object>) stub.current(mine, "GET v4/user", vals);
        double cal = num(user.get("caloriesAdvice"));
        double[] pct = {num(user.get("carbAdvicePct")), num(user.get("proteinAdvicePct")), num(user.get("fatAdvicePct"))};
        double[] t = new double[4];
        t[0] = cal;
        for (int i = 0; i < 3; i++) t[i + 1] = Math.round(cal * pct[i] / 100 / KCAL[i]);
        return t;
    }

    private Map<String, Object> day(String date) {
        List<Map<String, Object>> all = on(date, null);
        double[] t = targets(), n = nutrients(all);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("cal", Math.round(calories(all)));
        out.put("caloriesAdvice", Math.round(t[0]));
        String[] keys = {"carb", "protein", "fat"};
        for (int i = 0; i < 3; i++) {
            out.put(keys[i], Math.round(n[i]));
            out.put(keys[i] + "Advice", Math.round(t[i + 1]));
        }
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < TYPES.length; i++) {
            List<Map<String, Object>> meal = on(date, TYPES[i]);
            StringBuilder names = new StringBuilder();
            for (Map<String, Object> r : meal) names.append(names.length() == 0 ? "" : "、").append(r.get("foodName"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("type", TYPES[i]);
            row.put("foodList", names.toString());
            row.put("suggest", String.format(Locale.CHINA, "建议摄入%d千卡", Math.round(t[0] * SHARES[i])));
            row.put("totalCalories", r1(calories(meal)));
            row.put("caloriesUnit", "千卡");
            row.put("calAdvice", Math.round(t[0] * SHARES[i]));
            rows.add(row);
        }
        out.put("data", rows);
        return out;
    }

    /** A record as the meal lists read it (no lookup values). */
    private static Map<String, Object> item(Map<String, Object> r) {
        Map<String, Object> m = new LinkedHashMap<>(r);
        m.remove("per100");
        m.put("scalories", food(r).get("calories"));
        return m;
    }

    private Map<String, Object> meal(String date, String type, List<Map<String, Object>> meal) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> r : meal) items.add(item(r));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("data", items);
        out.put("img", images().getOrDefault(date + " " + type, ""));
        out.put("calories", r1(calories(meal)));
        out.put("materials", materials(nutrients(meal)));
        return out;
    }

    /** One record's detail: its food's values and one unit of the recorded portion at 100 %. */
    private Map<String, Object> record(String uuid) {
        for (Map<String, Object> r : records()) {
            if (!r.get("uuid").equals(uuid)) continue;
            double pct = num(r.get("percentage")), grams = grams(r);
            double portion = pct > 0 && grams > 0 ? grams * 100 / pct : grams > 0 ? grams : 100;
            Map<String, Object> out = foodDetail(food(r), portion);
            out.putAll(item(r));
            long id = num(r.get("msUnitId")) > 0 ? Math.round(num(r.get("msUnitId"))) : 2;
            List<Object> units = new ArrayList<>();
            units.add(unit(id, "份", portion, num(food(r).get("calories"))));
            out.put("unitList", units);
            out.put("msUnit", units.get(0));
            out.put("msUnitId", id);
            out.put("percentage", Math.round(pct > 0 ? pct : 100));
            out.put("quantity", 1L);
            out.put("foodUuid", food(r).get("uuid"));
            out.put("nutritionData", "PACKAGE".equals(r.get("from")) ? food(r).get("nutrition") : materials(food(r), grams));
            if (food(r).get("nutritionImg") != null) out.put("nutritionImg", food(r).get("nutritionImg"));
            return out;
        }
        return new LinkedHashMap<>();
    }

    /** A day as the summary and the record wall read it. */
    private Map<String, Object> wallDay(String date) {
        List<Map<String, Object>> all = on(date, null);
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> r : all) items.add(item(r));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("date", date);
        out.put("cal", Math.round(calories(all)));
        out.put("items", items);
        return out;
    }

    private TreeMap<String, List<Map<String, Object>>> byDay() {
        TreeMap<String, List<Map<String, Object>>> days = new TreeMap<>();
        for (Map<String, Object> r : records()) days.computeIfAbsent((String) r.get("date"), k -> new ArrayList<>()).add(r);
        return days;
    }

    /** The recorded days a page at a time: newest first for the wall, oldest first for the line. */
    private Map<String, Object> pages(String op) {
        List<String> dates = new ArrayList<>(op.equals("tab") ? byDay().descendingKeySet() : byDay().keySet());
        int size = (int) Math.max(1, num(vals.getOrDefault("pageSize", 15L)));
        int page = (int) num(vals.get("pageNum"));
        int pages = (dates.size() + size - 1) / size;
        List<Object> elements = new ArrayList<>();
        for (int i = page * size; i < Math.min(dates.size(), (page + 1) * size); i++) {
            Map<String, Object> d = wallDay(dates.get(i));
            if (op.equals("line")) d.remove("items");
            elements.add(d);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        if (op.equals("tab")) {
            out.put("content", elements);
            out.put("totalPages", (long) pages);
        } else {
            out.put("number", (long) page);
            out.put("size", (long) size);
            out.put("totalPage", (long) pages);
            out.put("elements", elements);
        }
        return out;
    }

    private Map<String, Object> calStat(String date) {
        double[] t = targets();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("caloriesAdvice", Math.round(t[0]));
        String[] keys = {"brInfo", "luInfo", "diInfo", "snInfo"};
        for (int i = 0; i < TYPES.length; i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("actual", r1(calories(on(date, TYPES[i]))));
            m.put("advice", Math.round(t[0] * SHARES[i]));
            out.put(keys[i], m);
        }
        return out;
    }

    private Map<String, Object> nutrStat(String date) {
        double[] t = targets(), n = nutrients(on(date, null));
        Map<String, Object> out = new LinkedHashMap<>();
        String[] keys = {"Carb", "Protein", "Fat"};
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            out.put(keys[i].toLowerCase(Locale.ROOT) + "Advice", Math.round(t[i + 1]));
            out.put("total" + keys[i], Math.round(n[i]));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("name", NAMES[i]);
            row.put("value", Math.round(n[i]));
            row.put("maxValue", Math.round(t[i + 1]));
            row.put("unit", "克");
            rows.add(row);
        }
        out.put("data", rows);
        return out;
    }

    private Map<String, Object> week() {
        LocalDate monday = LocalDate.of((int) num(vals.get("y")), 1, 4)
                .with(WeekFields.ISO.weekOfWeekBasedYear(), (long) num(vals.get("w"))).with(DayOfWeek.MONDAY);
        double[] t = targets(), n = new double[3];
        double total = 0;
        int days = 0;
        List<Object> daily = new ArrayList<>();
        for (int d = 0; d < 7; d++) {
            List<Map<String, Object>> all = on(monday.plusDays(d).toString(), null);
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("date", monday.plusDays(d).toString());
            day.put("cal", r1(calories(all)));
            daily.add(day);
            if (all.isEmpty()) continue;
            days++;
            total += calories(all);
            double[] dn = nutrients(all);
            for (int i = 0; i < 3; i++) n[i] += dn[i];
        }
        double average = days == 0 ? 0 : r1(total / days);
        List<Object> progress = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("name", NAMES[i]);
            p.put("value", days == 0 ? 0L : Math.round(n[i] / days));
            p.put("minValue", Math.round(t[i + 1] * 0.8));
            p.put("maxValue", Math.round(t[i + 1] * 1.2));
            p.put("unit", "克");
            progress.add(p);
        }
        List<Object> summary = new ArrayList<>();
        if (days > 0) {
            summary.add(String.format(Locale.CHINA, "本周记录%d天，日均摄入%s千卡，%s建议的%d千卡", days, fmt(average),
                    average > t[0] ? "高于" : "不高于", Math.round(t[0])));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("calDay", (long) days);
        out.put("calAverage", average);
        out.put("caloriesAdvice", Math.round(t[0]));
        out.put("dailyData", daily);
        out.put("weeklyData", progress);
        out.put("weeklySummary", summary);
        return out;
    }

    /** Each recorded day of the month: calories and nutrients, red when over the target. */
    private Map<String, Object> month() {
        String prefix = String.format(Locale.ROOT, "%04d-%02d-", (int) num(vals.get("year")), (int) num(vals.get("month")));
        double[] t = targets();
        List<Object> names = new ArrayList<>();
        String[] heads = {"热量", NAMES[0], NAMES[1], NAMES[2]};
        for (int i = 0; i < heads.length; i++) {
            Map<String, Object> name = new LinkedHashMap<>();
            name.put("n", heads[i]);
            name.put("u", i == 0 ? "千卡" : "克");
            names.add(name);
        }
        List<Object> content = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> day : byDay().entrySet()) {
            if (!day.getKey().startsWith(prefix)) continue;
            double[] n = nutrients(day.getValue());
            double[] v = {calories(day.getValue()), n[0], n[1], n[2]};
            List<Object> cells = new ArrayList<>();
            for (int i = 0; i < v.length; i++) {
                Map<String, Object> cell = new LinkedHashMap<>();
                cell.put("v", r1(v[i]));
                cell.put("c", v[i] > t[i] ? "R" : "G");
                cells.add(cell);
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("date", day.getKey());
            row.put("list", cells);
            content.add(row);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("nameList", names);
        out.put("content", content);
        return out;
    }

    /** A check-in's share: its day's foods by meal, the meal photos, the first and the latest weight (kg). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> share() {
        Object day = ((Map<String, Object>) mine.getOrDefault("#checkIns", new LinkedHashMap<>())).get(str("id"));
        String date = day == null ? str("today") : (String) day;
        Map<String, Object> out = new LinkedHashMap<>();
        String[] lists = {"breakfastList", "lunchList", "dinnerList", "snackList"};
        List<Object> images = new ArrayList<>();
        for (int i = 0; i < TYPES.length; i++) {
            List<Object> foods = new ArrayList<>();
            for (Map<String, Object> r : on(date, TYPES[i])) {
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("name", r.get("foodName"));
                f.put("weight", fmt(grams(r)) + "克");
                f.put("cal", fmt(num(r.get("ateCalories"))));
                foods.add(f);
            }
            out.put(lists[i], foods);
            Object img = images().get(date + " " + TYPES[i]);
            if (img != null && !"".equals(img)) images.add(img);
        }
        out.put("imgList", images);
        out.put("date", date);
        double first = num(((Map<String, Object>) stub.current(mine, "GET v4/user", vals)).get("currentWeight"));
        List<Map<String, Object>> weights = maps(((Map<String, Object>) stub.current(mine, "GET v1/weight", vals)).get("content"));
        double now = weights.isEmpty() ? first : num(weights.get(0).get("weight")) / 1000;
        out.put("firstWeight", first);
        out.put("nowWeight", now);
        out.put("lossWeight", r1(first - now));
        return out;
    }

    // ---- meal plans ----

    /** Fills a meal plan's foods with their names and the plan with its calories and nutrients. */
    @SuppressWarnings("unchecked")
    private void plan() {
        Map<String, Object> body = vals.get("body") instanceof Map ? (Map<String, Object>) vals.get("body") : vals;
        double calories = 0;
        double[] n = new double[3];
        for (String list : new String[]{"breakFoodList", "lunchFoodList", "dinnerFoodList", "snackFoodList"}) {
            for (Map<String, Object> item : maps(body.get(list))) {
                Map<String, Object> food = food(String.valueOf(item.get("uuid")));
                if (food != null && item.get("name") == null) item.put("name", food.get("name"));
                calories += num(item.get("calories"));
                for (int i = 0; food != null && i < 3; i++) n[i] += num(food.get(NUTRIENTS[i])) * num(item.get("weight")) / 100;
            }
        }
        List<Object> base = materials(n);
        for (Map<String, Object> m : new Map[]{body, vals}) {
            m.put("calories", r1(calories));
            m.put("baseNutrition", base);
        }
    }

    /** A diet plan's day (GET v1/planCommon/day-food-list for that plan and day), kept from now on. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> dayPlan(String id, String day) {
        String key = "v1/planCommon/day-food-list?&id=" + id + "&day=" + day + "&";
        Object kept = mine.get(key);
        if (kept instanceof Map) return (Map<String, Object>) kept;
        Map<String, Object> v = new LinkedHashMap<>(vals);
        v.put("id", id);
        v.put("day", day);
        Map<String, Object> out = (Map<String, Object>) stub.current(mine, "GET v1/planCommon/day-food-list", v);
        mine.put(key, out);
        return out;
    }

    // ---- values ----

    private String str(String key) {
        Object v = vals.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> maps(Object list) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (list instanceof List) {
            for (Object o : (List<Object>) list) if (o instanceof Map) out.add((Map<String, Object>) o);
        }
        return out;
    }

    static double num(Object v) {
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return v == null ? 0 : Double.parseDouble(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double r1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    /** 116.0 as "116", 52.5 as "52.5". */
    private static String fmt(double v) {
        double r = r1(v);
        return r == Math.rint(r) ? String.valueOf((long) r) : String.valueOf(r);
    }
}
