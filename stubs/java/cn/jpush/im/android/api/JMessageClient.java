// Stand-in for the JMessage IM SDK's client (not to be had here): groups and their members in memory.
package cn.jpush.im.android.api;

import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.api.BasicCallback;

import java.util.*;

public class JMessageClient {

    private static final Map<Long, List<String>> groups = new HashMap<>();

    /**
     * Unlike the SDK's server-assigned ids, this stub answers at once with 10000 plus the number
     * of groups.
     */
    public static void createGroup(String groupName, String groupDesc, CreateGroupCallback callback) {
        long groupId = 10000 + groups.size();
        groups.put(groupId, new ArrayList<>());
        callback.gotResult(0, "ok", groupId);
    }

    public static void addGroupMembers(long groupId, String appKey, List<String> userNames, BasicCallback callback) {
        if (!groups.containsKey(groupId) || userNames.isEmpty()) {
            callback.gotResult(1, "refused");
            return;
        }
        groups.get(groupId).addAll(userNames);
        callback.gotResult(0, "ok");
    }

    public static List<String> getGroupMembers(long groupId) {
        return groups.get(groupId);
    }
}
