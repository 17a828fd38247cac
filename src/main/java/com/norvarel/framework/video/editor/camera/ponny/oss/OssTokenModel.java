/*
 * Holds a temporary storage credential response: the assumed role user, the credentials, the
 * request id, and the bucket and endpoint to use. Getters and setters only store and return
 * references, with no validation. The outer class and both nested types implement Serializable,
 * which Java serialization requires of every object reached from the model.
 */
package com.norvarel.framework.video.editor.camera.ponny.oss;

import java.io.Serializable;

public class OssTokenModel implements Serializable{

    private AssumedRoleUserEntity AssumedRoleUser;
    private CredentialsEntity Credentials;
    private String RequestId;
    /**
     * Bucket and end_point are plain strings stored with no checks.
     */
    private String bucket;
    private String end_point;

    public AssumedRoleUserEntity getAssumedRoleUser() {
        return AssumedRoleUser;
    }

    public void setAssumedRoleUser(AssumedRoleUserEntity AssumedRoleUser) {
        this.AssumedRoleUser = AssumedRoleUser;
    }

    public CredentialsEntity getCredentials() {
        return Credentials;
    }

    public void setCredentials(CredentialsEntity Credentials) {
        this.Credentials = Credentials;
    }

    public String getRequestId() {
        return RequestId;
    }

    public void setRequestId(String RequestId) {
        this.RequestId = RequestId;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getEnd_point() {
        return end_point;
    }

    public void setEnd_point(String end_point) {
        this.end_point = end_point;
    }

    /**
     * Identity of the assumed role: its Arn and its role id.
     */
    public static class AssumedRoleUserEntity implements Serializable{

        private String Arn;
        private String AssumedRoleId;

        public String getArn() {
            return Arn;
        }

        public void setArn(String Arn) {
            this.Arn = Arn;
        }

        public String getAssumedRoleId() {
            return AssumedRoleId;
        }

        public void setAssumedRoleId(String AssumedRoleId) {
            this.AssumedRoleId = AssumedRoleId;
        }
    }

    /**
     * Temporary key pair with its security token; Expiration is kept as a raw string and is never
     * parsed here.
     */
    public static class CredentialsEntity implements Serializable{

        private String AccessKeyId;
        private String AccessKeySecret;
        private String Expiration;
        private String SecurityToken;

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public void setAccessKeyId(String AccessKeyId) {
            this.AccessKeyId = AccessKeyId;
        }

        public String getAccessKeySecret() {
            return AccessKeySecret;
        }

        public void setAccessKeySecret(String AccessKeySecret) {
            this.AccessKeySecret = AccessKeySecret;
        }

        public String getExpiration() {
            return Expiration;
        }

        public void setExpiration(String Expiration) {
            this.Expiration = Expiration;
        }

        public String getSecurityToken() {
            return SecurityToken;
        }

        public void setSecurityToken(String SecurityToken) {
            this.SecurityToken = SecurityToken;
        }
    }
}
