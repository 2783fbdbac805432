/*
 * Plain static fields that any screen reads and writes directly. Nothing synchronizes them, and
 * nothing keeps isLoggedIn and current in step, so code that signs in or out must set both. They
 * last only as long as the process.
 */
package com.brinelor.utils;

/**
 * State shared by the screens for the life of the process.
 */
public class UserSession {

    public static Boolean isMainActivityOpen = Boolean.FALSE;
    public static boolean isLoggedIn;
    /**
     * Set from the version check: whether to offer an update, the server's version code and the
     * text to show.
     */
    public static boolean checkUpdate;
    public static String serverVersionCode;
    public static String updateMessage;
    public static String searchTerm;
    /**
     * The signed-in user, null when signed out.
     */
    public static User current;

    /**
     * Immutable once built: the constructor fixes the three strings, and they are only read back.
     */
    public static class User {
        private final String id;
        private final String name;
        private final String username;

        public User(String id, String name, String username) {
            this.id = id;
            this.name = name;
            this.username = username;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }
    }
}
