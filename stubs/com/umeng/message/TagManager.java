// Stand-in for the Umeng push SDK's tag manager: tags are kept on the device; nothing is sent.
package com.umeng.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class TagManager {

    private final PushAgent agent;

    TagManager(PushAgent agent) {
        this.agent = agent;
    }

    public Result add(String tag) throws Exception {
        Set<String> tags = agent.readSet(PushAgent.KEY_TAGS);
        tags.add(tag);
        agent.writeSet(PushAgent.KEY_TAGS, tags);
        return new Result("ok", tags.size());
    }

    public Result delete(String tag) throws Exception {
        Set<String> tags = agent.readSet(PushAgent.KEY_TAGS);
        tags.remove(tag);
        agent.writeSet(PushAgent.KEY_TAGS, tags);
        return new Result("ok", tags.size());
    }

    public List<String> list() throws Exception {
        List<String> list = new ArrayList<String>(agent.readSet(PushAgent.KEY_TAGS));
        Collections.sort(list);
        return list;
    }

    /** A tag operation's result: status text and remaining tag count. */
    public static class Result {

        public final String status;
        public final int remain;

        public Result(String status, int remain) {
            this.status = status;
            this.remain = remain;
        }

        @Override
        public String toString() {
            return "status=" + status + ", remain=" + remain;
        }
    }
}
