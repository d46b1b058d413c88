/*
 * Adapts the plugin's login callbacks to one MIDBaseExtendListener. Each callback becomes
 * extendListener(eventName, payload), where the event name matches the callback's own name. Login
 * success carries a JSON string of account fields; the other events carry an empty string. Callers
 * create one instance per callback listener and hand the adapter from
 * getBase_OtherGooleLogin_Listener to setGooleLoginListener.
 */
package com.velnedor.android.channels.GoogleLibrary;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.velnedor.sdk.base.Listener.MIDBaseExtendListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MIDBase_GoolgeLogin_OtherCall {
    private MIDBaseExtendListener midBaseExtendListener;


    public MIDBase_GoolgeLogin_OtherCall(MIDBaseExtendListener baseExtendListener){
        this.midBaseExtendListener=baseExtendListener;
    }

    public MIDBase_GooleLogin_Listener getBase_OtherGooleLogin_Listener() {
        return mBase_OtherGooleLogin_Listener;
    }

    /**
     * Created with each instance and tied to the listener given to the constructor.
     */
    private MIDBase_GooleLogin_Listener mBase_OtherGooleLogin_Listener = new MIDBase_GooleLogin_Listener() {
        @Override
        public void onLoginSuccess(GoogleSignInAccount signInAccount) {
            JSONObject jsonObject=new JSONObject();
            try {

                // org.json's put removes the key for a null value, so a missing ID token, email,
                // name or auth code leaves that key out of the JSON.
                jsonObject.put("idToken",signInAccount.getIdToken());
                jsonObject.put("Email",signInAccount.getEmail());
                jsonObject.put("DisplayName",signInAccount.getDisplayName());
                jsonObject.put("Id",signInAccount.getId());
                jsonObject.put("FamilyName",signInAccount.getFamilyName());
                jsonObject.put("GivenName",signInAccount.getGivenName());
                jsonObject.put("ServerAuthCode",signInAccount.getServerAuthCode());
                // PhotoUrl is always present, as "" when the account has no photo.
                if (signInAccount.getPhotoUrl()!=null)
                    jsonObject.put("PhotoUrl",signInAccount.getPhotoUrl().toString());
                else
                    jsonObject.put("PhotoUrl","");
                midBaseExtendListener.extendListener("onLoginSuccess", jsonObject.toString());
            } catch (JSONException e) {
                // On a JSON error no event is sent, so the caller receives neither success nor
                // failure.
                e.printStackTrace();
            }

        }

        @Override
        public void onLoginFaile() {
            midBaseExtendListener.extendListener("onLoginFaile","");
        }

        @Override
        public void onLogoutSuccess() {
            midBaseExtendListener.extendListener("onLogoutSuccess","");
        }

        @Override
        public void onRevokeAccessSuccess() {
            midBaseExtendListener.extendListener("onRevokeAccessSuccess","");
        }
    };

}
