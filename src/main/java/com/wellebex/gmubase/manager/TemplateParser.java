package com.wellebex.gmubase.manager;

import java.util.HashMap;
import java.util.Map;

/** Page templates by name ("main" is the app's main screen); the app registers them at start. */
public class TemplateParser {

    private final Map<String, Template> templates = new HashMap<>();

    public void addTemplate(String name, String className) {
        templates.put(name, new Template(className));
    }

    /** The template of that name; one with an empty class name when none is registered. */
    public Template getTemplate(String name) {
        Template template = templates.get(name);
        return template != null ? template : new Template("");
    }

    public static class Template {
        private final String classname;

        Template(String classname) {
            this.classname = classname;
        }

        public String getClassname() {
            return classname;
        }
    }
}
