package com.bm.wukongwuliu.view.wheel;

/**
 * Entry type of the pickers' (unused) item lists.
 */
public class Cityinfo {
}
