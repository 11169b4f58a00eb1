// Stand-in for the mupdf viewer's Hit (not served): what a tap on a page hit.
package com.artifex.mupdfdemo;

public enum Hit { Nothing, Widget, Annotation }
