package com.zendalia.stategy.ui.view.hodler;

/**
 * Holder slot that HomeAdapter declares for its button grid row. HomeAdapter builds that row
 * itself and gives this holder nothing to hold.
 */
public class GrideButtongViewHodler {
}
