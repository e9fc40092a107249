// Stand-in for the Google Sign-In SDK's GoogleSignInOptions: only the server client id is kept.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(null);
    final String serverClientId;

    GoogleSignInOptions(String serverClientId) { this.serverClientId = serverClientId; }

    public static final class Builder {
        private String serverClientId;

        public Builder(GoogleSignInOptions options) { serverClientId = options.serverClientId; }

        /**
         * Any id is taken, even an empty one, while the SDK rejects an empty id.
         */
        public Builder requestServerAuthCode(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() { return new GoogleSignInOptions(serverClientId); }
    }
}
