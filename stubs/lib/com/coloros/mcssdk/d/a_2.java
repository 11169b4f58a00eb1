// Stand-in for the ColorOS push SDK app message (not served; kept under its shipped name): type 4098 with a content.
package com.coloros.mcssdk.d;

public class a_2 extends c {
    private final String content;

    public a_2(String content) {
        this.content = content;
    }

    @Override
    public int a() {
        return 4098;
    }

    public String getContent() {
        return content;
    }
}
