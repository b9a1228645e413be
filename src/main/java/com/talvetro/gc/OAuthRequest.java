/*
 * Runs a three-step OAuth 1.0-style login against the game server. The steps are: fetch an
 * unauthorized request token, authorize it by logging in with credentials or an SNS id, then
 * exchange the authorized token and verifier for an access token. Each step builds an anonymous
 * DataRequest that supplies its path, method, form data and flags, sends it, and reports the
 * outcome through the OAuthDelegate. One OAuthUtils instance builds the Authorization headers and
 * keeps the tokens parsed from each reply, so the getters below return what the latest successful
 * parse on this object stored. A delegate must be set through the constructor or setDelegate
 * before any reply arrives, because every callback calls mDelegate directly.
 */
package com.talvetro.gc;

import android.os.Build;
import android.util.Log;

import com.talvetro.gamecenter.config.Configuration;
import com.talvetro.gamecenter.config.StringConstant;
import com.talvetro.gamecenter.utils.ContextUtil;
import com.talvetro.gamecenter.utils.LogUtil;
import com.talvetro.gamecenter.utils.OAuthUtils;
import com.talvetro.gc.request.DataRequest;

import java.util.HashMap;

public final class OAuthRequest {
    private static final String TAG = "OAuthRequest";

    /**
     * Passed to the delegate when the server answers but OAuthUtils cannot parse the expected
     * tokens from the reply; it reuses the same text as the bad-credentials message.
     */
    public static final String RESOLVE_SERVER_RESPONSE_ERROR = StringConstant.USERNAME_OR_PWD_ERROR;

    /**
     * Shared parser and header builder: every request made by this instance reads and writes token
     * state here, so later steps and the getters see results from earlier ones.
     */
    private OAuthUtils mUtils;
    private OAuthDelegate mDelegate;

    public OAuthRequest(OAuthDelegate delegate) {
        mDelegate = delegate;
        mUtils = new OAuthUtils();
    }
    
    /**
     * With this constructor the delegate stays null until setDelegate is called.
     */
    public OAuthRequest() {
        mUtils = new OAuthUtils();
    }

    public void setDelegate(OAuthDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Step one, asking for an unauthorized request token. needOAuth is false and getData returns
     * null, so nothing is signed or sent in the body by DataRequest itself; the OAuth parameters
     * travel only in the Authorization header built below.
     */
    public final void retrieveRequestToken() {
        DataRequest request = new DataRequest() {

            @Override
            public void onFail(String msg) {
                mDelegate.onRetrieveRequestTokenFail(msg);
            }

            @Override
            public String getPath() {
                return "oauth/request_token";
            }

            @Override
            public String getMethod() {
                return "POST";
            }

            @Override
            public HashMap<String, String> getData() {
                return null;
            }

            @Override
            protected int getRequetUrlIdentifier() {
                return 2;
            }
            
            @Override
            protected boolean contentTypeWithJson() {
                return false;
            }
            
            @Override
            protected boolean needOAuth() {
                return false;
            }

            @Override
            public void onSuccess(String response) {
                if (Configuration.DEBUG_VERSION) {
                    Log.v(TAG, "Unauthorized request token response: " + response);
                }
                
                OAuthUtils utils = mUtils;
                OAuthDelegate delegate = mDelegate;

                // A successful parse leaves the token and secret in OAuthUtils, where
                // getUnauthorizedRequestToken and getUnauthorizedTokenSecret can also read them
                // later.
                if (!utils.resolveUnauthorizedRequestTokenResponse(response)) {
                    delegate.onRetrieveRequestTokenFail(RESOLVE_SERVER_RESPONSE_ERROR);
                } else {
                    final String token  = utils.getUnauthorizedToken();
                    final String secret = utils.getUnauthorizedSecret();
                    
                    delegate.onRetrieveRequestTokenSuccess(token, secret);
                }
            }
        };

        // The header signs this request's own method and final URL, so the request object has to
        // exist before it can be built, and it is attached before makeRequest is called.
        String header = mUtils.generateGetRequestTokenOAuthHeader(request.getMethod(),
                                                                  request.getFinalUrl());
        if (Configuration.DEBUG_VERSION) {
            Log.v(TAG, "get request token header: " + header);
        }
        request.setRequestHeader("Authorization", header);
        request.makeRequest();
    }
    
    /**
     * use normal request to get authorized request token
     * @param requestToken
     * @param userName
     * @param password
     */
    public final void userLoginForAuthorizedRequestToken(String requestToken, String userName,
                                                         String password, int loginType) {
        // Step two, password form: posts the request token with the login name and password as
        // form fields, with no Authorization header. A null userName or password leaves just that
        // field out, while all the device fields are still sent.
        new DataRequest() {

            @Override
            public void onFail(String msg) {
                // Transport failures get the bad-credentials prefix: a message "timeout" reaches
                // the delegate as that text followed by ": timeout".
                mDelegate.onAuthorizeRequestTokenFail(StringConstant.USERNAME_OR_PWD_ERROR + ": " + msg);
            }

            @Override
            public String getPath() {
                return "oauth/authenticate";
            }

            @Override
            protected int getRequetUrlIdentifier() {
                return 2;
            }

            @Override
            public HashMap<String, String> getData() {
                DGCInternal internal = DGCInternal.getInstance();
                
                final HashMap<String, String> params = new HashMap<String, String>();
                if (password != null) {
                    params.put("login_password", password);
                }
                
                if (userName != null) {
                    params.put("login_name", userName);
                }
                
                // Device descriptors go with the credentials; they come from DGCInternal and
                // android.os.Build.
                params.put("device_resolution", internal.getResolutionAsString());
                params.put("login_type", String.valueOf(loginType));
                params.put("oauth_token", requestToken);
                params.put("device_identifier", internal.getDeviceId());
                LogUtil.e("OAuthRequest", "deviceId:"+internal.getDeviceId());
                params.put("device_model", Build.MODEL);
                params.put("device_brand", Build.BRAND);
                params.put("device_system_version", Build.VERSION.RELEASE);

                String channelID = internal.getChannelIdentifier();
                // A missing channel id is sent as an empty field rather than left out.
                if (channelID == null) channelID = "";
                params.put("channel_id", channelID);
                // Appending "" turns the CPU frequency into its decimal text form.
                params.put("device_cpu_freq", ContextUtil.getCpuFre()+"");
                params.put("device_google_account", internal.getAccountInfo());
                params.put("device_number", internal.getPhoneNum());
                params.put("udid", internal.getUUID());
                return params;
            }

            @Override
            protected boolean contentTypeWithJson() {
                return false;
            }

            @Override
            public void onSuccess(String response) {
                if (Configuration.DEBUG_VERSION) {
                    Log.i(TAG, "login WITHOUT verifier response: " + response);
                }
                
                OAuthUtils utils = mUtils;
                OAuthDelegate delegate = mDelegate;

                // On success the delegate receives the authorized token and its verifier, which
                // are the two inputs retrieveAccessToken takes.
                if (!utils.resolveAuthorizedToken(response)) {
                    delegate.onAuthorizeRequestTokenFail(RESOLVE_SERVER_RESPONSE_ERROR);
                } else {
                    final String token  = utils.getAuthorizedRequestToken();
                    final String verifier = utils.getAuthorizedRequestTokenVerifier();
                    
                    delegate.onAuthorizeRequestTokenSuccess(token, verifier);
                }
            }

            @Override
            public String getMethod() {
                return "POST";
            }
            
            @Override
            protected boolean needOAuth() {
                return false;
            }

        }.makeRequest();
    }
    
    /**
     * Step two, SNS form: same endpoint, flags and reply handling as the password login, but the
     * user is identified by an external id whose field name depends on loginType instead of a name
     * and password.
     */
    public final void userLoginForAuthorizedRequestTokenSns(String requestToken, final String snsId,
            final int loginType) {
        new DataRequest() {

            @Override
            public void onFail(String msg) {
                mDelegate.onAuthorizeRequestTokenFail(StringConstant.USERNAME_OR_PWD_ERROR + ": " + msg);
            }

            @Override
            public String getPath() {
                return "oauth/authenticate";
            }

            @Override
            protected boolean needOAuth() {
                return false;
            }
            
            @Override
            protected int getRequetUrlIdentifier() {
                return 2;
            }

            @Override
            public HashMap<String, String> getData() {
                DGCInternal internal = DGCInternal.getInstance();

                final HashMap<String, String> params = new HashMap<String, String>();
                LogUtil.e("OAuthRequest","snsId:"+snsId);
                // loginType 3 sends snsId as sina_id and 6 sends it as renren_id; for any other
                // value no id field is added, and only login_type, the token and the device data
                // go out.
                switch (loginType) {
                case 3:
                    params.put("sina_id", snsId);
                    break;
                    
                case 6:
                    params.put("renren_id", snsId);
                    break;
                }
                
                params.put("login_type", String.valueOf(loginType));
                params.put("oauth_token", requestToken);
                params.put("device_resolution", internal.getResolutionAsString());
                params.put("device_identifier", internal.getDeviceId());
                params.put("device_model", Build.MODEL);
                params.put("device_brand", Build.BRAND);
                params.put("device_system_version", Build.VERSION.RELEASE);

                String channelID = internal.getChannelIdentifier();
                if (channelID == null) channelID = "";
                params.put("channel_id", channelID);
                params.put("device_cpu_freq", ContextUtil.getCpuFre()+"");
                params.put("device_google_account", internal.getAccountInfo());
                params.put("device_number", internal.getPhoneNum());
                params.put("udid", internal.getUUID());
                LogUtil.e("", "parmas:"+params.toString());
                return params;
            }

            @Override
            protected boolean contentTypeWithJson() {
                return false;
            }

            @Override
            public void onSuccess(String response) {
                if (Configuration.DEBUG_VERSION) {
                    Log.i(TAG, "login WITHOUT verifier response: " + response);
                }
                
                OAuthUtils utils = mUtils;
                OAuthDelegate delegate = mDelegate;

                // Parsing is shared with the password login, so both forms fill the same
                // authorized-token state in OAuthUtils.
                if (!utils.resolveAuthorizedToken(response)) {
                    delegate.onAuthorizeRequestTokenFail(RESOLVE_SERVER_RESPONSE_ERROR);
                } else {
                    final String token  = utils.getAuthorizedRequestToken();
                    final String verifier = utils.getAuthorizedRequestTokenVerifier();
                    
                    delegate.onAuthorizeRequestTokenSuccess(token, verifier);
                }
            }

            @Override
            public String getMethod() {
                return "POST";
            }
            
        }.makeRequest();
    }

    /**
     * Step three, exchanging the authorized request token and verifier for an access token. Like
     * step one, it posts no body and carries both values only inside the Authorization header.
     */
    public final void retrieveAccessToken(String authorizedRequestToken, String verifier) {
        DataRequest request = new DataRequest() {

            @Override
            public void onFail(String msg) {
                LogUtil.e(TAG, "retrieveAccessToken:"+msg);
                mDelegate.onRetrieveRequestTokenFail(msg);
            }

            @Override
            public String getPath() {
                return "oauth/access_token";
            }

            @Override
            public String getMethod() {
                return "POST";
            }
            
            @Override
            protected int getRequetUrlIdentifier() {
                return 2;
            }

            @Override
            public HashMap<String, String> getData() {
                return null;
            }
            
            @Override
            protected boolean contentTypeWithJson() {
                return false;
            }

            @Override
            protected boolean needOAuth() {
                return false;
            }

            @Override
            public void onSuccess(String response) {
                if (Configuration.DEBUG_VERSION) {
                    Log.v(TAG, "access token response: " + response);
                }
                
                OAuthUtils utils = mUtils;
                OAuthDelegate delegate = mDelegate;

                // On success the access token and secret are kept in OAuthUtils and handed to the
                // delegate.
                if (!utils.resolveAccessToken(response)) {
                    delegate.onRetrieveAccessTokenFail(RESOLVE_SERVER_RESPONSE_ERROR);
                } else {
                    final String token  = utils.getAccessToken();
                    final String secret = utils.getAccessTokenSecret();
                    
                    delegate.onRetrieveAccessTokenSuccess(token, secret);
                }
            }
        };

        String header = mUtils.generateGetAccessTokenOAuthHeader(request.getMethod(),
                                                                           request.getFinalUrl(),
                                                                           authorizedRequestToken,
                                                                           verifier);
        if (Configuration.DEBUG_VERSION) {
        Log.v(TAG, "get access token header: " + header);
        }
        request.setRequestHeader("Authorization", header);
        request.makeRequest();
    }
        
    /**
     * These getters read the shared OAuthUtils state, so they reflect a step only after that step
     * has parsed a reply on this same instance.
     */
    public String getUnauthorizedRequestToken() {
        return mUtils.getUnauthorizedToken();
    }
    
    public String getUnauthorizedTokenSecret() {
        return mUtils.getUnauthorizedSecret();
    }
    
    /**
     * Feeds an authenticate reply obtained elsewhere into the shared state. The parse result is
     * not returned, so success shows only through the two getters below.
     */
    public final void resolveAuthorizedToken(String response) {
        mUtils.resolveAuthorizedToken(response);
    }
    
    public String getAuthorizedRequestToken() {
        return mUtils.getAuthorizedRequestToken();
    }
    
    public String getAuthorizedRequestTokenVerifier() {
        return mUtils.getAuthorizedRequestTokenVerifier();
    }
    
    /**
     * Callbacks for the OAuth flow.
     * 
     */
    public static abstract class OAuthDelegate {
        /**
         * Receives the unauthorized token and secret parsed in step one.
         */
        public abstract void onRetrieveRequestTokenSuccess(String token, String tokenSecret);

        public abstract void onRetrieveRequestTokenFail(String msg);

        /**
         * Receives the authorized token and verifier from either login form, ready for
         * retrieveAccessToken.
         */
        public abstract void onAuthorizeRequestTokenSuccess(String token, String verifier);

        public abstract void onAuthorizeRequestTokenFail(String msg);

        /**
         * Receives the final access token and its secret from step three.
         */
        public abstract void onRetrieveAccessTokenSuccess(String token, String tokenSecret);

        public abstract void onRetrieveAccessTokenFail(String msg);

    }
}
