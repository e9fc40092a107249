// Stand-in for Firebase Auth's PlayGamesAuthProvider.
package com.google.firebase.auth;

public class PlayGamesAuthProvider {
    private PlayGamesAuthProvider() {}

    public static AuthCredential getCredential(String serverAuthCode) { return new AuthCredential(serverAuthCode); }
}
