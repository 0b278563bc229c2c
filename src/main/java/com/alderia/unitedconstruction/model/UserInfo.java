/*
 * Empty Serializable type with no fields or methods.
 */
package com.alderia.unitedconstruction.model;

import java.io.Serializable;

public class UserInfo implements Serializable {
}
