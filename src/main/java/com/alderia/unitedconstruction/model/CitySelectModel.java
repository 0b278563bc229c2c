package com.alderia.unitedconstruction.model;

import com.alderia.unitedconstruction.utils.PinYinUtil;

/**
 * The same place fields as CityNameModel, ordered by the pinyin of the city.
 */
public class CitySelectModel extends CityNameModel implements Comparable<CitySelectModel> {
    @Override
    public int compareTo(CitySelectModel another) { return PinYinUtil.getPinYin(getCity()).compareTo(PinYinUtil.getPinYin(another.getCity())); }
}
