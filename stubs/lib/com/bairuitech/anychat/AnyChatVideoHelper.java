// Stand-in for the AnyChat SDK video helper (not served): binds surfaces to the users whose video they show.
package com.bairuitech.anychat;

import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnyChatVideoHelper {
    private final List<SurfaceHolder> surfaces = new ArrayList<>();
    final Map<Integer, Integer> userOfSurface = new HashMap<>();

    public int bindVideo(SurfaceHolder holder) {
        int i = surfaces.indexOf(holder);
        if (i >= 0) return i;
        surfaces.add(holder);
        return surfaces.size() - 1;
    }

    public void SetVideoUser(int index, int userId) {
        userOfSurface.put(index, userId);
    }
}
