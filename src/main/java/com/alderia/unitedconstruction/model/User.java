/*
 * Serializable bean for a user's profile and session data: identity, location, company and machine
 * fields, credentials and several tokens, all as strings. The class is only a container; each
 * accessor reads or writes one field with no checks, so nulls pass straight through. Being
 * Serializable, a whole instance can be handed to ACache.put, which takes any Serializable value.
 */
package com.alderia.unitedconstruction.model;

import java.io.Serializable;

public class User implements Serializable {
    private String authStatus;
    private String avatar;
    /**
     * Location is kept as id and name pairs for province, city and district; ids and names are set
     * separately and nothing keeps a pair in step.
     */
    private String cityId;
    private String cityName;
    private String companyName;
    private String districtId;
    private String districtName;
    /**
     * gender is a string, not an enum, so the coding of its values is set by the data source and
     * not checked here.
     */
    private String gender;
    private String id;
    private String identityCode;
    private String loginType;
    /**
     * machineId and machineName form another id and name pair, set independently of each other.
     */
    private String machineId;
    private String machineName;
    private String nickname;
    /**
     * password and passwordMd5 are independent fields; setPassword does not compute or update
     * passwordMd5, so no method here derives one from the other.
     */
    private String password;
    private String passwordMd5;
    private String phone;
    /**
     * projectId is a single id with no matching name field in this class.
     */
    private String projectId;
    private String providerName;
    private String provinceId;
    private String provinceName;
    private String pushBlock;
    /**
     * token, access_token and rongToken are three separate values; each has its own setter and
     * none is copied into another.
     */
    private String token;
    private String trueName;
    private String username;
    private String access_token;
    private String rongToken;
    private String targetId;

    /**
     * Each getter returns the stored reference as is, so a field never set reads as null.
     */
    public String getAuthStatus() { return authStatus; }
    public void setAuthStatus(String authStatus) { this.authStatus = authStatus; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getCityId() { return cityId; }
    public void setCityId(String cityId) { this.cityId = cityId; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public String getCompanyName() { return companyName; }
    public void setCompanyName(String companyName) { this.companyName = companyName; }
    public String getDistrictId() { return districtId; }
    public void setDistrictId(String districtId) { this.districtId = districtId; }
    public String getDistrictName() { return districtName; }
    public void setDistrictName(String districtName) { this.districtName = districtName; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getIdentityCode() { return identityCode; }
    public void setIdentityCode(String identityCode) { this.identityCode = identityCode; }
    public String getLoginType() { return loginType; }
    public void setLoginType(String loginType) { this.loginType = loginType; }
    public String getMachineId() { return machineId; }
    public void setMachineId(String machineId) { this.machineId = machineId; }
    public String getMachineName() { return machineName; }
    public void setMachineName(String machineName) { this.machineName = machineName; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getPasswordMd5() { return passwordMd5; }
    public void setPasswordMd5(String passwordMd5) { this.passwordMd5 = passwordMd5; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getProjectId() { return projectId; }
    public void setProjectId(String projectId) { this.projectId = projectId; }
    public String getProviderName() { return providerName; }
    public void setProviderName(String providerName) { this.providerName = providerName; }
    public String getProvinceId() { return provinceId; }
    public void setProvinceId(String provinceId) { this.provinceId = provinceId; }
    public String getProvinceName() { return provinceName; }
    public void setProvinceName(String provinceName) { this.provinceName = provinceName; }
    public String getPushBlock() { return pushBlock; }
    public void setPushBlock(String pushBlock) { this.pushBlock = pushBlock; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getTrueName() { return trueName; }
    public void setTrueName(String trueName) { this.trueName = trueName; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public void setAccess_token(String access_token) { this.access_token = access_token; }
    public void setRongToken(String rongToken) { this.rongToken = rongToken; }
    public void setTargetId(String targetId) { this.targetId = targetId; }
}
