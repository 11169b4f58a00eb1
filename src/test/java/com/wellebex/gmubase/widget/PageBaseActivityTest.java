package com.wellebex.gmubase.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Every page fills the content area first, then initialises, then enters; finishing leaves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageBaseActivityTest {

    public static class Page extends PageBaseActivity {
        final List<String> steps = new ArrayList<>();
        TextView text;

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected void onSetContentView(Context context, ViewGroup container) {
            text = new TextView(context);
            container.addView(text);
            steps.add("content");
        }

        @Override
        protected void onInitPage() {
            steps.add("init:" + (text.getParent() == getBaseLayout().getContent()));
        }

        @Override
        public void pageIn() {
            steps.add("in");
        }

        @Override
        public void pageOut() {
            steps.add("out");
        }
    }

    @Test
    public void pageIsBuiltInOrder() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        assertSame(page.getBaseLayout().getContent(), page.text.getParent());
        page.finish();
        assertEquals("[content, init:true, in, out]", page.steps.toString());
    }
}
