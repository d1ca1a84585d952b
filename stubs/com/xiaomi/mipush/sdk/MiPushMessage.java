/* Stand-in for the MiPush SDK (com.xiaomi.mipush.sdk), which no registry serves: see README. */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {

    private final String title;
    private final String content;

    MiPushMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
