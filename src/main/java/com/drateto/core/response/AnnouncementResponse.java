/*
 * Carries a single Announcement in its info field.
 */
package com.drateto.core.response;

import com.drateto.core.Announcement;

public class AnnouncementResponse extends com.drateto.core.response.Response {
    public Announcement info;
}
