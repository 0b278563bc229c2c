/*
 * Holds a provider name and avatar plus user content and grade as public strings.
 */
package com.alderia.unitedconstruction.domain;

import java.io.Serializable;

public class FranchiseeEvaluateInfo implements Serializable {
    public String providerName;
    public String providerAvatar;
    public String contentUser;
    public String gradeUser;
}
