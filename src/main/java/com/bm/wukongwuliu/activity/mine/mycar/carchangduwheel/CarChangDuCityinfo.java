package com.bm.wukongwuliu.activity.mine.mycar.carchangduwheel;

import com.bm.wukongwuliu.view.wheel.Cityinfo;

/**
 * Entry type of CarChangDuShowPicker's (unused) item list.
 */
public class CarChangDuCityinfo extends Cityinfo {
}
