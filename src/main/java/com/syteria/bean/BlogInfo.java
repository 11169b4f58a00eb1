/*
 * Describes one blog entry by title, content, author, time and link, all kept as strings and read
 * through getters only.
 */
package com.syteria.bean;

public class BlogInfo {
    private String title;
    private String content;
    private String author;
    private String time;
    private String url;
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getAuthor() { return author; }
    public String getTime() { return time; }
    public String getUrl() { return url; }
}
