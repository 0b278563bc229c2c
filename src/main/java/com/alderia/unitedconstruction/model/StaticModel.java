package com.alderia.unitedconstruction.model;

import java.io.Serializable;

public class StaticModel implements Serializable {
}
