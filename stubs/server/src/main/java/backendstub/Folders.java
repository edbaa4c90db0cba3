/*
 * Part of the backend stand-in (BackendStub): collecting posts into the user's folders, which the
 * seed's feeds can't say (a list of posts, a count). POST v1/recommend/collectExperience
 * {"articleIds": [...], "collectFilesId", "ifEnshrine"}: 1 puts each post, as its page reads it
 * (GET v1/discuss/checkDiscuss2), at the top of the folder (GET v1/homePage/openCollectFilesById),
 * 2 takes it out; the folder's count in the folder list (GET v1/homePage/personalCollect) and the
 * post page's collected state and collect count follow.
 */
package backendstub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Folders {
    private Folders() {
    }

    @SuppressWarnings("unchecked")
    static void collect(Map<String, Object> mine, Map<String, Object> vals) {
        String folder = String.valueOf(vals.get("collectFilesId"));
        boolean in = "1".equals(String.valueOf(vals.get("ifEnshrine")));
        Map<String, Object> open = (Map<String, Object>) mine.computeIfAbsent(
                "v1/homePage/openCollectFilesById?&collectFIleId=" + folder + "&", k -> new LinkedHashMap<>());
        List<Object> posts = (List<Object>) open.computeIfAbsent("content", k -> new ArrayList<>());
        for (Object id : (List<Object>) vals.get("articleIds")) {
            Object page = mine.get("v1/discuss/checkDiscuss2?&experienceId=" + id + "&");
            Map<String, Object> post = page instanceof Map ? (Map<String, Object>) ((Map<String, Object>) page).get("experience") : null;
            boolean held = posts.removeIf(p -> String.valueOf(id).equals(String.valueOf(((Map<String, Object>) p).get("id"))));
            if (post == null) continue;
            int count = ((Number) post.getOrDefault("experienceCollectNum", 0)).intValue();
            post.put("ifCollect", in);
            post.put("collectId", in ? folder : "");
            post.put("experienceCollectNum", count + (in == held ? 0 : in ? 1 : -1));
            if (in) posts.add(0, Json.copy(post));
        }
        open.put("totalPages", posts.isEmpty() ? 0 : 1);
        for (Object f : (List<Object>) mine.getOrDefault("v1/homePage/personalCollect", new ArrayList<>())) {
            if (folder.equals(String.valueOf(((Map<String, Object>) f).get("id")))) ((Map<String, Object>) f).put("collectCount", posts.size());
        }
    }
}
