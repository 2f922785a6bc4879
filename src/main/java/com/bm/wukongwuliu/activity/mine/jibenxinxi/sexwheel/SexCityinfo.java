package com.bm.wukongwuliu.activity.mine.jibenxinxi.sexwheel;

import com.bm.wukongwuliu.view.wheel.Cityinfo;

/**
 * Entry type of SexShowPicker's (unused) item list.
 */
public class SexCityinfo extends Cityinfo {
}
