package com.bm.wukongwuliu.activity.mine.mycertification.whell;

import com.bm.wukongwuliu.view.wheel.Cityinfo;

/**
 * Entry type of CarCardShowPicker's (unused) item list.
 */
public class CarCardCityinfo extends Cityinfo {
}
