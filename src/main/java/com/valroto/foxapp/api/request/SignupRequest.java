/*
 * Serializable sign-up request built from four nested beans: account credentials and contact, user
 * details with an sn and an agentCode, installer details, and agent details that in turn nest a
 * detailBean. The outer constructor takes all four objects at once and stores them by reference;
 * any of them may be passed as null. agentCode appears separately in userInfoBean,
 * installerInfoBean and agentInfoBean, and nothing here keeps the three in step.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;

public class SignupRequest implements Serializable {
    private accountInfoBean accountInfo;
    private userInfoBean userInfo;
    private installerInfoBean installerInfo;
    private agentInfoBean agentInfo;
    /**
     * The arguments go in the order account, user, installer, agent, matching the field order.
     */
    public SignupRequest(accountInfoBean accountInfo, userInfoBean userInfo, installerInfoBean installerInfo, agentInfoBean agentInfo) { this.accountInfo = accountInfo; this.userInfo = userInfo; this.installerInfo = installerInfo; this.agentInfo = agentInfo; }
    public accountInfoBean getAccountInfo() { return accountInfo; }
    public void setAccountInfo(accountInfoBean accountInfo) { this.accountInfo = accountInfo; }
    public userInfoBean getUserInfo() { return userInfo; }
    public void setUserInfo(userInfoBean userInfo) { this.userInfo = userInfo; }
    public installerInfoBean getInstallerInfo() { return installerInfo; }
    public void setInstallerInfo(installerInfoBean installerInfo) { this.installerInfo = installerInfo; }
    public agentInfoBean getAgentInfo() { return agentInfo; }
    public void setAgentInfo(agentInfoBean agentInfo) { this.agentInfo = agentInfo; }

    /**
     * Holds type, user, password and contact strings for the account; the constructor takes them
     * in that order, all strings, so a swap between user and contact compiles unnoticed.
     */
    public static class accountInfoBean implements Serializable {
        private String type;
        private String user;
        private String password;
        private String contact;
        public accountInfoBean(String type, String user, String password, String contact) { this.type = type; this.user = user; this.password = password; this.contact = contact; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public String getUser() { return user; }
        public void setUser(String user) { this.user = user; }
        public String getPassword() { return password; }
        public void setPassword(String password) { this.password = password; }
        public String getContact() { return contact; }
        public void setContact(String contact) { this.contact = contact; }
    }

    /**
     * Holds an sn and an agentCode, both strings, set in that order by the constructor.
     */
    public static class userInfoBean implements Serializable {
        private String sn;
        private String agentCode;
        public userInfoBean(String sn, String agentCode) { this.sn = sn; this.agentCode = agentCode; }
        public String getSn() { return sn; }
        public void setSn(String sn) { this.sn = sn; }
        public String getAgentCode() { return agentCode; }
        public void setAgentCode(String agentCode) { this.agentCode = agentCode; }
    }

    /**
     * Holds name, agentCode and phone strings, set in that order by the constructor.
     */
    public static class installerInfoBean implements Serializable {
        private String name;
        private String agentCode;
        private String phone;
        public installerInfoBean(String name, String agentCode, String phone) { this.name = name; this.agentCode = agentCode; this.phone = phone; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getAgentCode() { return agentCode; }
        public void setAgentCode(String agentCode) { this.agentCode = agentCode; }
        public String getPhone() { return phone; }
        public void setPhone(String phone) { this.phone = phone; }
    }

    /**
     * Pairs an agentCode with a nested detailBean; a null detail is stored as given.
     */
    public static class agentInfoBean implements Serializable {
        private String agentCode;
        private detailBean detail;
        public agentInfoBean(String agentCode, detailBean detail) { this.agentCode = agentCode; this.detail = detail; }
        public String getAgentCode() { return agentCode; }
        public void setAgentCode(String agentCode) { this.agentCode = agentCode; }
        public detailBean getDetail() { return detail; }
        public void setDetail(detailBean detail) { this.detail = detail; }

        /**
         * Ten string fields; the constructor fills only the first seven, from name through email,
         * so shortName, introduction and remarks start null.
         */
        public static class detailBean implements Serializable {
            private String name;
            private String country;
            private String address;
            private String postcode;
            private String contact;
            private String phone;
            private String email;
            private String shortName;
            private String introduction;
            private String remarks;
            /**
             * Seven positional strings in the order name, country, address, postcode, contact,
             * phone, email; mixing up contact, phone and email would not be caught here.
             */
            public detailBean(String name, String country, String address, String postcode, String contact, String phone, String email) { this.name = name; this.country = country; this.address = address; this.postcode = postcode; this.contact = contact; this.phone = phone; this.email = email; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getCountry() { return country; }
            public void setCountry(String country) { this.country = country; }
            public String getAddress() { return address; }
            public void setAddress(String address) { this.address = address; }
            public String getPostcode() { return postcode; }
            public void setPostcode(String postcode) { this.postcode = postcode; }
            public String getContact() { return contact; }
            public void setContact(String contact) { this.contact = contact; }
            public String getPhone() { return phone; }
            public void setPhone(String phone) { this.phone = phone; }
            public String getEmail() { return email; }
            public void setEmail(String email) { this.email = email; }
            /**
             * shortName, introduction and remarks have setters but no getters in this class, so
             * Java code can set them but cannot read them back here.
             */
            public void setShortName(String shortName) { this.shortName = shortName; }
            public void setIntroduction(String introduction) { this.introduction = introduction; }
            public void setRemarks(String remarks) { this.remarks = remarks; }
        }
    }
}
