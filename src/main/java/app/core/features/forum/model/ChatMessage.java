/*
 * Immutable chat message holding the text and the sender's name and id, stamped with its creation
 * time.
 */
package app.core.features.forum.model;

/**
 * One forum chat message; time is when it was written (milliseconds).
 */
public class ChatMessage {

    private final String message;
    private final String userName;
    private final String userId;
    private final long time;

    public ChatMessage(String message, String userName, String userId) {
        this.message = message;
        this.userName = userName;
        this.userId = userId;
        // Stamped from the device clock in the constructor. No constructor takes a time, so every
        // instance carries the moment it was made.
        this.time = System.currentTimeMillis();
    }

    public String getMessage() {
        return message;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public long getTime() {
        return time;
    }
}
