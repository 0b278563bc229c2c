package com.baidu.mapapi.map;

/** Stand-in for the Baidu map overlay description. */
public abstract class OverlayOptions {
}
