package com.drateto.core.controller;

public class SitePingController {
}
