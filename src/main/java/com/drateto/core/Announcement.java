package com.drateto.core;

public class Announcement {
}
