package com.baidu.mapapi.map;

/** Stand-in for a Baidu map POI tap target; the stand-in map has no POI labels, so none is ever tapped. */
public class MapPoi {
}
