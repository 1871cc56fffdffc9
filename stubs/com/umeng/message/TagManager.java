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

    /** Add a tag. */
    public com.umeng.message.c.b a(String tag) throws Exception {
        Set<String> tags = agent.readSet(PushAgent.KEY_TAGS);
        tags.add(tag);
        agent.writeSet(PushAgent.KEY_TAGS, tags);
        return new com.umeng.message.c.b("ok", tags.size());
    }

    /** Delete a tag. */
    public com.umeng.message.c.b b(String tag) throws Exception {
        Set<String> tags = agent.readSet(PushAgent.KEY_TAGS);
        tags.remove(tag);
        agent.writeSet(PushAgent.KEY_TAGS, tags);
        return new com.umeng.message.c.b("ok", tags.size());
    }

    /** List the tags. */
    public List<String> a() throws Exception {
        List<String> list = new ArrayList<String>(agent.readSet(PushAgent.KEY_TAGS));
        Collections.sort(list);
        return list;
    }
}
